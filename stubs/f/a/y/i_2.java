// Replaces RxJava 2's io.reactivex.functions.Predicate under its minified name f.a.y.i_2.
// Working replacement: the real interface (the project only writes lambdas of it).
package f.a.y;

import io.reactivex.functions.Predicate;

public interface i_2<T> extends Predicate<T> {
}
