package app.media.browse;

import app.library.model.Album;
import app.util.LogManager;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * Answers a browse request for "ALBUM_<albumIndex>": picks the album at albumIndex in the list
 * sorted as the album browse list is, and has AlbumTracksObserver deliver its songs as playable
 * items.
 */
public class AlbumTracksRequest implements SingleObserver {

    public final BrowserTree.CallbackHolder holder;
    public final List items;
    public final int albumIndex;

    public AlbumTracksRequest(BrowserTree browserTree, BrowserTree.CallbackHolder holder, List items, int albumIndex) {
        this.holder = holder;
        this.items = items;
        this.albumIndex = albumIndex;
    }

    @Override
    public void onSubscribe(Disposable disposable) {

    }

    @Override
    public void onSuccess(Object _albums) {
        // sortAlbums reorders this list in place before the index is used.
        List<Album> albums = (List<Album>) _albums;
        // An index at or past the list size cannot name an album, so the request is answered with
        // items as they are.
        if (albums.size() > albumIndex) {
            // The same order as addAlbumItems, so albumIndex names the album that was listed.
            BrowserTree.sortAlbums(albums);
            albums.get(albumIndex).getSongs()
                    .subscribe(new AlbumTracksObserver(this));
        } else {
            holder.deliver(items);
        }
    }

    @Override
    public void onError(Throwable e) {
        LogManager.logThrowable(e, true);
        // On error the request is still answered, with items, after the error is logged.
        holder.deliver(items);
    }
}
