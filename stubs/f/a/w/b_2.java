// Replaces RxJava 2's io.reactivex.exceptions.MissingBackpressureException under its minified name
// f.a.w.b_2. Plain stand-in: the real class is final; the project only tests instanceof.
package f.a.w;

public final class b_2 extends RuntimeException {
    public b_2(String message) {
        super(message);
    }
}
