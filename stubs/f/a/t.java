// Replaces RxJava 2's io.reactivex.SingleSource under its minified name f.a.t.
// Working replacement: the real interface under the minified name.
package f.a;

import io.reactivex.SingleSource;

public interface t<T> extends SingleSource<T> {
}
