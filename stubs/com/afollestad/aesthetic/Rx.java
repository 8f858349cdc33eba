// Replaces the theme library's Rx.distinctToMainThread() transformer (afollestad Aesthetic, not
// served). Working replacement: a real RxJava ObservableTransformer that drops repeated values and
// delivers on Android's main thread.
package com.afollestad.aesthetic;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class Rx {
    private Rx() {
    }

    public static <T> ObservableTransformer<T, T> distinctToMainThread() {
        return upstream -> upstream.distinctUntilChanged().observeOn(AndroidSchedulers.mainThread());
    }
}
