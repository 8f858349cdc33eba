package blur.transform;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.renderscript.RSRuntimeException;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import blur.renderscript.RenderScriptBlur;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The blur transformation, as Glide calls it, gives a blurred copy of the image at the size its
 * sampling asks for. Robolectric's RenderScript runs but computes nothing, so the test stands in a
 * RenderScript that reports it can't run, as on a device without it: the transformation then blurs
 * with its fallback.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlurTransformationTest {

    @After
    public void forgetTheStandIn() {
        RenderScriptBlur.instance = null;
    }

    @Test
    public void returnsABlurredBitmapOfTheAskedSize() {
        Application app = RuntimeEnvironment.getApplication();
        // black on the left half, white on the right: a sharp edge at x = 32
        Bitmap source = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 48; y++) {
                source.setPixel(x, y, x < 32 ? Color.BLACK : Color.WHITE);
            }
        }
        RenderScriptBlur.instance = new RenderScriptBlur() {
            @Override
            public Bitmap blur(Bitmap bitmap, int radius) {
                throw new RSRuntimeException("RenderScript is not available");
            }
        };
        // A sampling of 2 halves each side: 64×48 becomes 32×24. The source edge at x = 32 then
        // lies at x = 16.
        BlurTransformation blur = new BlurTransformation(app, 4, 2);
        Resource<Bitmap> result = blur.transform(BitmapResource.obtain(source, Glide.get(app).getBitmapPool()), 64, 48);
        Bitmap blurred = result.get();

        assertEquals(32, blurred.getWidth());
        assertEquals(24, blurred.getHeight());
        // far from the edge the colours stay, at the edge they mix into greys
        assertEquals(Color.BLACK, blurred.getPixel(2, 12));
        assertEquals(Color.WHITE, blurred.getPixel(29, 12));
        int edge = Color.red(blurred.getPixel(16, 12));
        // A red channel strictly between pure black and pure white shows the two sides mixed.
        assertTrue("grey at the edge: " + edge, edge > 40 && edge < 215);
        assertTrue(blur.getId().contains("radius=4"));
    }
}
