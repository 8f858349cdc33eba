package app.rx;

import io.reactivex.Observable;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * Passes a freshly assembled Observable through RxJava's assembly hook, as each RxJava operator
 * does with what it builds.
 */
public final class RxAssembly {

    private RxAssembly() {
    }

    public static <T> Observable<T> wrap(Observable<T> source) {
        // Returns whatever the hook returns; with no hook installed that is the source itself.
        return RxJavaPlugins.onAssembly(source);
    }
}
