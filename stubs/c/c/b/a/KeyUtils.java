// Replaces the minified Rx helper in c.c.b.a that MediaFiles imports as KeyUtils (same helper as
// c.c.b.a.a_2.b). Plain stand-in: wrap(source) passes the stream on unchanged, as an Observable.
package c.c.b.a;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

public final class KeyUtils {
    private KeyUtils() {
    }

    public static <T> Observable<T> wrap(ObservableSource<T> source) {
        return a_2.b(source);
    }
}
