// Replaces Glide 3's com.bumptech.glide.load.engine.DiskCacheStrategy under its minified name.
// Working replacement: holds the real enum value.
package c.f.a.r.i;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public final class b_2 {

    public static final DiskCacheStrategy ALL = DiskCacheStrategy.ALL;

    private b_2() {
    }
}
