/*
 * Playlist tab. onReload, behind the storage-permission request, zips the built-in playlists with
 * those read from PlaylistStore, sorts them and shows them as PlaylistView rows, or a single
 * empty-state row. updateReceiver answers broadcasts with requestReload(null); onResume registers
 * it and onPause unregisters it and disposes the pending load. Taps go to a parent implementing
 * PlaylistSelectionListener, and the overflow button opens a playlist menu handled by
 * PlaylistMenuListener. onCreate and onResume switch PlaylistStore sync off and on through
 * background jobs.
 */
package app.ui.fragments;

import androidx.appcompat.widget.PopupMenu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.playlists.PlaylistStore;
import app.playlists.PlaylistInfo;
import app.util.AppUtils;
import app.util.JobRunner;
import app.ui.actions.AppSettings;
import app.ui.actions.NaturalOrder;
import app.functions.ErrorHandler;
import app.library.model.LibraryPlaylist;
import app.music.actions.MediaFiles;
import app.music.core.ui.actions.PlaylistMenuListener;
import app.music.core.ui.items.EmptyStateItem;
import app.music.core.ui.items.PlaylistView;
import app.viewholder.ClickableViewHolder;
import app.viewholder.ViewRecycleListener;
import app.adapter.ItemAdapterContract;
import app.view.ScrollbarRecyclerView;

import com.annimon.stream.Stream;

import com.jrt.recyclerview.os.NPELinearLayoutManager;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import music.musica.musicplayer.R;

