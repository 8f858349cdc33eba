// Replaces Glide 3's com.bumptech.glide.request.animation.DrawableCrossFadeFactory under its
// minified name. Working replacement: extends the real factory; build() goes through the
// minified a() so that subclasses overriding a() are used by Glide.
package c.f.a.v.f;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.animation.DrawableCrossFadeFactory;
import com.bumptech.glide.request.animation.GlideAnimation;

public class a_2<T extends Drawable> extends DrawableCrossFadeFactory<T> {

    public a_2(int duration) {
        super(duration);
    }

    /** build(isFromMemoryCache, isFirstResource). */
    public c_2<T> a(boolean isFromMemoryCache, boolean isFirstResource) {
        return c_2.of(super.build(isFromMemoryCache, isFirstResource));
    }

    @Override
    public GlideAnimation<T> build(boolean isFromMemoryCache, boolean isFirstResource) {
        return a(isFromMemoryCache, isFirstResource);
    }
}
