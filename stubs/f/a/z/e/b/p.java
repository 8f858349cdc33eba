// Replaces RxJava 2's io.reactivex.internal.operators.flowable.FlowableSubscribeOn under its
// minified name f.a.z.e.b.p. Working replacement: hands on to the real operator.
package f.a.z.e.b;

import f.a.e_2;

import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.internal.operators.flowable.FlowableSubscribeOn;

import org.reactivestreams.Subscriber;

public final class p<T> extends e_2<T> {
    private final FlowableSubscribeOn<T> operator;

    public p(Flowable<T> source, Scheduler scheduler, boolean nonScheduledRequests) {
        operator = new FlowableSubscribeOn<>(source, scheduler, nonScheduledRequests);
    }

    @Override
    protected void subscribeActual(Subscriber<? super T> subscriber) {
        operator.subscribe(subscriber);
    }
}
