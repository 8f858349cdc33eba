// Replaces Glide 3's com.bumptech.glide.util.Util under its minified name. Working replacement:
// hands on to the real class.
package c.f.a.x;

import android.graphics.Bitmap;

import com.bumptech.glide.util.Util;

public final class h_2 {

    private h_2() {
    }

    /** getBitmapByteSize(bitmap). */
    public static int a(Bitmap bitmap) {
        return Util.getBitmapByteSize(bitmap);
    }
}
