package app.media.browse;

import app.ui.actions.PlaybackControls;

import com.calrelio.amp_library.KoalaApp;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * Plays the track named by a "TRACK_<position>" id: the whole track list, in the order the tracks
 * browse list numbers it, from that position on.
 */
public final class TrackSearchObserver implements SingleObserver {

    public final String mediaId;

    public TrackSearchObserver(String mediaId) {
        this.mediaId = mediaId;
    }

    @Override
    public void onSubscribe(Disposable disposable) {

    }

    @Override
    public void onSuccess(Object _tracks) {
        List tracks = (List) _tracks;
        int position;
        try {
            // Strips every "TRACK_" in the id, so "TRACK_12" gives 12; a non-numeric remainder is
            // reported and nothing plays.
            position = Integer.parseInt(mediaId.replace("TRACK_", ""));
        } catch (NumberFormatException e) {
            KoalaApp.reportError(e);
            return;
        }
        // An out-of-range position plays nothing.
        if (position >= 0 && tracks.size() > position) {
            PlaybackControls.playSongsWithAds(null, tracks, position, false);
        }
    }

    @Override
    public void onError(Throwable e) {
        KoalaApp.reportError(e);
    }
}
