// Replaces RxJava 2's io.reactivex.Observable under its minified name f.a.i_2.
// Working replacement: extends the real io.reactivex.Observable (2.2.21) and hands each minified
// member on to the real operator, wrapping the result back as f.a.i_2.
package f.a;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.SingleSource;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.operators.observable.ObservableDoOnEach;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public abstract class i_2<T> extends Observable<T> implements m_2<T> {

    /** Views any real source as f.a.i_2 (used by the other stubs). */
    @SuppressWarnings("unchecked")
    public static <T> i_2<T> of(ObservableSource<T> source) {
        if (source instanceof i_2) {
            return (i_2<T>) source;
        }
        return new i_2<T>() {
            @Override
            protected void subscribeActual(Observer<? super T> observer) {
                source.subscribe(observer);
            }
        };
    }

    // fromIterable
    public static <T> i_2<T> a(Iterable<? extends T> source) {
        return of(Observable.fromIterable(source));
    }

    // defer
    public static <T> i_2<T> a(Callable<? extends ObservableSource<? extends T>> supplier) {
        return of(Observable.defer(supplier));
    }

    // create
    public static <T> i_2<T> a(ObservableOnSubscribe<T> source) {
        return of(Observable.create(source));
    }

    // timer
    public static i_2<Long> a(long delay, TimeUnit unit, Scheduler scheduler) {
        return of(Observable.timer(delay, unit, scheduler));
    }

    // zip
    public static <T1, T2, R> i_2<R> a(ObservableSource<? extends T1> source1, ObservableSource<? extends T2> source2,
            BiFunction<? super T1, ? super T2, ? extends R> zipper) {
        return of(Observable.zip(source1, source2, zipper));
    }

    // fromCallable
    public static <T> i_2<T> b(Callable<? extends T> supplier) {
        return of(Observable.fromCallable(supplier));
    }

    // interval
    public static i_2<Long> c(long period, TimeUnit unit) {
        return of(Observable.interval(period, unit));
    }

    // just
    public static <T> i_2<T> e(T item) {
        return of(Observable.just(item));
    }

    // observeOn
    public final i_2<T> a(Scheduler scheduler) {
        return of(observeOn(scheduler));
    }

    // subscribeOn
    public final i_2<T> b(Scheduler scheduler) {
        return of(subscribeOn(scheduler));
    }

    // subscribe(onNext, onError)
    public final Disposable a(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        return subscribe(onNext, onError);
    }

    // doOnNext
    public final i_2<T> a(Consumer<? super T> onNext) {
        return of(doOnNext(onNext));
    }

    // doOnEach(onNext, onError, onComplete, onAfterTerminate)
    public final i_2<T> a(Consumer<? super T> onNext, Consumer<? super Throwable> onError, Action onComplete,
            Action onAfterTerminate) {
        return of(new ObservableDoOnEach<>(this, onNext, onError, onComplete, onAfterTerminate));
    }

    // filter
    public final i_2<T> a(Predicate<? super T> predicate) {
        return of(filter(predicate));
    }

    // skipWhile
    public final i_2<T> b(Predicate<? super T> predicate) {
        return of(skipWhile(predicate));
    }

    // concatMap
    public final <R> i_2<R> a(Function<? super T, ? extends ObservableSource<? extends R>> mapper) {
        return of(concatMap(mapper));
    }

    // flatMap
    public final <R> i_2<R> b(Function<? super T, ? extends ObservableSource<? extends R>> mapper) {
        return of(flatMap(mapper));
    }

    // flatMapSingle
    public final <R> i_2<R> c(Function<? super T, ? extends SingleSource<? extends R>> mapper) {
        return of(flatMapSingle(mapper));
    }

    // map
    public final <R> i_2<R> d(Function<? super T, ? extends R> mapper) {
        return of(map(mapper));
    }

    // distinctUntilChanged
    public final i_2<T> c() {
        return of(distinctUntilChanged());
    }

    // first(defaultItem)
    public final q<T> c(T defaultItem) {
        return q.of(first(defaultItem));
    }

    // firstOrError
    public final q<T> d() {
        return q.of(firstOrError());
    }

    // toList
    public final q<List<T>> e() {
        return q.of(toList());
    }

    // take
    public final i_2<T> a(long count) {
        return of(take(count));
    }

    // reduce(seed, reducer)
    public final <R> q<R> a(R seed, BiFunction<R, ? super T, R> reducer) {
        return q.of(reduce(seed, reducer));
    }

    // debounce
    public final i_2<T> a(long timeout, TimeUnit unit) {
        return of(debounce(timeout, unit));
    }

    // delay
    public final i_2<T> b(long delay, TimeUnit unit) {
        return of(delay(delay, unit));
    }

    // startWith(item)
    public final i_2<T> d(T item) {
        return of(startWith(item));
    }

    // toFlowable
    public final e_2<T> a(BackpressureStrategy strategy) {
        return e_2.of(toFlowable(strategy));
    }

    // compose
    public final <R> i_2<R> a(io.reactivex.ObservableTransformer<? super T, ? extends R> transformer) {
        return of(compose(transformer));
    }

    // blockingFirst
    public final T b() {
        return blockingFirst();
    }
}
