// Replaces RxJava 2's io.reactivex.internal.operators.flowable.FlowableOnBackpressureDrop under its
// minified name f.a.z.e.b.k_2. Working replacement: hands on to the real operator.
package f.a.z.e.b;

import f.a.e_2;

import io.reactivex.Flowable;
import io.reactivex.internal.operators.flowable.FlowableOnBackpressureDrop;

import org.reactivestreams.Subscriber;

public final class k_2<T> extends e_2<T> {
    private final FlowableOnBackpressureDrop<T> operator;

    public k_2(Flowable<T> source) {
        operator = new FlowableOnBackpressureDrop<>(source);
    }

    @Override
    protected void subscribeActual(Subscriber<? super T> subscriber) {
        operator.subscribe(subscriber);
    }
}
