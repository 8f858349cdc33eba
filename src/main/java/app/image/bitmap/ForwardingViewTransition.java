package app.image.bitmap;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Trait for all classes that are to forward calls to its wrapped Adapter for ViewAnimations.
 */
public class ForwardingViewTransition implements c.f.a.v.f.c_2.a_2 {
    /**
     * Every call is passed straight to this adapter; subclasses override only the calls they
     * change.
     */
    public final c.f.a.v.f.c_2.a_2 wrapped;

    public ForwardingViewTransition(c.f.a.v.f.c_2.a_2 adapter) {
        this.wrapped = adapter;
    }

    @Override
    public Drawable a() {
        return wrapped.a();
    }

    @Override
    public void a(Drawable currentDrawable) {
        wrapped.a(currentDrawable);
    }

    @Override
    public View getView() {
        return wrapped.getView();
    }
}
