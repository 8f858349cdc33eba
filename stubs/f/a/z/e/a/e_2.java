// Replaces RxJava 2's io.reactivex.internal.operators.completable.CompletableObserveOn under its
// minified name f.a.z.e.a.e_2. Working replacement: hands on to the real operator.
package f.a.z.e.a;

import f.a.b_2;

import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.Scheduler;
import io.reactivex.internal.operators.completable.CompletableObserveOn;

public final class e_2 extends b_2 {
    private final CompletableObserveOn operator;

    public e_2(CompletableSource source, Scheduler scheduler) {
        operator = new CompletableObserveOn(source, scheduler);
    }

    @Override
    protected void subscribeActual(CompletableObserver observer) {
        operator.subscribe(observer);
    }
}
