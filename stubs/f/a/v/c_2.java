// Replaces RxJava 2's io.reactivex.disposables.RunnableDisposable under its minified name f.a.v.c_2.
// Working replacement: hands on to Disposables.fromRunnable(runnable).
package f.a.v;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

public final class c_2 implements b_2 {
    private final Disposable disposable;

    public c_2(Runnable runnable) {
        disposable = Disposables.fromRunnable(runnable);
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
