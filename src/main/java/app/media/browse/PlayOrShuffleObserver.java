package app.media.browse;

import android.app.Activity;

import app.music.util.RemoteConfig;
import app.util.LogManager;
import app.util.LogTags;
import app.ui.actions.PlaybackControls;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * Observer that handles playback requests with automatic shuffle fallback.
 *
 * <p>Attempts to play a list of songs, and if no songs are available,
 * automatically falls back to shuffle all mode.</p>
 */
public final class PlayOrShuffleObserver implements SingleObserver {

    public PlayOrShuffleObserver(Activity activity) {
        this.activity = activity;
    }

    /**
     * A failed lookup falls back to shuffling everything; a failure in that fallback is only
     * logged.
     */
    @Override
    public void onError(Throwable e) {
        LogManager.logThrowable(e, true);
        LogTags.SEARCH("Found no matches2, shuffle all...");

        try {
            RemoteConfig.shuffleAllSongs(this.activity);
        } catch (Exception e2) {
            LogManager.logThrowable(e2, true);
        }
    }

    @Override
    public void onSuccess(Object obj) {
        List list = (List) obj;
        // A null or empty list also leads to shuffling everything instead of playing nothing.
        if (list == null || list.size() <= 0) {
            LogTags.SEARCH("Found no matches, shuffle all...");
            RemoteConfig.shuffleAllSongs(this.activity);
            return;
        }
        LogTags.SEARCH("Songs found, start playing them");
        PlaybackControls.playSongsWithAds(this.activity, list, RemoteConfig.position, true);
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        // Subscription claimed; no additional handling required.
    }

    public final Activity activity;

}
