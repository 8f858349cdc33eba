// Replaces Glide 3's com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder under its
// minified name. Working replacement: extends the real decoder.
package c.f.a.r.k.d;

import android.graphics.Bitmap;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder;

import java.io.InputStream;

import c.f.a.r.e_2;
import c.f.a.r.i.k_2;

public class o extends StreamBitmapDecoder implements e_2<InputStream, Bitmap> {

    public o(BitmapPool bitmapPool, DecodeFormat decodeFormat) {
        super(bitmapPool, decodeFormat);
    }

    /** decode(source, width, height). */
    @Override
    public k_2<Bitmap> a(InputStream source, int width, int height) {
        return k_2.of(decode(source, width, height));
    }
}
