// Replaces RxJava 2's io.reactivex.functions.Consumer under its minified name f.a.y.e_2.
// Working replacement: extends the real interface; accept(t) hands on to a(t).
package f.a.y;

import io.reactivex.functions.Consumer;

public interface e_2<T> extends Consumer<T> {
    void a(T t) throws Exception;

    @Override
    default void accept(T t) throws Exception {
        a(t);
    }
}
