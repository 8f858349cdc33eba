// Replaces RxJava 2's io.reactivex.internal.operators.observable.ObservableEmpty under its minified
// name f.a.z.e.d.n. Working replacement: b (INSTANCE) hands on to the real ObservableEmpty.INSTANCE.
package f.a.z.e.d;

import f.a.i_2;

import io.reactivex.internal.operators.observable.ObservableEmpty;

public final class n {
    // INSTANCE
    public static final i_2<Object> b = i_2.of(ObservableEmpty.INSTANCE);

    private n() {
    }
}
