// Shared part of the RxJava 2 subject stand-ins f.a.d0.a_2 and f.a.d0.b_2: an f.a.i_2 that
// hands subscriptions and every Observer call on to a real subject.
package f.a.d0;

import f.a.i_2;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.Subject;

abstract class ForwardingSubject<T> extends i_2<T> implements Observer<T> {
    final Subject<T> subject;

    ForwardingSubject(Subject<T> subject) {
        this.subject = subject;
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        subject.subscribe(observer);
    }

    @Override
    public void onSubscribe(Disposable d) {
        subject.onSubscribe(d);
    }

    @Override
    public void onNext(T value) {
        subject.onNext(value);
    }

    @Override
    public void onError(Throwable e) {
        subject.onError(e);
    }

    @Override
    public void onComplete() {
        subject.onComplete();
    }
}
