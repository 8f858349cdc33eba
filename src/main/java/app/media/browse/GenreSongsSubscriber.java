/*
 * Final stage of a genre track request. It takes the mapped item list and sends it once through
 * the parent GenreTracksSubscriber's callback holder. On error it delivers the parent's tracks
 * list instead.
 */
package app.media.browse;

import app.util.LogManager;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class GenreSongsSubscriber implements SingleObserver {

    public final GenreTracksSubscriber parent;

    public GenreSongsSubscriber(GenreTracksSubscriber parent) {
        this.parent = parent;
    }

    @Override
    public void onSubscribe(Disposable disposable) {

    }

    @Override
    public void onSuccess(Object result) {
        List items = (List) result;

        BrowserTree.CallbackHolder callback = this.parent.callback;
        // Because sent is set before onResult, a later success on the same holder cannot call it
        // again.
        if (!callback.sent) {
            callback.sent = true;
            callback.callback.onResult(items);
        }
    }

    @Override
    public void onError(Throwable e) {
        LogManager.logThrowable(e, true);
        try {
            parent.callback.deliver(parent.tracks);
        } catch (Exception ex) {
            LogManager.logThrowable(ex, true);
        }
    }
}
