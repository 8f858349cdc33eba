/*
 * Wraps a decoded bitmap and its source image dimensions as a Glide resource, with memory sizing
 * and pool recycling.
 */
package app.image.bitmap;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.util.Util;

public class BitmapResource implements Resource<BitmapSizePair> {
    public final Bitmap bitmap;
    public final BitmapPool bitmapPool;
    public final Dimensions size;

    public BitmapResource(Bitmap bitmap, Dimensions size, BitmapPool bitmapPool) {
        // The bitmap and pool are required, but size is stored unchecked and may be null.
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
        // Each call builds a new pair from the same bitmap and size.
        return new BitmapSizePair(bitmap,size);
    }

    @Override
    public int getSize() {
        // The cache size counts only the bitmap's pixel bytes, not the Dimensions object.
        return Util.getBitmapByteSize(this.bitmap);
    }

    @Override
    public void recycle() {
        // The bitmap is offered back to the pool for reuse, and its memory is freed only when the
        // pool refuses it.
        if (!this.bitmapPool.put(this.bitmap)) {
            this.bitmap.recycle();
        }

    }
}
