package app.rx;

import f.a.i_2;

import io.reactivex.Observable;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * Passes a freshly assembled Observable through RxJava's assembly hook, as each RxJava operator
 * does with what it builds.
 */
public final class RxAssembly {

    private RxAssembly() {
    }

    public static <T> i_2<T> wrap(Observable<T> source) {
        return i_2.of(RxJavaPlugins.onAssembly(source));
    }
}
