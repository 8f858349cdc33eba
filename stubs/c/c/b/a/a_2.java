// Replaces the minified Rx helper c.c.b.a.a_2 (its library is not known; the callers hand it an
// Observable and go on with the stream it returns). Plain stand-in: b(source) passes the stream on
// unchanged, as f.a.i_2.
package c.c.b.a;

import f.a.i_2;

import io.reactivex.ObservableSource;

public final class a_2 {
    private a_2() {
    }

    public static <T> i_2<T> b(ObservableSource<T> source) {
        return i_2.of(source);
    }
}
