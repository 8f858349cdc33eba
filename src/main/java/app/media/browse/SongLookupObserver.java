/*
 * Handles the result of a song search. A non-empty list is played from its first song in the given
 * activity. An empty list or an error instead passes the search string to
 * RemoteConfig.recordServiceEvent and then to RemoteConfig.playUnstructured.
 */
package app.media.browse;

import android.app.Activity;

import app.music.util.RemoteConfig;
import app.ui.actions.PlaybackControls;
import app.util.LogManager;
import app.util.LogTags;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

public final class SongLookupObserver implements SingleObserver {

    public SongLookupObserver(String searchString, Activity activity) {
        this.searchString = searchString;
        this.activity = activity;
    }

    @Override
    public void onError(Throwable e) {
        LogManager.logThrowable(e, true);
        // Wrapped so that a failure in the fallback is logged rather than thrown from onError.
        try {
            RemoteConfig.recordServiceEvent(this.searchString);
            LogTags.SEARCH("No song found");
            RemoteConfig.playUnstructured(this.activity, this.searchString);
        } catch (Exception e2) {
            LogManager.logThrowable(e2, true);
        }
    }

    @Override
    public void onSuccess(Object v) {
        List list = (List) v;
        // Playback starts at index 0 with false, the same arguments used for artist results.
        if (list.size() > 0) {
            PlaybackControls.playSongsWithAds(this.activity, list, 0, false);
            return;
        }
        RemoteConfig.recordServiceEvent(this.searchString);
        LogTags.SEARCH("No song found");
        RemoteConfig.playUnstructured(this.activity, this.searchString);
    }

    @Override
    public void onSubscribe(Disposable disposable) {

    }

    public final String searchString;

    public final Activity activity;
}
