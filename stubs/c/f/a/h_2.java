// Replaces Glide 3's com.bumptech.glide.GlideBuilder under its minified name. Working
// replacement: wraps the real builder that Glide hands to a module.
package c.f.a;

import com.bumptech.glide.GlideBuilder;

public class h_2 {

    public final GlideBuilder builder;

    public h_2(GlideBuilder builder) {
        this.builder = builder;
    }
}
