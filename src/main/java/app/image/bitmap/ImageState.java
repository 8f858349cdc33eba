/*
 * Holds the result of a bitmap load: the bitmap, if any, and whether loading has finished.
 */
package app.image.bitmap;

import android.graphics.Bitmap;

public class ImageState {
    public Bitmap bitmap;
    public boolean done = false;

    public ImageState(ImageTarget target) {}
}
