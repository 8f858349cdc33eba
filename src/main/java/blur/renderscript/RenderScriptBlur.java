/*
 * Blurs a bitmap in place with RenderScript's intrinsic blur, using one RenderScript context
 * created with the object. blur copies the bitmap into an input allocation and writes the blurred
 * pixels to an output allocation of the same type. It then copies them back into the same bitmap
 * and returns it. The finally block destroys the allocations and script whether or not a step
 * throws.
 */
package blur.renderscript;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import app.util.AppContext;

public class RenderScriptBlur {

    public RenderScript renderScript = RenderScript.create(AppContext.context);
    /**
     * Set lazily by BlurTransformation, so every transformation shares one context.
     */
    public static RenderScriptBlur instance;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public Bitmap blur(Bitmap bitmap, int radius) throws RSRuntimeException {
        Allocation input = null;
        Allocation output = null;
        ScriptIntrinsicBlur blur = null;
        try {
            input = Allocation.createFromBitmap(
                    renderScript,
                    bitmap,
                    Allocation.MipmapControl.MIPMAP_NONE,
                    Allocation.USAGE_SCRIPT
            );
            output = Allocation.createTyped(renderScript, input.getType());
            // U8_4 means four 8-bit channels per pixel, matching the ARGB_8888 bitmaps
            // BlurTransformation passes in.
            blur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            blur.setInput(input);
            blur.setRadius(radius);
            blur.forEach(output);
            output.copyTo(bitmap);
            return bitmap;
        } finally {
            if (input != null) input.destroy();
            if (output != null) output.destroy();
            if (blur != null) blur.destroy();
        }
    }
}
