package app.media.browse;

import app.library.model.GenreItem;
import app.ui.actions.PlaybackControls;
import app.ui.actions.SortSettings;

import com.calrelio.amp_library.KoalaApp;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.Collections;
import java.util.List;

/**
 * Finds the genre at position in the order the genre browse list uses and plays its songs from the
 * song at index songPosition.
 */
public final class GenreTracksObserver implements SingleObserver {

    public final int position;
    public final int songPosition;

    public GenreTracksObserver(int position, int songPosition) {
        this.position = position;
        this.songPosition = songPosition;
    }

    /**
     * The disposable is not kept, so this observer cannot cancel the subscription.
     */
    @Override
    public void onSubscribe(Disposable disposable) {

    }

    @Override
    public void onSuccess(Object _genres) {
        // Unchecked cast: the Single must emit a List of GenreItem, or get(position) fails.
        List<GenreItem> genres = (List<GenreItem>) _genres;

        // An out-of-range position plays nothing.
        if (genres.size() > position) {
            // The same order as addGenreItems: as delivered, reversed for descending.
            boolean sortAscending = SortSettings.getInstance().prefs.getBoolean("key_genre_songs_sort_order_asc_0", true);
            if (!sortAscending) {
                // Reverses the delivered list in place, so the emitter's list changes order too.
                Collections.reverse(genres);
            }
            // getSongs is a separate subscription; its errors go to reportError, not to onError.
            genres.get(position).getSongs()
                    .subscribe(songs -> PlaybackControls.playSongsWithAds(null, songs, songPosition, false), KoalaApp::reportError);
        }
    }

    @Override
    public void onError(Throwable e) {
        KoalaApp.reportError(e);
    }
}
