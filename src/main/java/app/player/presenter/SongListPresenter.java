/*
 * Presents the playback queue as a list of PlaylistSongView rows and routes row clicks and
 * overflow-menu actions back to playback. bind opens two debounced broadcast subscriptions:
 * metachanged only re-highlights the current queue position, while the queue, repeat, shuffle and
 * service-connected actions rebuild all rows. songsProvider gets the first say on clicks and long
 * clicks, and only clicks it leaves unhandled start playback. Every callback checks the view for
 * null before touching it.
 */
package app.player.presenter;

import androidx.appcompat.widget.PopupMenu;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import app.ui.actions.PlaybackControls;
import app.ui.actions.SongProvider;
import app.library.model.ArtworkTrack;
import app.ui.model.SongQueue;
import app.music.actions.MediaFiles;
import app.music.core.ui.views.SongListView;
import app.functions.ErrorHandler;
import app.audio.engine.Playlist;
import app.util.AppContext;
import app.util.LogManager;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.annimon.stream.function.Function;
import com.bumptech.glide.RequestManager;
import com.cantrowitz.rxbroadcast.RxBroadcast;
import recycler.adapter.BaseAdapter;
import app.adapter.ItemAdapterContract;
import app.viewholder.ClickableViewHolder;

import com.calrelio.amp_library.ui.modelviews.SongView;

