// Replaces RxJava 2's io.reactivex.Single under its minified name f.a.q.
// Working replacement: extends the real io.reactivex.Single (2.2.21) and hands each minified member
// on to the real operator, wrapping the result back as f.a.q / f.a.i_2.
package f.a;

import io.reactivex.ObservableSource;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.concurrent.Callable;

public abstract class q<T> extends Single<T> implements t<T> {

    /** Views any real source as f.a.q (used by the other stubs). */
    @SuppressWarnings("unchecked")
    public static <T> q<T> of(SingleSource<T> source) {
        if (source instanceof q) {
            return (q<T>) source;
        }
        return new q<T>() {
            @Override
            protected void subscribeActual(SingleObserver<? super T> observer) {
                source.subscribe(observer);
            }
        };
    }

    // fromCallable
    public static <T> q<T> a(Callable<? extends T> callable) {
        return of(Single.fromCallable(callable));
    }

    // observeOn
    public final q<T> a(Scheduler scheduler) {
        return of(observeOn(scheduler));
    }

    // subscribeOn
    public final q<T> b(Scheduler scheduler) {
        return of(subscribeOn(scheduler));
    }

    // subscribe(onSuccess, onError)
    public final Disposable a(Consumer<? super T> onSuccess, Consumer<? super Throwable> onError) {
        return subscribe(onSuccess, onError);
    }

    // subscribe(observer)
    public final void a(SingleObserver<? super T> observer) {
        subscribe(observer);
    }

    // map
    public final <R> q<R> b(Function<? super T, ? extends R> mapper) {
        return of(map(mapper));
    }

    // flatMapObservable
    public final <R> i_2<R> a(Function<? super T, ? extends ObservableSource<? extends R>> mapper) {
        return i_2.of(flatMapObservable(mapper));
    }

    // toObservable
    public final i_2<T> c() {
        return i_2.of(toObservable());
    }

    // onErrorReturnItem
    public final q<T> c(T value) {
        return of(onErrorReturnItem(value));
    }
}
