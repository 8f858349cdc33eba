/*
 * Builds Glide drawable animations with a 600 ms cross-fade, and can wrap them so a
 * TransitionDrawable fades the new image in over the old one without fading the old one out.
 */
package app.image.bitmap;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.DrawableCrossFadeFactory;
import com.bumptech.glide.request.animation.GlideAnimation;

public class CrossFadeFactory extends DrawableCrossFadeFactory<GlideDrawable> {

    public final boolean crossFade;

    public CrossFadeFactory(boolean crossFade) {
        // 600 is the fade duration in milliseconds passed to DrawableCrossFadeFactory.
        super(600);
        this.crossFade = crossFade;
    }

    @Override
    public GlideAnimation<GlideDrawable> build(boolean isMemoryCache, boolean isFirstResource) {
        // The parent factory picks the animation, for example none or a fade, depending on the
        // flags passed.
        GlideAnimation<GlideDrawable> transition = super.build(isFirstResource, isFirstResource);
        if (!crossFade) {
            // Wrap the animation so the drawable is applied with cross-fading turned off
            return new CrossFadeTransition(transition);
        }
        // With crossFade true the parent's animation is returned unchanged.
        return transition;
    }

    /**
     * Delegates to the wrapped animation but substitutes a view adapter that intercepts the
     * drawable being set.
     */
    public static class CrossFadeTransition implements GlideAnimation {
        public final GlideAnimation<GlideDrawable> transition;

        public CrossFadeTransition(GlideAnimation<GlideDrawable> transition) {
            this.transition = transition;
        }

        @Override
        public boolean animate(Object current, GlideAnimation.ViewAdapter adapter) {
            // The current resource must be a GlideDrawable, or the cast throws.
            GlideDrawable data = (GlideDrawable) current;
            return transition.animate(data, new CrossFadeViewAdapter(adapter));
        }
    }

    /*
     * Forwards to the wrapped view adapter, but disables cross-fading
     * on any TransitionDrawable before it is set.
     */
    public static class CrossFadeViewAdapter extends ForwardingViewTransition {

        public CrossFadeViewAdapter(GlideAnimation.ViewAdapter adapter) {
            super(adapter);
        }

        @Override
        public void setDrawable(Drawable drawable) {
            if (drawable instanceof TransitionDrawable) {
                TransitionDrawable transitionDrawable = (TransitionDrawable) drawable;
                // With cross-fading off, the first layer stays fully drawn while the second layer
                // fades in on top of it.
                transitionDrawable.setCrossFadeEnabled(false);
            }
            // The drawable is then set on the real view, whether or not it was a
            // TransitionDrawable.
            wrapped.setDrawable(drawable);
        }
    }
}
