// Replaces the minified Rx helper c.c.b.a.a_2 (its library is not known; the callers hand it an
// Observable and go on with the stream it returns). Plain stand-in: b(source) passes the stream on
// unchanged, as an Observable.
package c.c.b.a;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

public final class a_2 {
    private a_2() {
    }

    public static <T> Observable<T> b(ObservableSource<T> source) {
        return Observable.wrap(source);
    }
}
