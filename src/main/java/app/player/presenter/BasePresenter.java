/*
 * Holds one view at a time: bind rejects a new view until unbind is called with that same view,
 * and unbind also disposes every subscription collected in disposables.
 */
package app.player.presenter;

import io.reactivex.disposables.CompositeDisposable;

public class BasePresenter<V> {

    public V view;
    public final CompositeDisposable disposables = new CompositeDisposable();

    public void bind(V view) {
        if (this.view != null) {
            throw new IllegalStateException("Previous view is not unbound! previousView = " + this.view);
        }
        this.view = view;
    }

    public void unbind(V view) {
        if (this.view != view) {
            throw new IllegalStateException("Unexpected view! previousView = " + this.view + ", view to unbind = " + view);
        }
        this.view = null;
        disposables.clear();
    }
}
