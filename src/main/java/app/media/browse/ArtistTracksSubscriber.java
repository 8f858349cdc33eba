/*
 * Answers a browse request for one artist's tracks. The artist list arrives here and is ordered as
 * in the artist view. The artist at position has its songs loaded, turned by ArtistTrackMapper
 * into playable items appended to tracks, and passed to an ArtistSongsSubscriber. A position out
 * of range, or any load error, sends tracks through the callback holder instead.
 */
package app.media.browse;

import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;

import app.library.model.AlbumArtist;
import app.library.model.ArtworkTrack;
import app.ui.actions.SortSettings;
import app.util.LogManager;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.Collections;
import java.util.List;

public class ArtistTracksSubscriber implements SingleObserver {

    public final BrowserTree.CallbackHolder callback;
    public final List tracks;
    public final int position;

    public ArtistTracksSubscriber(BrowserTree browserTree, BrowserTree.CallbackHolder callback, List tracks, int position) {
        this.callback = callback;
        this.tracks = tracks;
        this.position = position;
    }

    @Override
    public void onSubscribe(Disposable disposable) {

    }

    @Override
    public void onSuccess(Object _artists) {
        List<AlbumArtist> artists = (List<AlbumArtist>) _artists;

        // An out-of-range position gets the empty list as its reply.
        if (artists.size() > position) {

            boolean sortAscending = SortSettings.getInstance().isArtistsSortAscending();

            // sortAscending is read first, and reversing after sortArtists gives the descending
            // order, so position indexes the same order ArtistSortSubscriber uses.
            SortSettings.getInstance().sortArtists(artists);

            if (!sortAscending) {
                Collections.reverse(artists);
            }

            artists.get(position).getSongs()
                    .map(new ArtistTrackMapper(position, tracks))
                    .subscribe(new ArtistSongsSubscriber(this));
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
     * Appends one playable item per song to items and returns that same list, so an empty songs
     * list returns items unchanged. Ids join "ARTIST_TRACK_", position, "_&!&_" and the zero-based
     * song index: position 3 with the second song gives "ARTIST_TRACK_3_&!&_1".
     */
    public static List addArtistTrackItems(int position, List items, List songs) throws Exception {
        int songCount = 0;

        for (ArtworkTrack song : (List<ArtworkTrack>) songs) {
            MediaBrowserCompat.MediaItem trackItem = new MediaBrowserCompat.MediaItem(
                new MediaDescriptionCompat.Builder()
                    .setMediaId("ARTIST_TRACK_" + position + "_&!&_" + songCount)
                    .setTitle(song.title)
                    .setDescription(song.description)
                    .build(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE
            );
            items.add(trackItem);
            songCount++;
        }
        return items;
    }
}
