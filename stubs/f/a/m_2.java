// Replaces RxJava 2's io.reactivex.ObservableSource under its minified name f.a.m_2.
// Working replacement: extends the real interface; a(observer) hands on to subscribe(observer).
package f.a;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;

public interface m_2<T> extends ObservableSource<T> {

    // subscribe
    default void a(Observer<? super T> observer) {
        subscribe(observer);
    }
}
