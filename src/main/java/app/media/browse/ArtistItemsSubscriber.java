package app.media.browse;

import app.ui.actions.PlaybackControls;

import com.calrelio.amp_library.KoalaApp;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * Plays the loaded artist songs from the one at the songPosition held by the ArtistSortSubscriber
 * that created it.
 */
public class ArtistItemsSubscriber implements SingleObserver {

    public final ArtistSortSubscriber holder;

    public ArtistItemsSubscriber(ArtistSortSubscriber holder) {
        this.holder = holder;
    }

    @Override
    public void onSubscribe(Disposable disposable) {

    }

    @Override
    public void onSuccess(Object _tracks) {
        List tracks = (List) _tracks;
        PlaybackControls.playSongsWithAds(null, tracks, holder.songPosition, false);
    }

    @Override
    public void onError(Throwable e) {
        // Errors are only reported. Nothing is played.
        KoalaApp.reportError(e);
    }
}
