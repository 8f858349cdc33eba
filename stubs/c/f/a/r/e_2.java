// Replaces Glide 3's com.bumptech.glide.load.ResourceDecoder under its minified name. Working
// replacement: Glide's decode() is handed on to the minified a().
package c.f.a.r;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;

import c.f.a.r.i.k_2;

public interface e_2<T, Z> extends ResourceDecoder<T, Z> {

    /** decode(source, width, height). */
    k_2<Z> a(T source, int width, int height) throws IOException;

    @Override
    default Resource<Z> decode(T source, int width, int height) throws IOException {
        return a(source, width, height);
    }
}
