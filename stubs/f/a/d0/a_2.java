// Replaces RxJava 2's io.reactivex.subjects.BehaviorSubject under its minified name f.a.d0.a_2.
// Working replacement: an f.a.i_2 backed by a real BehaviorSubject; b(value) is onNext.
package f.a.d0;

import io.reactivex.subjects.BehaviorSubject;

public final class a_2<T> extends ForwardingSubject<T> {
    public a_2() {
        super(BehaviorSubject.create());
    }

    // onNext
    public void b(T value) {
        subject.onNext(value);
    }
}
