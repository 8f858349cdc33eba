// Replaces RxJava 2's io.reactivex.internal.operators.observable.ObservableIgnoreElementsCompletable
// under its minified name f.a.z.e.d.z. Working replacement: hands on to the real operator.
package f.a.z.e.d;

import f.a.b_2;

import io.reactivex.CompletableObserver;
import io.reactivex.ObservableSource;
import io.reactivex.internal.operators.observable.ObservableIgnoreElementsCompletable;

public final class z<T> extends b_2 {
    private final ObservableIgnoreElementsCompletable<T> operator;

    public z(ObservableSource<T> source) {
        operator = new ObservableIgnoreElementsCompletable<>(source);
    }

    @Override
    protected void subscribeActual(CompletableObserver observer) {
        operator.subscribe(observer);
    }
}
