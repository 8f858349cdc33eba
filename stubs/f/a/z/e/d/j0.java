// Replaces RxJava 2's io.reactivex.internal.operators.observable.ObservableScalarXMap.ScalarDisposable
// under its minified name f.a.z.e.d.j0. Working replacement: hands on to the real ScalarDisposable
// (a final class, so it is held rather than extended).
package f.a.z.e.d;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.operators.observable.ObservableScalarXMap;

public final class j0<T> implements Disposable, Runnable {
    private final ObservableScalarXMap.ScalarDisposable<T> disposable;

    @SuppressWarnings("unchecked")
    public j0(Observer<? super T> observer, Object value) {
        disposable = new ObservableScalarXMap.ScalarDisposable<>(observer, (T) value);
    }

    @Override
    public void run() {
        disposable.run();
    }

    @Override
    public void dispose() {
        disposable.dispose();
    }

    @Override
    public boolean isDisposed() {
        return disposable.isDisposed();
    }
}
