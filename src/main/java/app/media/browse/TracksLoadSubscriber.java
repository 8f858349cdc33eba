/*
 * Sends a loaded track item list to the browse callback at most once, using the holder's sent
 * flag. On error it logs and delivers the tracks list through the holder.
 */
package app.media.browse;

import app.util.LogManager;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class TracksLoadSubscriber implements SingleObserver {

    public final BrowserTree.CallbackHolder callback;
    public final List tracks;

    public TracksLoadSubscriber(BrowserTree browserTree, BrowserTree.CallbackHolder callback, List tracks) {
        this.callback = callback;
        this.tracks = tracks;
    }

    @Override
    public void onSubscribe(Disposable disposable) {

    }

    @Override
    public void onSuccess(Object result) {
        List items = (List) result;

        BrowserTree.CallbackHolder callback = this.callback;
        // Because sent is set before onResult, a repeated success on the same holder is ignored.
        if (!callback.sent) {
            callback.sent = true;
            callback.callback.onResult(items);
        }
    }

    @Override
    public void onError(Throwable e) {
        LogManager.logThrowable(e, true);
        // The fallback's own failure is caught and logged, so it does not propagate out of
        // onError.
        try {
            callback.deliver(tracks);
        } catch (Exception ex) {
            LogManager.logThrowable(ex, true);
        }
    }
}
