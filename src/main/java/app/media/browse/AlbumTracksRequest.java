package app.media.browse;

import app.library.model.Album;
import app.util.LogManager;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * Answers a browse request for "ALBUM_<albumId>": picks the album at albumId in the list sorted as
 * the album browse list is, and has AlbumTracksObserver deliver its songs as playable items.
 */
public class AlbumTracksRequest implements SingleObserver {

    public final BrowserTree.CallbackHolder holder;
    public final List items;
    public final int albumId;

    public AlbumTracksRequest(BrowserTree browserTree, BrowserTree.CallbackHolder holder, List items, int albumId) {
        this.holder = holder;
        this.items = items;
        this.albumId = albumId;
    }

    @Override
    public void onSubscribe(Disposable disposable) {

    }

    @Override
    public void onSuccess(Object _albums) {
        List<Album> albums = (List<Album>) _albums;
        if (albums.size() > albumId) {
            // The same order as addAlbumItems, so albumId names the album that was listed.
            BrowserTree.sortAlbums(albums);
            albums.get(albumId).getSongs()
                    .subscribe(new AlbumTracksObserver(this));
        } else {
            holder.deliver(items);
        }
    }

    @Override
    public void onError(Throwable e) {
        LogManager.logThrowable(e, true);
        holder.deliver(items);
    }
}
