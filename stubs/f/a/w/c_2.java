// Replaces RxJava 2's io.reactivex.exceptions.OnErrorNotImplementedException under its minified
// name f.a.w.c_2. Plain stand-in: the real class is final; the project only tests instanceof.
package f.a.w;

public final class c_2 extends RuntimeException {
    public c_2(Throwable cause) {
        super(cause);
    }
}
