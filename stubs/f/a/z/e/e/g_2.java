// Replaces RxJava 2's io.reactivex.internal.operators.single.SingleFlatMap under its minified name
// f.a.z.e.e.g_2. Working replacement: hands on to the real operator.
package f.a.z.e.e;

import f.a.q;

import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.single.SingleFlatMap;

public final class g_2<T, R> extends q<R> {
    private final SingleFlatMap<T, R> operator;

    public g_2(SingleSource<? extends T> source, Function<? super T, ? extends SingleSource<? extends R>> mapper) {
        operator = new SingleFlatMap<>(source, mapper);
    }

    @Override
    protected void subscribeActual(SingleObserver<? super R> observer) {
        operator.subscribe(observer);
    }
}
