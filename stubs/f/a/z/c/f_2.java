// Replaces RxJava 2's io.reactivex.internal.fuseable.ScalarCallable under its minified name
// f.a.z.c.f_2. Working replacement: the real interface under the minified name.
package f.a.z.c;

import io.reactivex.internal.fuseable.ScalarCallable;

public interface f_2<T> extends ScalarCallable<T> {
}
