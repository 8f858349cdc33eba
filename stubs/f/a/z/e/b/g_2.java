// Replaces RxJava 2's io.reactivex.internal.operators.flowable.FlowableInterval under its minified
// name f.a.z.e.b.g_2. Working replacement: hands on to the real operator.
package f.a.z.e.b;

import f.a.e_2;

import io.reactivex.Scheduler;
import io.reactivex.internal.operators.flowable.FlowableInterval;

import java.util.concurrent.TimeUnit;

import org.reactivestreams.Subscriber;

public final class g_2 extends e_2<Long> {
    private final FlowableInterval operator;

    public g_2(long initialDelay, long period, TimeUnit unit, Scheduler scheduler) {
        operator = new FlowableInterval(initialDelay, period, unit, scheduler);
    }

    @Override
    protected void subscribeActual(Subscriber<? super Long> subscriber) {
        operator.subscribe(subscriber);
    }
}
