package app.image.bitmap;

import android.graphics.Bitmap;

import c.f.a.r.i.k_2;

/**
 * Owns one bitmap; releasing it hands the bitmap back to the pool or frees it.
 */
public class BitmapResource implements k_2<BitmapSizePair> {
    public final Bitmap bitmap;
    public final c.f.a.r.i.m.b_2 bitmapPool;
    public final Dimensions size;

    public BitmapResource(Bitmap bitmap, Dimensions size, c.f.a.r.i.m.b_2 bitmapPool) {
        // The size may be null; only the bitmap and pool are required.
        if (bitmap == null) {
            throw new NullPointerException("Bitmap must not be null");
        } else if (bitmapPool == null) {
            throw new NullPointerException("BitmapPool must not be null");
        } else {
            this.bitmap = bitmap;
            this.bitmapPool = bitmapPool;
            this.size = size;
        }
    }

    @Override
    public BitmapSizePair get() {
        // Each call builds a new pair around the same bitmap, not a copy of it.
        return new BitmapSizePair(bitmap,size);
    }

    @Override
    public int b() {
        return c.f.a.x.h_2.a(this.bitmap);
    }

    @Override
    public void a() {
        // Recycle only when the pool refuses the bitmap; a pooled bitmap must stay usable for
        // reuse.
        if (!this.bitmapPool.a(this.bitmap)) {
            this.bitmap.recycle();
        }

    }
}
