// Replaces Glide 3's com.bumptech.glide.load.engine.Resource under its minified name. Working
// replacement: Glide's getSize()/recycle() are handed on to the minified b()/a().
package c.f.a.r.i;

import com.bumptech.glide.load.engine.Resource;

public interface k_2<Z> extends Resource<Z> {

    /** getSize(). */
    int b();

    /** recycle(). */
    void a();

    @Override
    default int getSize() {
        return b();
    }

    @Override
    default void recycle() {
        a();
    }

    /** Views a real Glide resource under this name. */
    static <Z> k_2<Z> of(Resource<Z> resource) {
        if (resource == null || resource instanceof k_2) {
            return (k_2<Z>) resource;
        }
        return new k_2<Z>() {
            @Override
            public Z get() {
                return resource.get();
            }

            @Override
            public int b() {
                return resource.getSize();
            }

            @Override
            public void a() {
                resource.recycle();
            }
        };
    }
}
