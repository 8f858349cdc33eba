// Replaces RxJava 2's io.reactivex.internal.operators.observable.ObservableFlatMapCompletableCompletable
// under its minified name f.a.z.e.d.r. Working replacement: hands on to the real operator.
package f.a.z.e.d;

import f.a.b_2;

import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.observable.ObservableFlatMapCompletableCompletable;

public final class r<T> extends b_2 {
    private final ObservableFlatMapCompletableCompletable<T> operator;

    public r(ObservableSource<T> source, Function<? super T, ? extends CompletableSource> mapper, boolean delayErrors) {
        operator = new ObservableFlatMapCompletableCompletable<>(source, mapper, delayErrors);
    }

    @Override
    protected void subscribeActual(CompletableObserver observer) {
        operator.subscribe(observer);
    }
}
