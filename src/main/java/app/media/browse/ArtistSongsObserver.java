/*
 * Plays the songs loaded for a matched artist, starting at index 0, in the activity held by the
 * ArtistLookupObserver that created it; load errors go to KoalaApp.reportError.
 */
package app.media.browse;

import app.ui.actions.PlaybackControls;

import com.calrelio.amp_library.KoalaApp;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class ArtistSongsObserver implements SingleObserver {

    public ArtistSongsObserver(ArtistLookupObserver artistLookupObserver) {
        this.artistLookup = artistLookupObserver;
    }

    @Override
    public void onSuccess(Object value) {
        List list = (List) value;
        PlaybackControls.playSongsWithAds(artistLookup.activity, list, 0, false);
    }

    @Override
    public void onError(Throwable e) {
        KoalaApp.reportError(e);
    }

    @Override
    public void onSubscribe(Disposable disposable) {
    }

    /**
     * Kept only for its activity field.
     */
    public final ArtistLookupObserver artistLookup;

}
