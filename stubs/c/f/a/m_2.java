// Replaces Glide 3's com.bumptech.glide.RequestManager under its minified name. Working
// replacement: wraps a real RequestManager and hands on to it.
package c.f.a;

import com.bumptech.glide.RequestManager;

public class m_2 {

    public final RequestManager manager;

    public m_2(RequestManager manager) {
        this.manager = manager;
    }

    /** load(model). */
    public <T> d_2<T> a(T model) {
        return new d_2<>(manager.load(model));
    }
}
