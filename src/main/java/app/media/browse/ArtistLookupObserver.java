/*
 * Resolves an artist search. On a non-empty result it loads the first artist's songs and passes
 * them to an ArtistSongsObserver, which plays them in this observer's activity. On an empty result
 * or an error it passes the search string to RemoteConfig.recordServiceEvent and falls back to
 * RemoteConfig.playUnstructured with the same string.
 */
package app.media.browse;

import android.app.Activity;

import app.music.util.RemoteConfig;
import app.library.model.AlbumArtist;
import app.util.LogManager;
import app.util.LogTags;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

public final class ArtistLookupObserver implements SingleObserver {

    public final Activity activity;

    public ArtistLookupObserver(String searchString, Activity activity) {
        this.searchString = searchString;
        this.activity = activity;
    }

    /**
     * The fallback calls are wrapped, so a second failure is only logged and never escapes the
     * observer.
     */
    @Override
    public void onError(Throwable e) {
        LogManager.logThrowable(e, true);
        try {
            RemoteConfig.recordServiceEvent(this.searchString);
            LogTags.SEARCH("No artist found");
            RemoteConfig.playUnstructured(this.activity, this.searchString);
        } catch (Exception e2) {
            LogManager.logThrowable(e2, true);
        }
    }

    @Override
    public void onSuccess(Object obj) {
        List list = (List) obj;
        // Only the first match is used, and the return skips the not-found fallback below.
        if (list.size() > 0) {
            ((AlbumArtist) list.get(0)).getSongs().subscribe(new ArtistSongsObserver(this));
            return;
        }
        RemoteConfig.recordServiceEvent(this.searchString);
        LogTags.SEARCH("No artist found");
        RemoteConfig.playUnstructured(this.activity, this.searchString);
    }

    @Override
    public void onSubscribe(Disposable disposable) {

    }

    public final String searchString;
}
