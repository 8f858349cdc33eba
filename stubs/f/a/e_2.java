// Replaces RxJava 2's io.reactivex.Flowable under its minified name f.a.e_2.
// Working replacement: extends the real io.reactivex.Flowable (2.2.21) and hands each minified
// member on to the real operator, wrapping the result back as f.a.e_2.
package f.a;

import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.concurrent.TimeUnit;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;

public abstract class e_2<T> extends Flowable<T> {

    // bufferSize
    public static final int b = Flowable.bufferSize();

    /** Views any real source as f.a.e_2 (used by the other stubs). */
    @SuppressWarnings("unchecked")
    public static <T> e_2<T> of(Publisher<T> source) {
        if (source instanceof e_2) {
            return (e_2<T>) source;
        }
        return new e_2<T>() {
            @Override
            protected void subscribeActual(Subscriber<? super T> subscriber) {
                source.subscribe(subscriber);
            }
        };
    }

    // observeOn
    public final e_2<T> a(Scheduler scheduler) {
        return of(observeOn(scheduler));
    }

    // subscribe(onNext, onError)
    public final Disposable a(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        return subscribe(onNext, onError);
    }

    // debounce
    public final e_2<T> a(long timeout, TimeUnit unit) {
        return of(debounce(timeout, unit));
    }

    // filter
    public final e_2<T> a(Predicate<? super T> predicate) {
        return of(filter(predicate));
    }

    // share
    public final e_2<T> a() {
        return of(share());
    }
}
