package app.image.bitmap;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.request.animation.GlideAnimation;

/**
 * Trait for all classes that are to forward calls to its wrapped Adapter for ViewAnimations.
 */
public class ForwardingViewTransition implements GlideAnimation.ViewAdapter {
    /**
     * Every call is passed straight to this adapter; subclasses override only the calls they
     * change.
     */
    public final GlideAnimation.ViewAdapter wrapped;

    public ForwardingViewTransition(GlideAnimation.ViewAdapter adapter) {
        this.wrapped = adapter;
    }

    @Override
    public Drawable getCurrentDrawable() {
        return wrapped.getCurrentDrawable();
    }

    @Override
    public void setDrawable(Drawable currentDrawable) {
        wrapped.setDrawable(currentDrawable);
    }

    @Override
    public View getView() {
        return wrapped.getView();
    }
}
