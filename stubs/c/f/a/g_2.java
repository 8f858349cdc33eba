// Replaces Glide 3's com.bumptech.glide.Glide under its minified name. Working replacement:
// wraps the real Glide singleton and hands every call on to it.
package c.f.a;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.ModelLoaderFactory;

public class g_2 {

    private static g_2 last;

    public final Glide glide;
    /** Glide's bitmap pool. */
    public final c.f.a.r.i.m.b_2 c_4;
    /** Glide's model loader registry. */
    public final Loaders j;

    public g_2(Glide glide) {
        this.glide = glide;
        this.c_4 = c.f.a.r.i.m.b_2.of(glide.getBitmapPool());
        this.j = new Loaders(glide);
    }

    /** Glide.get(context). */
    public static g_2 a(Context context) {
        return of(Glide.get(context));
    }

    public static synchronized g_2 of(Glide glide) {
        if (last == null || last.glide != glide) {
            last = new g_2(glide);
        }
        return last;
    }

    /** clearMemory(). */
    public void a() {
        glide.clearMemory();
    }

    /** Glide's GenericLoaderFactory, reached through Glide.register. */
    public static final class Loaders {
        private final Glide glide;

        Loaders(Glide glide) {
            this.glide = glide;
        }

        /**
         * register(model, resource, factory). Glide itself tears down a factory that this one
         * replaces, so none is handed back.
         */
        public <T, Y> c.f.a.r.j.j_2<T, Y> a(Class<T> modelClass, Class<Y> resourceClass, ModelLoaderFactory<T, Y> factory) {
            glide.register(modelClass, resourceClass, factory);
            return null;
        }
    }
}
