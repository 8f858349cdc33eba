// Replaces Glide 3's com.bumptech.glide.request.RequestListener under its minified name. Working
// replacement: Glide's callbacks are handed on to the minified a() methods.
package c.f.a.v;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import c.f.a.v.g.a_2;

public interface c_2<T, R> extends RequestListener<T, R> {

    /** onException(e, model, target, isFirstResource). */
    boolean a(Exception e, T model, a_2<R> target, boolean isFirstResource);

    /** onResourceReady(resource, model, target, isFromMemoryCache, isFirstResource). */
    boolean a(R resource, T model, a_2<R> target, boolean isFromMemoryCache, boolean isFirstResource);

    @Override
    default boolean onException(Exception e, T model, Target<R> target, boolean isFirstResource) {
        return a(e, model, a_2.of(target), isFirstResource);
    }

    @Override
    default boolean onResourceReady(R resource, T model, Target<R> target, boolean isFromMemoryCache, boolean isFirstResource) {
        return a(resource, model, a_2.of(target), isFromMemoryCache, isFirstResource);
    }
}
