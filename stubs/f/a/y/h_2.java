// Replaces RxJava 2's io.reactivex.functions.Function under its minified name f.a.y.h_2.
// Working replacement: the real interface (apply keeps its name in the project's implementations).
package f.a.y;

import io.reactivex.functions.Function;

public interface h_2<T, R> extends Function<T, R> {
}
