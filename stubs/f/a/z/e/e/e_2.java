// Replaces RxJava 2's io.reactivex.internal.operators.single.SingleDoOnSuccess under its minified
// name f.a.z.e.e.e_2. Working replacement: hands on to the real operator.
package f.a.z.e.e;

import f.a.q;

import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.operators.single.SingleDoOnSuccess;

public final class e_2<T> extends q<T> {
    private final SingleDoOnSuccess<T> operator;

    public e_2(SingleSource<T> source, Consumer<? super T> onSuccess) {
        operator = new SingleDoOnSuccess<>(source, onSuccess);
    }

    @Override
    protected void subscribeActual(SingleObserver<? super T> observer) {
        operator.subscribe(observer);
    }
}
