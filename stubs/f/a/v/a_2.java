// Replaces RxJava 2's io.reactivex.disposables.CompositeDisposable under its minified name
// f.a.v.a_2. Working replacement: hands on to a real CompositeDisposable (b = add, a = clear).
package f.a.v;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public final class a_2 {
    private final CompositeDisposable disposables = new CompositeDisposable();

    // add
    public boolean b(Disposable disposable) {
        return disposables.add(disposable);
    }

    // clear
    public void a() {
        disposables.clear();
    }
}
