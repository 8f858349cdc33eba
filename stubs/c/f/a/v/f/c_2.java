// Replaces Glide 3's com.bumptech.glide.request.animation.GlideAnimation (and its ViewAdapter as
// c_2.a_2) under minified names. Working replacement: calls are handed on between the real and
// the minified methods.
package c.f.a.v.f;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.request.animation.GlideAnimation;

public interface c_2<R> extends GlideAnimation<R> {

    /** animate(current, adapter). */
    boolean a(R current, a_2 adapter);

    @Override
    default boolean animate(R current, GlideAnimation.ViewAdapter adapter) {
        return a(current, a_2.of(adapter));
    }

    /** Views a real GlideAnimation under this name. */
    static <R> c_2<R> of(GlideAnimation<R> animation) {
        if (animation == null || animation instanceof c_2) {
            return (c_2<R>) animation;
        }
        return animation::animate;
    }

    /** GlideAnimation.ViewAdapter. */
    interface a_2 extends GlideAnimation.ViewAdapter {

        /** getCurrentDrawable(). */
        Drawable a();

        /** setDrawable(drawable). */
        void a(Drawable drawable);

        @Override
        default Drawable getCurrentDrawable() {
            return a();
        }

        @Override
        default void setDrawable(Drawable drawable) {
            a(drawable);
        }

        /** Views a real ViewAdapter under this name. */
        static a_2 of(GlideAnimation.ViewAdapter adapter) {
            if (adapter == null || adapter instanceof a_2) {
                return (a_2) adapter;
            }
            return new a_2() {
                @Override
                public View getView() {
                    return adapter.getView();
                }

                @Override
                public Drawable a() {
                    return adapter.getCurrentDrawable();
                }

                @Override
                public void a(Drawable drawable) {
                    adapter.setDrawable(drawable);
                }
            };
        }
    }
}
