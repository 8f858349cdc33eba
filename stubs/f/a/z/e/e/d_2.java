// Replaces RxJava 2's io.reactivex.internal.operators.single.SingleDelayWithObservable under its
// minified name f.a.z.e.e.d_2. Working replacement: hands on to the real operator.
package f.a.z.e.e;

import f.a.q;

import io.reactivex.ObservableSource;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.internal.operators.single.SingleDelayWithObservable;

public final class d_2<T, U> extends q<T> {
    private final SingleDelayWithObservable<T, U> operator;

    public d_2(SingleSource<T> source, ObservableSource<U> other) {
        operator = new SingleDelayWithObservable<>(source, other);
    }

    @Override
    protected void subscribeActual(SingleObserver<? super T> observer) {
        operator.subscribe(observer);
    }
}
