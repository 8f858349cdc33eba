// Replaces RxJava 2's io.reactivex.subjects.PublishSubject under its minified name f.a.d0.b_2.
// Working replacement: an f.a.i_2 backed by a real PublishSubject.
package f.a.d0;

import io.reactivex.subjects.PublishSubject;

public final class b_2<T> extends ForwardingSubject<T> {
    public b_2() {
        super(PublishSubject.create());
    }
}
