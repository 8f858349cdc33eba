// Replaces RxJava 2's io.reactivex.Observer under its minified name f.a.o.
// Working replacement: extends the real interface; the minified members hand on to the real ones.
package f.a;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public interface o<T> extends Observer<T> {

    // onSubscribe
    default void a(Disposable d) {
        onSubscribe(d);
    }

    // onError
    default void a(Throwable e) {
        onError(e);
    }

    // onComplete
    default void a() {
        onComplete();
    }
}
