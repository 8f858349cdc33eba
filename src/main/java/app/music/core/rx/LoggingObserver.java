package app.music.core.rx;

import app.util.LogManager;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;

/** Subscribes to a background job and writes its failure, if any, to the log. */
public final class LoggingObserver implements CompletableObserver {

    /**
     * The disposable is not kept, so nothing here can cancel the job.
     */
    @Override
    public void onSubscribe(Disposable disposable) {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable error) {
        LogManager.logThrowable(error, true);
    }
}
