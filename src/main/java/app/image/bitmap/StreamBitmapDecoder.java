/*
 * Decodes an image stream into a bitmap and also records the source image's full width and height,
 * which can differ from the decoded bitmap's size. The stream is read twice: once for bounds only,
 * then rewound and passed to Glide's stream decoder.
 */
package app.image.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a bitmap from a stream and keeps the original image dimensions alongside it.
 */
public class StreamBitmapDecoder implements ResourceDecoder<InputStream, BitmapSizePair> {

    public final ResourceDecoder<InputStream, Bitmap> decoder;

    public BitmapPool bitmapPool;

    public StreamBitmapDecoder(Context context) {
        Glide instance = Glide.get(context);
        bitmapPool = instance.getBitmapPool();
        // Glide's decoder shares Glide's bitmap pool, so decoded bitmaps can reuse pooled memory.
        decoder = new com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder(bitmapPool, DecodeFormat.DEFAULT);
    }

    @Override
    public Resource<BitmapSizePair> decode(InputStream source, int width, int height) throws IOException {
        InputStream is = source;

        // Mark the first 200kb of the stream for the reset after reading the dimensions
        if (!is.markSupported()) {
            is = new BufferedInputStream(is);
        }

        // 1024 * 200 = 204,800 bytes may be read before reset; if the bounds pass reads past that
        // limit, reset can throw IOException.
        is.mark(1024 * 200);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding fills outWidth and outHeight without allocating pixels; if decoding
        // fails, both are -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(is, null, options);

        // Rewinds to the mark so the full decode starts from the first byte.
        is.reset();

        Resource<Bitmap> resource = decoder.decode(is, width, height);
        Bitmap bitmap = resource.get();

        // These are the source image dimensions, not the bitmap's, which Glide may have scaled for
        // the requested width and height.
        Dimensions size = new Dimensions(options.outWidth, options.outHeight);
        // A null decoded bitmap gives a null resource.
        return bitmap != null ? new BitmapResource(bitmap, size, bitmapPool) : null;
    }

    @Override
    public String getId() {
        // The class name serves as this decoder's cache identity.
        return StreamBitmapDecoder.class.getName();
    }
}
