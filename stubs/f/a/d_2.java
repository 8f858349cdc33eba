// Replaces RxJava 2's io.reactivex.CompletableSource under its minified name f.a.d_2.
// Working replacement: the real interface under the minified name.
package f.a;

import io.reactivex.CompletableSource;

public interface d_2 extends CompletableSource {
}
