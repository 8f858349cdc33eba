// Replaces RxJava 2's io.reactivex.Completable under its minified name f.a.b_2.
// Working replacement: extends the real io.reactivex.Completable (2.2.21) and hands each minified
// member on to the real operator, wrapping the result back as f.a.b_2.
package f.a;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.Scheduler;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public abstract class b_2 extends Completable implements d_2 {

    /** Views any real source as f.a.b_2 (used by the other stubs). */
    public static b_2 of(CompletableSource source) {
        if (source instanceof b_2) {
            return (b_2) source;
        }
        return new b_2() {
            @Override
            protected void subscribeActual(CompletableObserver observer) {
                source.subscribe(observer);
            }
        };
    }

    // fromAction
    public static b_2 a(Action action) {
        return of(Completable.fromAction(action));
    }

    // timer
    public static b_2 a(long delay, TimeUnit unit) {
        return of(Completable.timer(delay, unit));
    }

    // defer
    public static b_2 a(Callable<? extends CompletableSource> supplier) {
        return of(Completable.defer(supplier));
    }

    // andThen
    public final b_2 a(CompletableSource next) {
        return of(andThen(next));
    }

    // subscribeOn
    public final b_2 a(Scheduler scheduler) {
        return of(subscribeOn(scheduler));
    }

    // doOnError
    public final b_2 a(Consumer<? super Throwable> onError) {
        return of(doOnError(onError));
    }

    // onErrorComplete
    public final b_2 b() {
        return of(onErrorComplete());
    }

    // subscribe(observer)
    public final void a(CompletableObserver observer) {
        subscribe(observer);
    }
}
