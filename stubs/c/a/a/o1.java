// Replaces the theme library's distinctToMainThread transformer (afollestad Aesthetic, not served)
// under its minified name c.a.a.o1. Working replacement: a real RxJava ObservableTransformer that
// drops repeated values and delivers on Android's main thread.
package c.a.a;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class o1<T> implements ObservableTransformer<T, T> {
    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        return upstream.distinctUntilChanged().observeOn(AndroidSchedulers.mainThread());
    }
}
