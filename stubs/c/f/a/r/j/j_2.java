// Replaces Glide 3's com.bumptech.glide.load.model.ModelLoaderFactory under its minified name.
// Working replacement: Glide's teardown() is handed on to the minified a().
package c.f.a.r.j;

import com.bumptech.glide.load.model.ModelLoaderFactory;

public interface j_2<T, Y> extends ModelLoaderFactory<T, Y> {

    /** teardown(). */
    void a();

    @Override
    default void teardown() {
        a();
    }
}
