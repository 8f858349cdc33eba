// Replaces Glide 3's com.bumptech.glide.load.Transformation under its minified name. Working
// replacement: Glide's transform() is handed on to the minified a().
package c.f.a.r;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;

import c.f.a.r.i.k_2;

public interface g_2<T> extends Transformation<T> {

    /** transform(resource, outWidth, outHeight). */
    k_2<T> a(k_2<T> resource, int outWidth, int outHeight);

    @Override
    default Resource<T> transform(Resource<T> resource, int outWidth, int outHeight) {
        return a(k_2.of(resource), outWidth, outHeight);
    }
}
