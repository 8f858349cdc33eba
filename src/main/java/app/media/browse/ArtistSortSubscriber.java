/*
 * Turns a loaded artist list into playback. After a range check it orders the list by SortSettings
 * and picks the artist at position. It then hands that artist's song load to an
 * ArtistItemsSubscriber, which reads songPosition back from here.
 */
package app.media.browse;

import app.library.model.AlbumArtist;
import app.ui.actions.SortSettings;

import com.calrelio.amp_library.KoalaApp;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.Collections;
import java.util.List;

/**
 * Finds the artist at position in the list ordered by the current setting and plays its songs,
 * starting at songPosition.
 */
public final class ArtistSortSubscriber implements SingleObserver {

    public final int position;
    public final int songPosition;

    public ArtistSortSubscriber(int position, int songPosition) {
        this.position = position;
        this.songPosition = songPosition;
    }

    @Override
    public void onSubscribe(Disposable disposable) {

    }

    @Override
    public void onSuccess(Object _artists) {
        List<AlbumArtist> artists = (List<AlbumArtist>) _artists;

        if (artists.size() > position) {
            // The direction is read before sorting, and a descending setting reverses the sorted
            // list. If sortArtists leaves A, B, C, a descending setting makes position 0 pick C.
            boolean sortAscending = SortSettings.getInstance().isArtistsSortAscending();
            SortSettings.getInstance().sortArtists(artists);
            if (!sortAscending) {
                Collections.reverse(artists);
            }
            artists.get(position).getSongs()
                    .subscribe(new ArtistItemsSubscriber(this));
        }
    }

    @Override
    public void onError(Throwable e) {
        KoalaApp.reportError(e);
    }
}
