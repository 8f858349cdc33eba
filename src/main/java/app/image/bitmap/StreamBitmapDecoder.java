package app.image.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import c.f.a.r.i.k_2;
import c.f.a.r.k.d.o;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a bitmap from a stream and keeps the original image dimensions alongside it.
 */
public class StreamBitmapDecoder implements c.f.a.r.e_2<InputStream, BitmapSizePair> {

    /**
     * Decodes onto pooled bitmaps so a reused bitmap can back the result.
     */
    public final c.f.a.r.e_2<InputStream, Bitmap> decoder;

    public c.f.a.r.i.m.b_2 bitmapPool;

    public StreamBitmapDecoder(Context context) {
        c.f.a.g_2 instance = c.f.a.g_2.a(context);
        bitmapPool = instance.c_4;
        decoder = new o(bitmapPool, c.f.a.r.a_2.e);
    }

    @Override
    public k_2<BitmapSizePair> a(InputStream source, int width, int height) throws IOException {
        InputStream is = source;

        // Mark the first 200kb of the stream for the reset after reading the dimensions
        if (!is.markSupported()) {
            is = new BufferedInputStream(is);
        }

        // The bounds pass must read no more than 204800 bytes (200 * 1024); if the header lies
        // past that, reset() throws IOException.
        is.mark(1024 * 200);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Reads only the header, allocating no pixels; outWidth and outHeight hold the source size
        // before any downsampling by the real decode.
        BitmapFactory.decodeStream(is, null, options);

        // Rewinds to the mark so the full decode starts at the first byte again.
        is.reset();

        k_2<Bitmap> resource = decoder.a(is, width, height);
        Bitmap bitmap = resource.get();

        Dimensions size = new Dimensions(options.outWidth, options.outHeight);
        // Returns null when the decode gives no bitmap, so callers must handle a missing resource.
        return bitmap != null ? new BitmapResource(bitmap, size, bitmapPool) : null;
    }

    @Override
    public String getId() {
        // Used as the cache key part naming this decoder; renaming the class changes the key.
        return StreamBitmapDecoder.class.getName();
    }
}
