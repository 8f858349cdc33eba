// Replaces the minified Rx helper in c.c.b.a that MediaFiles imports as KeyUtils (same helper as
// c.c.b.a.a_2.b). Plain stand-in: wrap(source) passes the stream on unchanged, as f.a.i_2.
package c.c.b.a;

import f.a.i_2;

import io.reactivex.ObservableSource;

public final class KeyUtils {
    private KeyUtils() {
    }

    public static <T> i_2<T> wrap(ObservableSource<T> source) {
        return a_2.b(source);
    }
}
