// Replaces RxJava 2's io.reactivex.internal.disposables.EmptyDisposable under its minified name
// f.a.z.a.d_2. Working replacement: INSTANCE is the real EmptyDisposable.INSTANCE.
package f.a.z.a;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.EmptyDisposable;

public final class d_2 {
    public static final Disposable INSTANCE = EmptyDisposable.INSTANCE;

    private d_2() {
    }
}
