/*
 * Turns a loaded list of tracks into playable browse items for one album and hands them back
 * through the request it was built with. Items are added to the request's own list. Both the
 * success and the error path deliver whatever that list holds. Delivery failures are logged rather
 * than thrown.
 */
package app.media.browse;

import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;

import app.library.model.ArtworkTrack;
import app.util.LogManager;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class AlbumTracksObserver implements SingleObserver {
    public AlbumTracksObserver(AlbumTracksRequest holder) {
        this.request = holder;
    }

    @Override
    public void onSuccess(Object obj) {
        int tIndex = 0;
        for (ArtworkTrack t : (List<ArtworkTrack>) obj) {
            // Ids take the form ALBUM_TRACK_<album>_&!&_<track>. For example, the third track of
            // album 2 gives ALBUM_TRACK_2_&!&_2, which BrowserTree.playMediaId splits back into
            // the two indices.
            MediaBrowserCompat.MediaItem mi = new MediaBrowserCompat.MediaItem(new MediaDescriptionCompat.Builder()
                    .setMediaId("ALBUM_TRACK_" + this.request.albumIndex + "_&!&_" + tIndex)
                    .setTitle(t.title)
                    .setDescription(t.description).build(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE);
            this.request.items.add(mi);
            tIndex++;
        }
        try {
            // Failures during delivery are logged, not thrown from the observer.
            this.request.holder.deliver(this.request.items);
        } catch (Throwable e) {
            LogManager.logThrowable(e, true);
        }
    }

    @Override
    public void onSubscribe(Disposable disposable) {

    }

    /**
     * On error the request's list is delivered as it stands, so the browse call still gets an
     * answer.
     */
    @Override
    public void onError(Throwable e) {
        LogManager.logThrowable(e, true);
        try {
            this.request.holder.deliver(this.request.items);
        } catch (Throwable e2) {
            LogManager.logThrowable(e2, true);
        }
    }

    public final AlbumTracksRequest request;

}
