/*
 * Shows the library's albums as a list that follows library changes only while the tab is resumed.
 * onResume registers the artwork observer and subscribes to the album stream; each emitted list is
 * sorted, turned into one AlbumView per album, or a single empty-state row when there are none,
 * and handed to loadItems on the main thread. onPause disposes that subscription and unregisters
 * the observer, so the two methods must stay paired. Rows are built with the imageLoader set in
 * createView, and a row click navigates through the parent LibraryController.
 */
package app.ui.fragments;

import androidx.appcompat.widget.PopupMenu;

import android.app.Activity;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.adapter.ItemAdapterContract;
import app.data.artwork.CustomArtworkTable;
import app.functions.ErrorHandler;
import app.library.model.Album;
import app.library.model.ArtworkTrack;
import app.media.browse.BrowserTree;
import app.music.actions.MediaFiles;
import app.music.core.ui.items.EmptyStateItem;
import app.music.core.ui.navigation.NavigationRoutes;
import app.ui.actions.AppServices;
import app.viewholder.ClickableViewHolder;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.RequestManagerRetriever;

import com.calrelio.amp_library.ui.fragments.LibraryController;
import com.calrelio.amp_library.ui.modelviews.AlbumView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import music.musica.musicplayer.R;

/**
 * The albums tab: the library's albums in the album sort order, each row with its artwork, name,
 * artist and song count; a click opens the album's songs and the overflow the album menu. The list
 * follows the library's changes. LibraryPageChangeListener records the tab as kind 1.
 */
public class AlbumListFragment extends BaseMusicFragment implements ClickableViewHolder.Callback {

    /**
     * Subscription made in onResume; it stays null until the first resume, which is why onPause
     * checks it before disposing.
     */
    public Disposable disposable;
    /**
     * Glide request manager bound to the hosting activity; createView sets it and every AlbumView
     * built in onResume receives it.
     */
    public RequestManager imageLoader;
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
        // Each element is cast to ArtworkTrack, so an element of another type throws
        // ClassCastException; three songs give three paths and numSongs 3, an empty list gives an
        // empty path list and 0.
        List<String> paths = new ArrayList<>();
        for (Object song : songs) {
            paths.add(((ArtworkTrack) song).path);
        }
        // The album gets a new list, so paths set on it before are replaced, not extended.
        album.paths = paths;
        album.numSongs = paths.size();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the song-list layout; its toolbar is hidden because the album tab has no title
        // bar of its own.
        View view = inflater.inflate(R.layout.fragment_song_list, container, false);
        view.findViewById(R.id.toolbar).setVisibility(View.GONE);
        imageLoader = RequestManagerRetriever.get().get(requireActivity());
        setupRecyclerView(view.findViewById(R.id.recyclerView));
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
        // Passing true also reports changes to URIs below CustomArtworkTable.URI, not only to that
        // URI itself.
        requireContext().getContentResolver().registerContentObserver(CustomArtworkTable.URI, true, artworkObserver);
        disposable = AppServices.getInstance().getAlbums().map(albums -> {
            // Sorts the emitted list in place before the rows are built, so rows follow the album
            // sort order.
            BrowserTree.sortAlbums(albums);
            List<ItemAdapterContract> items = new ArrayList<>();
            for (Album item : albums) {
                items.add(new AlbumView(item, imageLoader, adapter, this));
            }
            // An empty library still shows one row, the empty-albums message, instead of a blank
            // list.
            if (items.isEmpty()) {
                items.add(new EmptyStateItem(R.string.empty_albums));
            }
            return items;
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(items -> {
            loadItems(items, false);
        }, ErrorHandler.INSTANCE);
    }

    @Override
    public void onPause() {
        // Stops following the library, so no list is delivered after this point.
        if (disposable != null) {
            disposable.dispose();
        }
        // Matches the registration in onResume; without it every resume would add the observer
        // again.
        requireContext().getContentResolver().unregisterContentObserver(artworkObserver);
        super.onPause();
    }

    @Override
    public void onBound(ClickableViewHolder holder) {
    }

    @Override
    public void onItemClick(View view, int position, int dataPosition, ItemAdapterContract item, ClickableViewHolder holder) {
        Fragment parent = getParentFragment();
        // Only album rows inside a LibraryController parent navigate; the empty-state row or any
        // other parent makes the click do nothing.
        if (item instanceof AlbumView && parent instanceof LibraryController) {
            ((LibraryController) parent).navigate(NavigationRoutes.forAlbum(((AlbumView) item).album), null);
        }
    }

    @Override
    public void onItemSecondaryClick(View view, int position, int dataPosition, ItemAdapterContract item, ClickableViewHolder holder) {
    }

    @Override
    public boolean onItemLongClick(View view, int position, int dataPosition, ItemAdapterContract item, ClickableViewHolder holder) {
        return false;
    }

    @Override
    public void onOverflowClick(View view, int position, int dataPosition, ItemAdapterContract item, ClickableViewHolder holder) {
        Activity activity = getActivity();
        // The fragment can be detached when the click arrives; PopupMenu needs an activity, so
        // nothing is shown then.
        if (activity == null) {
            return;
        }
        PopupMenu popupMenu = new PopupMenu(activity, view);
        MediaFiles.inflateAlbumMenu(popupMenu);
        // Shuffling albums is for an artist's albums, not for one album.
        popupMenu.getMenu().findItem(R.id.albumShuffle).setVisible(false);
        // The tag editor and delete dialog are shown in the child fragment manager under fixed
        // tags; the row is cast to AlbumView without a check.
        popupMenu.setOnMenuItemClickListener(MediaFiles.createAlbumMenuListener(activity, ((AlbumView) item).album,
                tagEditor -> tagEditor.show(getChildFragmentManager(), "TagEditor"),
                deleteDialog -> deleteDialog.show(getChildFragmentManager(), "DeleteDialog"), null));
        popupMenu.show();
    }
}
