package app.image.bitmap;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

/**
 * Builds the 600 ms transition and, when cross-fading is off, wraps it so the same animation runs
 * without fading the old drawable out.
 */
public class CrossFadeFactory extends c.f.a.v.f.a_2<GlideDrawable> {

    public final boolean crossFade;

    public CrossFadeFactory(boolean crossFade) {
        super(600);
        this.crossFade = crossFade;
    }

    @Override
    public c.f.a.v.f.c_2<GlideDrawable> a(boolean isMemoryCache, boolean isFirstResource) {
        // Both arguments passed up are isFirstResource; isMemoryCache is not forwarded.
        c.f.a.v.f.c_2<GlideDrawable> transition = super.a(isFirstResource, isFirstResource);
        if (!crossFade) {
            // Wrap the animation so the drawable is applied with cross-fading turned off
            return new CrossFadeTransition(transition);
        }
        return transition;
    }

    /**
     * Unchecked implementation that casts each incoming value to the wrapped transition's type
     * before delegating.
     */
    public static class CrossFadeTransition implements c.f.a.v.f.c_2 {
        public final c.f.a.v.f.c_2<GlideDrawable> transition;

        public CrossFadeTransition(c.f.a.v.f.c_2<GlideDrawable> transition) {
            this.transition = transition;
        }

        @Override
        public boolean a(Object current, c.f.a.v.f.c_2.a_2 adapter) {
            GlideDrawable data = (GlideDrawable) current;
            // The wrapped transition sees a fresh adapter on every call, so cross-fade is disabled
            // for each drawable it sets.
            return transition.a(data, new CrossFadeViewAdapter(adapter));
        }
    }

    /*
     * Forwards to the wrapped view adapter, but disables cross-fading
     * on any TransitionDrawable before it is set.
     */
    public static class CrossFadeViewAdapter extends ForwardingViewTransition {

        public CrossFadeViewAdapter(c.f.a.v.f.c_2.a_2 adapter) {
            super(adapter);
        }

        @Override
        public void a(Drawable drawable) {
            if (drawable instanceof TransitionDrawable) {
                TransitionDrawable transitionDrawable = (TransitionDrawable) drawable;
                // The new image still fades in, but the previous one stays opaque underneath
                // instead of fading out.
                transitionDrawable.setCrossFadeEnabled(false);
            }
            wrapped.a(drawable);
        }
    }
}
