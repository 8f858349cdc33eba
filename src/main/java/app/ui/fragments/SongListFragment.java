/*
 * Shows a list of songs chosen by the fragment's arguments and reloads it whenever the library's
 * song stream emits. onResume subscribes and turns each emission into requestReload(null);
 * onReload then reads the songs of the genre, playlist or album named in the arguments, or of the
 * whole library, blocking until they arrive. The result is stored in the volatile songs field and
 * posted to the UI thread as SongView rows. Clicks look the clicked song up in that same field and
 * play the list from its index, so the field and the shown rows come from the same reload.
 */
package app.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.widget.PopupMenu;

import app.adapter.ItemAdapterContract;
import app.functions.ErrorHandler;
import app.library.model.Album;
import app.library.model.ArtworkTrack;
import app.library.model.GenreItem;
import app.library.model.LibraryPlaylist;
import app.music.actions.MediaFiles;
import app.music.core.ui.items.EmptyStateItem;
import app.navigation.support.NavigationFinder;
import app.ui.actions.AppServices;
import app.ui.actions.PlaybackControls;
import app.util.JobRunner;
import app.viewholder.ClickableViewHolder;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.RequestManagerRetriever;

import com.calrelio.amp_library.ui.modelviews.SongView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import music.musica.musicplayer.R;
import io.reactivex.disposables.Disposable;

/**
 * A list of songs: all songs of the library (its songs tab), or, when opened with a genre, a
 * playlist or an album, that genre's or playlist's songs or the album's in track order, under a
 * toolbar with a back arrow. A click plays the list from that song.
 */
public class SongListFragment extends BaseMusicFragment implements ClickableViewHolder.Callback<SongView> {

    /**
     * Argument keys; any one of them being present in createView gives the list a titled toolbar
     * with a back arrow, otherwise the toolbar is hidden.
     */
    public static final String ARG_GENRE = "genre";
    public static final String ARG_PLAYLIST = "playlist";
    public static final String ARG_ALBUM = "album";

    /**
     * Written on the reload thread and read on the UI thread in onItemClick, hence volatile; it
     * starts empty, so a click before the first load finds no index.
     */
    public volatile List<ArtworkTrack> songs = Collections.emptyList();
    public RequestManager imageLoader;
    /**
     * Set in onResume; onPause disposes it without a null check, so onPause relies on onResume
     * having run first.
     */
    public Disposable songsDisposable;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_song_list, container, false);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        Bundle args = getArguments();
        if (args != null && (args.containsKey(ARG_GENRE) || args.containsKey(ARG_PLAYLIST) || args.containsKey(ARG_ALBUM))) {
            // The title comes from the "page_title" argument; when absent, getString yields null
            // and the toolbar has no title.
            toolbar.setTitle(args.getString("page_title"));
            toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
            toolbar.setNavigationOnClickListener(v -> NavigationFinder.findNavigationController(this).popBackStack());
        } else {
            toolbar.setVisibility(View.GONE);
        }
        imageLoader = RequestManagerRetriever.get().get(requireActivity());
        setupRecyclerView(view.findViewById(R.id.recyclerView));
        return view;
    }

    @Override
    public int getPopupColor() {
        // Keeps the scrollbar's own colours.
        return -1;
    }

    /** Reads the songs again each time the library changes (tag edits, blacklist, deletes). */
    @Override
    public void onResume() {
        super.onResume();
        // The emitted list itself is ignored; each emission only triggers a reload, and onReload
        // reads the songs again from the source chosen by the arguments.
        songsDisposable = AppServices.getInstance().getSongs().subscribe(list -> requestReload(null), ErrorHandler.INSTANCE);
    }

    @Override
    public void onPause() {
        songsDisposable.dispose();
        super.onPause();
    }

    /** Runs on the reload thread: reads the songs and shows them. */
    @Override
    public void onReload(Object model) {
        Bundle args = getArguments();
        List<ArtworkTrack> list;
        if (args != null && args.getSerializable(ARG_GENRE) != null) {
            // blockingGet waits on the reload thread until the genre's songs are read.
            list = ((GenreItem) args.getSerializable(ARG_GENRE)).getSongs().blockingGet();
        } else if (args != null && args.getSerializable(ARG_PLAYLIST) != null) {
            list = ((LibraryPlaylist) args.getSerializable(ARG_PLAYLIST)).getSongs().blockingGet();
        } else if (args != null && args.getSerializable(ARG_ALBUM) != null) {
            long albumId = ((Album) args.getSerializable(ARG_ALBUM)).id;
            // Keeps songs whose albumId equals the album's id, orders them with sortByTrack, and
            // falls back to an empty list if the stream completes without emitting.
            list = AppServices.getInstance().getSongs(song -> song.albumId == albumId)
                    .map(matching -> (List<ArtworkTrack>) MediaFiles.sortByTrack(matching)).blockingFirst(Collections.emptyList());
        } else {
            // Without a genre, playlist or album argument the first emission of all library songs
            // is used.
            list = AppServices.getInstance().getSongs().blockingFirst(Collections.emptyList());
        }
        // A new list is stored, so later changes to the source list cannot shift the indexes used
        // by onItemClick.
        songs = new ArrayList<>(list);
        List<ItemAdapterContract> items = new ArrayList<>();
        for (ArtworkTrack song : songs) {
            SongView songView = new SongView(song, imageLoader, adapter, this);
            songView.showAlbumArt = true;
            items.add(songView);
        }
        if (items.isEmpty()) {
            // An empty result still shows one row with the empty-songs message.
            items.add(new EmptyStateItem(R.string.empty_songs));
        }
        JobRunner.runOnUiThread(() -> {
            // Rows are only loaded while the adapter exists; otherwise the job does nothing.
            if (adapter != null) {
                loadItems(items, false);
            }
        });
    }

    @Override
    public void onBound(ClickableViewHolder holder) {
    }

    @Override
    public void onItemClick(View view, int position, int dataPosition, SongView item, ClickableViewHolder holder) {
        // Reads the volatile field once so indexOf and the list handed to playback are the same
        // list; with songs A, B, C and B clicked, index is 1 and playback starts at B.
        List<ArtworkTrack> current = songs;
        int index = current.indexOf(item.song);
        // indexOf returns -1 when the clicked row's song is not in the current list, and then
        // nothing plays; a missing activity also blocks playback.
        if (index >= 0 && getActivity() != null) {
            PlaybackControls.playSongsWithAds(getActivity(), current, index, false);
        }
    }

    @Override
    public void onItemSecondaryClick(View view, int position, int dataPosition, SongView item, ClickableViewHolder holder) {
    }

    @Override
    public boolean onItemLongClick(View view, int position, int dataPosition, SongView item, ClickableViewHolder holder) {
        return false;
    }

    @Override
    public void onOverflowClick(View view, int position, int dataPosition, SongView item, ClickableViewHolder holder) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        PopupMenu popupMenu = new PopupMenu(activity, view);
        MediaFiles.inflateSongMenu(popupMenu, false);
        // Tag editor and delete dialog go through the child fragment manager under fixed tags, as
        // in the albums tab.
        popupMenu.setOnMenuItemClickListener(MediaFiles.createSongMenuListener(activity, item.song,
                tagEditor -> tagEditor.show(getChildFragmentManager(), "TagEditor"),
                deleteDialog -> deleteDialog.show(getChildFragmentManager(), "DeleteDialog"),
                null, null, null));
        popupMenu.show();
    }
}
