// Replaces Glide 3's com.bumptech.glide.request.target.Target under its minified name. Working
// replacement: a real Target is viewed under this name and every call handed on to it.
package c.f.a.v.g;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;

public interface a_2<R> extends Target<R> {

    static <R> a_2<R> of(Target<R> target) {
        if (target == null || target instanceof a_2) {
            return (a_2<R>) target;
        }
        return new a_2<R>() {
            @Override
            public void onLoadStarted(Drawable placeholder) {
                target.onLoadStarted(placeholder);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                target.onLoadFailed(e, errorDrawable);
            }

            @Override
            public void onResourceReady(R resource, GlideAnimation<? super R> glideAnimation) {
                target.onResourceReady(resource, glideAnimation);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
                target.onLoadCleared(placeholder);
            }

            @Override
            public void getSize(SizeReadyCallback cb) {
                target.getSize(cb);
            }

            @Override
            public void setRequest(Request request) {
                target.setRequest(request);
            }

            @Override
            public Request getRequest() {
                return target.getRequest();
            }

            @Override
            public void onStart() {
                target.onStart();
            }

            @Override
            public void onStop() {
                target.onStop();
            }

            @Override
            public void onDestroy() {
                target.onDestroy();
            }
        };
    }
}
