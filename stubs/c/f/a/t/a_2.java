// Replaces Glide 3's com.bumptech.glide.module.GlideModule under its minified name. Working
// replacement: Glide's calls are handed on to the minified methods.
package c.f.a.t;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.GlideModule;

import c.f.a.g_2;
import c.f.a.h_2;

public interface a_2 extends GlideModule {

    /** registerComponents(context, glide). */
    void a(Context context, g_2 glide);

    /** applyOptions(context, builder). */
    void a(Context context, h_2 builder);

    @Override
    default void applyOptions(Context context, GlideBuilder builder) {
        a(context, new h_2(builder));
    }

    @Override
    default void registerComponents(Context context, Glide glide) {
        a(context, g_2.of(glide));
    }
}
