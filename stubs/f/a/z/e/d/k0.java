// Replaces RxJava 2's io.reactivex.internal.operators.observable.ObservableScalarXMap.ScalarXMapObservable
// under its minified name f.a.z.e.d.k0. Working replacement: hands on to ObservableScalarXMap.scalarXMap.
package f.a.z.e.d;

import f.a.i_2;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.observable.ObservableScalarXMap;

public final class k0<T, R> extends i_2<R> {
    private final Observable<R> operator;

    public k0(T value, Function<? super T, ? extends ObservableSource<? extends R>> mapper) {
        operator = ObservableScalarXMap.scalarXMap(value, mapper);
    }

    @Override
    protected void subscribeActual(Observer<? super R> observer) {
        operator.subscribe(observer);
    }
}
