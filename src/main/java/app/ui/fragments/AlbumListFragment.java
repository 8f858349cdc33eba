package app.ui.fragments;

import a.b.q.k0;

import android.app.Activity;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemAdapterContract;
import app.data.artwork.CustomArtworkTable;
import app.functions.ErrorHandler;
import app.library.model.Album;
import app.library.model.ArtworkTrack;
import app.media.browse.BrowserTree;
import app.music.actions.MediaFiles;
import app.music.core.ui.items.EmptyStateItem;
import app.music.core.ui.navigation.NavigationRoutes;
import app.navigation.support.NavigationFinder;
import app.ui.actions.AppServices;
import app.ui.actions.PlaybackControls;
import app.viewholder.ClickableViewHolder;

import c.f.a.m_2;

import com.calrelio.amp_library.ui.fragments.LibraryController;
import com.calrelio.amp_library.ui.modelviews.AlbumView;
import com.calrelio.amp_library.ui.modelviews.SongView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import music.musica.musicplayer.R;

/**
 * The albums tab: the library's albums in the album sort order, each row with its artwork, name,
 * artist and song count; a click opens the album's songs and the overflow the album menu. Opened
 * with an album (ARG_ALBUM), it lists that album's songs in track order under a toolbar with a
 * back arrow, and a click plays them from that song. Both lists follow the library's changes.
 * LibraryPageChangeListener records the tab as kind 1.
 */
public class AlbumListFragment extends BaseMusicFragment implements ClickableViewHolder.Callback {

    public static final String ARG_ALBUM = "album";

    public Disposable disposable;
    public m_2 imageLoader;
    public volatile List<ArtworkTrack> songs = Collections.emptyList();
    /** A saved artwork choice draws the rows' pictures again. */
    public ContentObserver artworkObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            notifyAllChanged();
        }
    };

    /**
     * Gives the album the songs read for it: their file paths and their count.
     */
    public static void attachSongs(Album album, List songs) {
        List<String> paths = new ArrayList<>();
        for (Object song : songs) {
            paths.add(((ArtworkTrack) song).path);
        }
        album.paths = paths;
        album.numSongs = paths.size();
    }

    /** The album whose songs this screen lists, or null for the albums tab. */
    public Album getAlbum() {
        return getArguments() != null ? (Album) getArguments().getSerializable(ARG_ALBUM) : null;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_song_list, container, false);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        if (getAlbum() != null) {
            toolbar.setTitle(getArguments().getString("page_title"));
            toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
            toolbar.setNavigationOnClickListener(v -> NavigationFinder.findNavigationController(this).popBackStack());
        } else {
            toolbar.setVisibility(View.GONE);
        }
        imageLoader = c.f.a.s.j_2.f.a(requireActivity());
        setupRecyclerView((RecyclerView) view.findViewById(R.id.recyclerView));
        return view;
    }

    @Override
    public int getPopupColor() {
        // Keeps the scrollbar's own colours.
        return -1;
    }

    @Override
    public void onResume() {
        super.onResume();
        requireContext().getContentResolver().registerContentObserver(CustomArtworkTable.URI, true, artworkObserver);
        Album album = getAlbum();
        Observable<List<ItemAdapterContract>> rows;
        if (album == null) {
            rows = AppServices.getInstance().getAlbums().map(albums -> {
                BrowserTree.sortAlbums(albums);
                List<ItemAdapterContract> items = new ArrayList<>();
                for (Album item : albums) {
                    items.add(new AlbumView(item, imageLoader, adapter, this));
                }
                return items;
            });
        } else {
            rows = AppServices.getInstance().getSongs(song -> song.albumId == album.id).map(list -> {
                songs = MediaFiles.sortByTrack(list);
                List<ItemAdapterContract> items = new ArrayList<>();
                for (ArtworkTrack song : songs) {
                    items.add(new SongView(song, imageLoader, adapter, this));
                }
                return items;
            });
        }
        disposable = rows.observeOn(f.a.u.b.a_2.a()).subscribe(items -> {
            if (items.isEmpty()) {
                items.add(new EmptyStateItem(album == null ? R.string.empty_albums : R.string.empty_songs));
            }
            loadItems(items, false);
        }, ErrorHandler.INSTANCE);
    }

    @Override
    public void onPause() {
        // Stops following the library, so no list is delivered after this point.
        if (disposable != null) {
            disposable.dispose();
        }
        requireContext().getContentResolver().unregisterContentObserver(artworkObserver);
        super.onPause();
    }

    @Override
    public void onBound(ClickableViewHolder holder) {
    }

    @Override
    public void onItemClick(View view, int i, int i2, ItemAdapterContract item, ClickableViewHolder holder) {
        Fragment parent = getParentFragment();
        if (item instanceof AlbumView && parent instanceof LibraryController) {
            ((LibraryController) parent).navigate(NavigationRoutes.forAlbum(((AlbumView) item).album), null);
        } else if (item instanceof SongView && getActivity() != null) {
            List<ArtworkTrack> current = songs;
            int index = current.indexOf(((SongView) item).song);
            if (index >= 0) {
                PlaybackControls.playSongsWithAds(getActivity(), current, index, false);
            }
        }
    }

    @Override
    public void onItemSecondaryClick(View view, int i, int i2, ItemAdapterContract item, ClickableViewHolder holder) {
    }

    @Override
    public boolean onItemLongClick(View view, int i, int i2, ItemAdapterContract item, ClickableViewHolder holder) {
        return false;
    }

    @Override
    public void onOverflowClick(View view, int i, int i2, ItemAdapterContract item, ClickableViewHolder holder) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        k0 popupMenu = new k0(activity, view);
        if (item instanceof AlbumView) {
            MediaFiles.inflateAlbumMenu(popupMenu);
            // Shuffling albums is for an artist's albums, not for one album.
            popupMenu.b.findItem(R.id.albumShuffle).setVisible(false);
            popupMenu.e = MediaFiles.createAlbumMenuListener(activity, ((AlbumView) item).album,
                    tagEditor -> tagEditor.show(getChildFragmentManager(), "TagEditor"),
                    deleteDialog -> deleteDialog.show(getChildFragmentManager(), "DeleteDialog"), null);
        } else {
            MediaFiles.inflateSongMenu(popupMenu, false);
            popupMenu.e = MediaFiles.createSongMenuListener(activity, ((SongView) item).song,
                    tagEditor -> tagEditor.show(getChildFragmentManager(), "TagEditor"),
                    deleteDialog -> deleteDialog.show(getChildFragmentManager(), "DeleteDialog"),
                    null, null, null);
        }
        popupMenu.a();
    }
}
