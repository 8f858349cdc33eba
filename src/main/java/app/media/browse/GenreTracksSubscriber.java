/*
 * Answers a browse request for one genre's tracks. The genre list arrives here, and the genre at
 * position has its songs loaded. GenreTrackMapper turns those songs into items appended to tracks,
 * and a GenreSongsSubscriber sends them using this object's callback and tracks. Out-of-range
 * positions and load errors deliver tracks through the holder instead.
 */
package app.media.browse;

import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;

import app.library.model.ArtworkTrack;
import app.library.model.GenreItem;
import app.ui.actions.SortSettings;
import app.util.LogManager;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.Collections;
import java.util.List;

public class GenreTracksSubscriber implements SingleObserver {

    public final BrowserTree.CallbackHolder callback;
    public final List tracks;
    public final int position;

    public GenreTracksSubscriber(BrowserTree browserTree, BrowserTree.CallbackHolder callback, List tracks, int position) {
        this.callback = callback;
        this.tracks = tracks;
        this.position = position;
    }

    @Override
    public void onSubscribe(Disposable disposable) {

    }

    @Override
    public void onSuccess(Object _genres) {
        List<GenreItem> genres = (List<GenreItem>) _genres;

        // An out-of-range position gets the empty list as its reply.
        if (genres.size() > position) {
            // Unlike the artist path, no sort runs: only this stored preference, true when unset,
            // decides whether the list is reversed as loaded. With genres X, Y, Z and the flag
            // false, position 0 picks Z.
            boolean sortAscending = SortSettings.getInstance().prefs.getBoolean("key_genre_songs_sort_order_asc_0", true);
            if (!sortAscending) {
                Collections.reverse(genres);
            }

            genres.get(position).getSongs()
                    .map(new GenreTrackMapper(position, tracks))
                    .subscribe(new GenreSongsSubscriber(this));
        } else {
            callback.deliver(tracks);
        }
    }

    @Override
    public void onError(Throwable e) {
        LogManager.logThrowable(e, true);
        try {
            callback.deliver(tracks);
        } catch (Exception ex) {
            LogManager.logThrowable(ex, true);
        }
    }

    /**
     * Appends one playable item per song to items and returns that same list, so empty songs leave
     * items unchanged.
     */
    public static List addGenreTrackItems(final int position, final List items, final List songs) throws Exception {
        int n = 0;
        for (final ArtworkTrack artworkTrack : (List<ArtworkTrack>) songs) {
            // Ids end in the zero-based song index. Position 1 and the first song give
            // "GENRE_TRACK_1_&!&_0".
            items.add(new MediaBrowserCompat.MediaItem(new MediaDescriptionCompat.Builder().setMediaId("GENRE_TRACK_" + position + "_&!&_" + n).setTitle(artworkTrack.title).setDescription(artworkTrack.description).build(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
            ++n;
        }
        return items;
    }
}
