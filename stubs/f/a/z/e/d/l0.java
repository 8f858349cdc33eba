// Replaces RxJava 2's io.reactivex.internal.operators.observable.ObservableSkip under its minified
// name f.a.z.e.d.l0. Working replacement: hands on to the real operator.
package f.a.z.e.d;

import f.a.i_2;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.internal.operators.observable.ObservableSkip;

public final class l0<T> extends i_2<T> {
    private final ObservableSkip<T> operator;

    public l0(ObservableSource<T> source, long n) {
        operator = new ObservableSkip<>(source, n);
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        operator.subscribe(observer);
    }
}
