// Replaces Glide 3's com.bumptech.glide.request.target.SimpleTarget under its minified name.
// Working replacement: extends the real class; Glide's callbacks are handed on to the minified
// methods.
package c.f.a.v.g;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import c.f.a.v.f.c_2;

public abstract class g_2<Z> extends SimpleTarget<Z> implements a_2<Z> {

    public g_2(int width, int height) {
        super(width, height);
    }

    /** onResourceReady(resource, animation). */
    public abstract void a(Z resource, c_2<? super Z> glideAnimation);

    /** onLoadCleared(placeholder). */
    public void b(Drawable placeholder) {
        super.onLoadCleared(placeholder);
    }

    /** onLoadFailed(e, errorDrawable). */
    public void a(Exception e, Drawable errorDrawable) {
        super.onLoadFailed(e, errorDrawable);
    }

    @Override
    public void onResourceReady(Z resource, GlideAnimation<? super Z> glideAnimation) {
        a(resource, c_2.of(glideAnimation));
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        b(placeholder);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        a(e, errorDrawable);
    }
}
