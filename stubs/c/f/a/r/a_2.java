// Replaces Glide 3's com.bumptech.glide.load.DecodeFormat under its minified name. Working
// replacement: holds the real enum value.
package c.f.a.r;

import com.bumptech.glide.load.DecodeFormat;

public final class a_2 {

    /** DecodeFormat.DEFAULT. */
    public static final DecodeFormat e = DecodeFormat.DEFAULT;

    private a_2() {
    }
}
