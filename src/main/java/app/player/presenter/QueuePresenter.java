/*
 * Keeps a queue list view in sync with the playback queue by listening for queue-related
 * broadcasts on the main thread. The queue, repeat, shuffle and service-connected actions rebuild
 * every row from PlaybackControls.getQueue, while metachanged only moves the current position. A
 * seeded queuechanged intent makes the first rebuild happen right after bind.
 */
package app.player.presenter;

import android.content.Intent;
import android.content.IntentFilter;

import app.ui.actions.PlaybackControls;
import app.library.model.ArtworkTrack;
import app.music.core.ui.items.QueueSongItem;
import app.music.core.ui.views.QueueView;
import app.functions.ErrorHandler;
import app.util.AppContext;
import app.util.LogTags;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.annimon.stream.function.Function;
import com.bumptech.glide.RequestManager;
import com.cantrowitz.rxbroadcast.RxBroadcast;

import io.reactivex.BackpressureStrategy;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class QueuePresenter extends BasePresenter<QueueView> {

    /**
     * Passed to every QueueSongItem that is built; it is read at rebuild time, so it should be
     * assigned before bind triggers the seeded rebuild.
     */
    public RequestManager imageLoader;

    @Override
    public void bind(QueueView view) {
        super.bind(view);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.valrezo.fuel.metachanged");
        filter.addAction("com.valrezo.fuel.repeatchanged");
        filter.addAction("com.valrezo.fuel.shufflechanged");
        filter.addAction("com.valrezo.fuel.queuechanged");
        filter.addAction("com.valrezo.fuel.serviceconnected");
        disposables.add(RxBroadcast.fromBroadcast(AppContext.context, filter)
                // Immediately subscribe and check the queue's contents.
                .startWith(new Intent("com.valrezo.fuel.queuechanged"))
                .toFlowable(BackpressureStrategy.LATEST)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(intent -> {
                    final String action = intent.getAction();
                    // The view is read once into a local, and the event is dropped if no view is
                    // bound.
                    QueueView queueView = this.view;
                    if (queueView == null) {
                        return;
                    }
                    if (action != null) {
                        switch (action) {
                            case "com.valrezo.fuel.repeatchanged":
                            case "com.valrezo.fuel.shufflechanged":
                            case "com.valrezo.fuel.queuechanged":
                            case "com.valrezo.fuel.serviceconnected":
                                LogTags.PLAYLIST_DB("Queue change broadcast");
                                // Each rebuild wraps every queued song in a new QueueSongItem and
                                // passes the full list together with the current queue position.
                                queueView.setItems(Stream.of(PlaybackControls.getQueue().getSongs())
                                        .map((Function<ArtworkTrack, QueueSongItem>) song -> new QueueSongItem(song, imageLoader))
                                        .collect(Collectors.toList()), PlaybackControls.getQueuePosition());
                                break;
                            case "com.valrezo.fuel.metachanged":
                                queueView.updatePosition(PlaybackControls.getQueuePosition());
                                break;
                        }
                    }
                }, ErrorHandler.INSTANCE));
    }
}
