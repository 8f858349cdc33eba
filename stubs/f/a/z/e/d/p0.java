// Replaces RxJava 2's io.reactivex.internal.operators.observable.ObservableSwitchMap under its
// minified name f.a.z.e.d.p0. Working replacement: hands on to the real operator.
package f.a.z.e.d;

import f.a.i_2;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.observable.ObservableSwitchMap;

public final class p0<T, R> extends i_2<R> {
    private final ObservableSwitchMap<T, R> operator;

    public p0(ObservableSource<T> source, Function<? super T, ? extends ObservableSource<? extends R>> mapper,
            int bufferSize, boolean delayErrors) {
        operator = new ObservableSwitchMap<>(source, mapper, bufferSize, delayErrors);
    }

    @Override
    protected void subscribeActual(Observer<? super R> observer) {
        operator.subscribe(observer);
    }
}