public class PlaylistListFragment extends BaseMusicFragment implements ClickableViewHolder.Callback {
    /**
     * Parent fragment that receives playlist taps; null when the parent doesn't implement the
     * interface or after detach.
     */
    public PlaylistSelectionListener listener;
    /**
     * Holds only the latest reload's subscription, and onPause disposes that one.
     */
    public Disposable playlistDisposable;
    /**
     * The same receiver object is registered under two filters in onResume and unregistered once
     * in onPause.
     */
    public BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every matching broadcast, whatever its action or data, asks for a reload with a null
            // argument.
            PlaylistListFragment.this.requestReload(null);
        }
    };

    /**
     * onAttach looks for this only on the parent fragment, never on the activity.
     */
    public interface PlaylistSelectionListener {
        void onPlaylistSelected(LibraryPlaylist playlist);
    }

    @Override
    public void onDetach() {
        // Clears the listener picked up in onAttach, so taps after this point are no longer forwarded.
        super.onDetach();
        this.listener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels any pending load and unregisters the receiver that onResume registered.
        Disposable disposable = this.playlistDisposable;
        if (disposable != null) {
            disposable.dispose();
        }
        AppUtils.unregisterReceiverSafely(getActivity(), this.updateReceiver);
    }

    @Override
    public void onReload(Object obj) {
        MediaFiles.requestStoragePermission(() -> {
            // The permission callback may run later, so it skips the load when the host is gone or
            // isAdded() is false.
            if (getActivity() != null && isAdded()) {
                // defer builds both lists only at subscription time, so PlaylistStore is read on
                // the io scheduler set by subscribeOn. Each deferred source emits exactly one
                // list, so zip yields one merged list per load.
                playlistDisposable = c.c.b.a.a_2.b(Observable.zip(Observable.defer((Callable) ((Callable<ObservableSource>) () -> {
                    ArrayList list = new ArrayList<>();
                    // podcasts() may return null, in which case only the two fixed entries,
                    // recently added and most played, are built in.
                    LibraryPlaylist builtIn = LibraryPlaylist.podcasts();
                    if (builtIn != null) {
                        list.add(builtIn);
                    }
                    list.add(LibraryPlaylist.recentlyAdded);
                    list.add(LibraryPlaylist.mostPlayed);
                    return Observable.just(list);
                })), Observable.defer((Callable) ((Callable<ObservableSource>) () -> {
                    // An empty store gives an empty list here, leaving only the built-ins.
                    ArrayList<PlaylistInfo> records = PlaylistStore.getPlaylists(AppSettings.context);
                    ArrayList playlists = new ArrayList<>();
                    for (PlaylistInfo record : records) {
                        // Each stored record becomes a LibraryPlaylist built from its id and name,
                        // with fixed values for the other arguments.
                        playlists.add(new LibraryPlaylist(5, record.id, record.name, true, true, true, true, true));
                    }
                    return Observable.just(playlists);
                })), (builtIns, stored) -> {
                    // Built-ins come first in the merged list, but the two sorts below decide the
                    // final order.
                    ArrayList merged = new ArrayList<>();
                    merged.addAll((List) builtIns);
                    merged.addAll((List) stored);
                    return merged;
                }).debounce(150L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())).map(list -> {
                    // Sorted once by name and then again by group, both with NaturalOrder and
                    // stable, so the groups keep their order and each is ordered by name, then
                    // wrapped as PlaylistView rows.
                    return Stream.of((List<LibraryPlaylist>) list).sorted((Comparator<LibraryPlaylist>) (first, second) -> {
                        // Example: entries a and b in group 1 and c in group 0 come out of the
                        // name sort as a, b, c and out of the group sort as c, a, b.
                        return NaturalOrder.compare(first.name, second.name);
                    }).sorted((Comparator<LibraryPlaylist>) (first, second) -> {
                        return NaturalOrder.compare(first.order, second.order);
                    }).map((com.annimon.stream.function.Function<LibraryPlaylist, ItemAdapterContract>) playlist -> {
                        return new PlaylistView(playlist, adapter, this);
                    }).toList();
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(list -> {
                    // The empty case swaps in one EmptyStateItem row with the empty_playlist text,
                    // so the adapter never shows a blank list.
                    if (((List) list).isEmpty()) {
                        loadItems(Collections.singletonList(new EmptyStateItem(R.string.empty_playlist)), false);
                    } else {
                        loadItems((List) list, false);
                    }
                }, ErrorHandler.INSTANCE);
            }
        });
    }

    @Override
    public void onBound(ClickableViewHolder itemClickListener) {
    }

    @Override
    public void onOverflowClick(View view, int position, int dataPosition, ItemAdapterContract itemAdapterContract, ClickableViewHolder itemClickListener) {
        PlaylistView playlistView = (PlaylistView) itemAdapterContract;
        PopupMenu popupMenu = new PopupMenu(getActivity(), view);
        // MediaFiles.inflatePlaylistMenu chooses the items for this particular playlist.
        MediaFiles.inflatePlaylistMenu(popupMenu, playlistView.playlist);
        androidx.fragment.app.FragmentActivity activity = getActivity();
        LibraryPlaylist playlist = playlistView.playlist;
        // The listener acts on the activity and playlist captured at this point, with null as its
        // third argument.
        popupMenu.setOnMenuItemClickListener(new PlaylistMenuListener(activity, playlist, null));
        popupMenu.show();
    }

    @Override
    public void onItemSecondaryClick(View view, int position, int dataPosition, ItemAdapterContract itemAdapterContract, ClickableViewHolder itemClickListener) {
    }

    @Override
    public boolean onItemLongClick(View view, int position, int dataPosition, ItemAdapterContract itemAdapterContract, ClickableViewHolder itemClickListener) {
        return false;
    }

    @Override
    public void onItemClick(View view, int position, int dataPosition, ItemAdapterContract itemAdapterContract, ClickableViewHolder itemClickListener) {
        PlaylistView playlistView = (PlaylistView) itemAdapterContract;
        // Selection is only forwarded when onAttach found a parent implementing
        // PlaylistSelectionListener.
        PlaylistSelectionListener playlistSelectionListener = this.listener;
        if (playlistSelectionListener != null) {
            playlistSelectionListener.onPlaylistSelected(playlistView.playlist);
        }
    }

    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Each call inflates a new RecyclerView, wires it to the adapter and stores it in
        // this.recyclerView, replacing any earlier one.
        ScrollbarRecyclerView recyclerContainer = (ScrollbarRecyclerView) layoutInflater.inflate(R.layout.fragment_recycler, viewGroup, false);
        recyclerContainer.setLayoutManager(new NPELinearLayoutManager(getActivity()));
        recyclerContainer.setRecyclerListener(new ViewRecycleListener());
        recyclerContainer.setAdapter(this.adapter);
        this.recyclerView = recyclerContainer;
        return recyclerContainer;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Playlist sync is switched off through JobRunner on creation and switched back on in onResume.
        JobRunner.runBackground(() -> PlaylistStore.setSyncEnabled(AppSettings.context, false));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Fragment fragment = getParentFragment();
        // The listener is only set when the parent fragment implements the interface, and it is
        // cleared again in onDetach.
        if (fragment instanceof PlaylistSelectionListener) {
            this.listener = (PlaylistSelectionListener) fragment;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables sync, then listens for media scanner, unmount and playlist-update broadcasts
        // until onPause unregisters.
        JobRunner.runBackground(() -> PlaylistStore.setSyncEnabled(AppSettings.context, true));
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.MEDIA_SCANNER_STARTED");
        intentFilter.addAction("android.intent.action.MEDIA_SCANNER_FINISHED");
        intentFilter.addAction("android.intent.action.MEDIA_UNMOUNTED");
        // The system sends these three with a file: URI; the app's own update has no data.
        intentFilter.addDataScheme("file");
        AppUtils.registerReceiverSafely(getActivity(), this.updateReceiver, intentFilter);
        // A second filter without a data scheme is needed, because a filter with a scheme matches
        // only intents that carry data.
        intentFilter = new IntentFilter();
        intentFilter.addAction("OUR_PLAYLISTS_UPDATED");
        AppUtils.registerReceiverSafely(getActivity(), this.updateReceiver, intentFilter);
    }
}
