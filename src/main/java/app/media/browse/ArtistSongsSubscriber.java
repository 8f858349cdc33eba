/*
 * Last step of an artist browse request. On success it hands the resulting list to the parent's
 * callback. On failure it logs the error and falls back to the parent's tracks, so the callback is
 * answered either way.
 */
package app.media.browse;

import app.util.LogManager;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * Receives the artist's track items and answers the parent's callback.
 */
public class ArtistSongsSubscriber implements SingleObserver {

    public final ArtistTracksSubscriber parent;

    public ArtistSongsSubscriber(ArtistTracksSubscriber parent) {
        this.parent = parent;
    }

    @Override
    public void onSubscribe(Disposable disposable) {

    }

    @Override
    public void onSuccess(Object result) {
        parent.callback.deliver((List) result);
    }

    @Override
    public void onError(Throwable e) {
        LogManager.logThrowable(e, true);
        // The fallback answers with the parent's existing track items, so the browse request still
        // completes.
        parent.callback.deliver(parent.tracks);
    }
}
