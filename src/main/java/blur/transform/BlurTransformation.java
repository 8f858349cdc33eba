/*
 * A Glide transformation that shrinks a bitmap by the sampling factor and then blurs the small
 * copy. transform draws the source, scaled down, into a pooled or new ARGB_8888 bitmap. It blurs
 * that bitmap in place through a shared RenderScriptBlur created on first use, and returns it
 * wrapped for the same pool. getId builds radius and sampling into the cache key, so differently
 * configured blurs never share cached results.
 */
package blur.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.renderscript.RSRuntimeException;

import blur.renderscript.RenderScriptBlur;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

public class BlurTransformation implements Transformation<Bitmap> {

  public BitmapPool bitmapPool;
  public int radius;
  public int sampling;

  public BlurTransformation(Context context, int radius, int sampling) {
    this.bitmapPool = Glide.get(context).getBitmapPool();
    this.radius = radius;
    this.sampling = sampling;
  }

  @Override public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
    Bitmap source = resource.get();
    int width = source.getWidth();
    int height = source.getHeight();
    // sampling must be at least 1, since zero throws ArithmeticException here; e.g. 1080x720 with
    // sampling 4 gives 270x180.
    int scaledWidth = width / sampling;
    int scaledHeight = height / sampling;

    Bitmap bitmap = bitmapPool.get(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
    if (bitmap == null) {
      bitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
    }

    Canvas canvas = new Canvas(bitmap);
    // Scaling by 1/sampling makes the full-size source exactly fill the smaller bitmap.
    canvas.scale(1 / (float) sampling, 1 / (float) sampling);
    Paint paint = new Paint();
    paint.setFlags(Paint.FILTER_BITMAP_FLAG);
    canvas.drawBitmap(source, 0, 0, paint);

    try {
      if (RenderScriptBlur.instance == null) {
        RenderScriptBlur.instance = new RenderScriptBlur();
      }
      RenderScriptBlur.instance.blur(bitmap, radius);
    } catch (RSRuntimeException e) {
      // On a RenderScript failure the bitmap is replaced by this call's result, using the same
      // radius.
      bitmap = c.j.b.d.e.o.g_2.a(bitmap, radius, true);
    }

    return BitmapResource.obtain(bitmap, bitmapPool);
  }

  @Override public String getId() {
    return "BlurTransformation(radius=" + radius + ", sampling=" + sampling + ")";
  }
}
