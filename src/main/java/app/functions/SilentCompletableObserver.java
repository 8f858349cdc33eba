package app.functions;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;

/**
 * Subscribes to a Completable whose outcome nobody waits for. The source handles its own errors
 * (it logs them before they get here), so completion and errors are dropped.
 */
public final class SilentCompletableObserver implements CompletableObserver {

    /**
     * The Disposable is not kept, so nothing here can cancel the work; it runs to the end.
     */
    @Override
    public void onSubscribe(Disposable disposable) {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable throwable) {
    }
}
