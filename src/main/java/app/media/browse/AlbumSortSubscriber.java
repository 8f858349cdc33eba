/*
 * Works as a two-stage chain. The album list result arrives here, and the chosen album's song load
 * goes to an AlbumItemsSubscriber, which reads songPosition back from this object. Errors at this
 * stage go to KoalaApp.reportError.
 */
package app.media.browse;

import app.library.model.Album;

import com.calrelio.amp_library.KoalaApp;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * Finds the album at position after sortAlbums has run and plays its songs from the one at
 * songPosition.
 */
public final class AlbumSortSubscriber implements SingleObserver {

    public final int position;

    public final int songPosition;

    public AlbumSortSubscriber(int position, int songPosition) {
        this.position = position;
        this.songPosition = songPosition;
    }

    @Override
    public void onSubscribe(Disposable disposable) {

    }

    @Override
    public void onSuccess(Object _albums) {
        List<Album> albums = (List<Album>) _albums;

        // A position at or past the end of the list ends the chain with no playback and no error
        // report.
        if (albums.size() > position) {
            BrowserTree.sortAlbums(albums);
            albums.get(position).getSongs()
                    .subscribe(new AlbumItemsSubscriber(this));
        }
    }

    @Override
    public void onError(Throwable e) {
        KoalaApp.reportError(e);
    }
}
