// Replaces Glide 3's com.bumptech.glide.load.resource.bitmap.BitmapResource under its minified
// name. Working replacement: extends the real class.
package c.f.a.r.k.d;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import c.f.a.r.i.k_2;

public class b_2 extends BitmapResource implements k_2<Bitmap> {

    public b_2(Bitmap bitmap, BitmapPool bitmapPool) {
        super(bitmap, bitmapPool);
    }

    /** BitmapResource.obtain(bitmap, pool): null for a null bitmap. */
    public static b_2 a(Bitmap bitmap, BitmapPool bitmapPool) {
        return bitmap == null ? null : new b_2(bitmap, bitmapPool);
    }

    @Override
    public int b() {
        return getSize();
    }

    @Override
    public void a() {
        recycle();
    }
}