import io.reactivex.BackpressureStrategy;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SongListPresenter extends BasePresenter<SongListView> {

    public RequestManager imageLoader;
    public SongProvider<ArtworkTrack> songsProvider;
    public final BaseAdapter adapter;
    /**
     * Held weakly so the presenter does not keep the activity alive; get() may return null once
     * the activity is gone, and that null is passed to the song menu listener.
     */
    public WeakReference<Activity> activityRef;

    public SongListPresenter(Activity context, RequestManager imageLoader, SongProvider<ArtworkTrack> songsProvider, BaseAdapter adapter) {
        this.imageLoader = imageLoader;
        this.songsProvider = songsProvider;
        this.adapter = adapter;
        activityRef = new WeakReference<>(context);
    }

    @Override
    public void bind(SongListView view) {
        super.bind(view);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.valrezo.fuel.metachanged");
        // The seed intent only triggers an initial highlight, since the handler ignores the
        // intent's action; debounce(150ms) collapses a burst of broadcasts into the last one.
        disposables.add(RxBroadcast.fromBroadcast(AppContext.context, filter)
                .startWith(new Intent("com.valrezo.fuel.queuechanged"))
                .toFlowable(BackpressureStrategy.LATEST)
                .debounce(150L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(intent -> {
                    if (this.view != null) {
                        this.view.highlightPosition(PlaybackControls.getQueuePosition(), false);
                    }
                }, ErrorHandler.INSTANCE));

        IntentFilter queueFilter = new IntentFilter();
        queueFilter.addAction("com.valrezo.fuel.repeatchanged");
        queueFilter.addAction("com.valrezo.fuel.shufflechanged");
        queueFilter.addAction("com.valrezo.fuel.queuechanged");
        queueFilter.addAction("com.valrezo.fuel.serviceconnected");
        disposables.add(RxBroadcast.fromBroadcast(AppContext.context, queueFilter)
                .startWith(new Intent("com.valrezo.fuel.queuechanged"))
                .toFlowable(BackpressureStrategy.LATEST)
                .filter(intent -> {
                    // Queue changes whose from_user extra is true are dropped, so they do not
                    // rebuild the list; every other action passes.
                    if ("com.valrezo.fuel.queuechanged".equals(intent.getAction()) && intent.getBooleanExtra("from_user", false)) {
                        LogManager.logInfo("Filtered out queue change");
                        return false;
                    }
                    return true;
                })
                .debounce(150L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(intent -> {
                    if (this.view != null) {
                        Playlist playlist = PlaybackControls.getQueue();

                        // Rows are built only when the queue is a SongQueue; any other Playlist
                        // yields an empty list. The tracks are copied before mapping.
                        List<ArtworkTrack> songs = new ArrayList<>(playlist.size());
                        if (playlist instanceof SongQueue) {
                            List<ArtworkTrack> list = ((SongQueue) playlist).getTracks();
                            List<ArtworkTrack> copy = new ArrayList<>(list.size());
                            copy.addAll(list);
                            songs.addAll(copy);
                        }

                        this.view.setItems((List) Stream.of(songs)
                                .map((Function<ArtworkTrack, SongView>) song -> {
                                    // Each row gets the shared adapter and songClickListener, and
                                    // shows the queue handle and album art.
                                    SongView songView = new PlaylistSongView(this, song, imageLoader, adapter, songClickListener);
                                    songView.showQueueHandle = true;
                                    songView.showAlbumArt = true;
                                    return songView;
                                })
                                .collect(Collectors.toList()), PlaybackControls.getQueuePosition());
                    }
                }, ErrorHandler.INSTANCE));
    }

    /**
     * Positions passed here are used as queue positions: playAt, playWithMode and setQueuePosition
     * all receive them directly.
     */
    public ClickableViewHolder.Callback<SongView> songClickListener = new ClickableViewHolder.Callback() {
        @Override
        public void onItemClick(View view, int position, int dataPosition, ItemAdapterContract adapterContract, ClickableViewHolder holder) {
            SongView songView = (SongView) adapterContract;

            // A true result from songsProvider means it consumed the click, so no playback starts.
            if (!songsProvider.handleClick(position, songView, songView.song)) {
                // Start playback & highlight row
                PlaybackControls.playAt(position);
                if (SongListPresenter.this.view != null) {
                    SongListPresenter.this.view.highlightPosition(position, true);
                }
            }
        }

        @Override
        public void onItemSecondaryClick(View view, int position, int dataPosition, ItemAdapterContract adapterContract, ClickableViewHolder holder) {
            // No-op
        }

        @Override
        public boolean onItemLongClick(View view, int position, int dataPosition, ItemAdapterContract adapterContract, ClickableViewHolder holder) {
            SongView songView = (SongView) adapterContract;

            // Long clicks are left entirely to songsProvider, and its result is returned as
            // whether the event was consumed.
            return songsProvider.handleLongClick(position, songView, songView.song);
        }

        @Override
        public void onOverflowClick(View view, int position, int dataPosition, ItemAdapterContract adapterContract, ClickableViewHolder holder) {
            final ArtworkTrack song = ((SongView) adapterContract).song;
            PopupMenu menu = new PopupMenu(view.getContext(), view);
            MediaFiles.inflateSongMenu(menu, true);
            // The lambdas passed here open the tag editor or the delete dialog on the view, remove
            // a row and call playWithMode, or move a row next to the current song.
            menu.setOnMenuItemClickListener(MediaFiles.createSongMenuListener(activityRef.get(), song, artist -> {
                if (SongListPresenter.this.view != null) {
                    SongListPresenter.this.view.showTagEditor(artist);
                }
            }, album -> {
                if (SongListPresenter.this.view != null) {
                    SongListPresenter.this.view.showDeleteDialog(album);
                }
            }, () -> {
                if (SongListPresenter.this.view != null) {
                    SongListPresenter.this.view.removeItem(position);
                }

                PlaybackControls.playWithMode(position);
            }, () -> {
                // Moves the row to just after the current song when the current song is above it:
                // queue position 3 and row 7 give 4, while row 2 gives 3.
                int queuePosition = PlaybackControls.getQueuePosition();
                int newPosition = PlaybackControls.getQueuePosition() < position ? queuePosition + 1 : queuePosition;

                if (SongListPresenter.this.view != null) {
                    SongListPresenter.this.view.moveItem(position, newPosition);
                }
                PlaybackControls.setQueuePosition(position, newPosition);
            }, null));
            menu.show();
        }

        @Override
        public void onBound(ClickableViewHolder holder) {
            if (SongListPresenter.this.view != null) {
                // Each bound holder is handed to the view while one is bound.
                SongListPresenter.this.view.attachHolder((SongView.ViewHolder) holder);
            }
        }
    };

}
