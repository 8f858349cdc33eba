// Replaces RxJava 2's io.reactivex.disposables.Disposable under its minified name f.a.v.b_2.
// Working replacement: extends the real interface; l() hands on to dispose().
package f.a.v;

import io.reactivex.disposables.Disposable;

public interface b_2 extends Disposable {

    // dispose
    default void l() {
        dispose();
    }

    /** Views a real Disposable as f.a.v.b_2 (used by the other stubs). */
    static b_2 of(Disposable disposable) {
        if (disposable instanceof b_2) {
            return (b_2) disposable;
        }
        return new b_2() {
            @Override
            public void dispose() {
                disposable.dispose();
            }

            @Override
            public boolean isDisposed() {
                return disposable.isDisposed();
            }
        };
    }
}
