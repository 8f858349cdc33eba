/*
 * Builds the genre list from AppServices' genre stream, with onResume starting the load behind the
 * storage-permission request. Leading lists whose size matches what the adapter already shows are
 * skipped, bursts are debounced by 150 ms, and each list is sorted by natural name order and
 * wrapped in GenreView rows. The rows reach the adapter on the main thread, and onPause disposes
 * the subscription. Row taps go to the parent LibraryController, and the overflow button opens a
 * genre popup menu whose playlist submenu is filled from MediaFiles.
 */
package app.ui.fragments;

import androidx.appcompat.widget.PopupMenu;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.actions.AppServices;
import app.ui.actions.NaturalOrder;
import app.functions.ErrorHandler;
import app.library.model.GenreItem;
import app.music.actions.MediaFiles;
import app.music.core.ui.items.EmptyStateItem;
import app.music.core.ui.navigation.NavigationRoutes;
import recycler.adapter.ItemAdapter;
import recycler.adapter.SectionTitleAdapter;
import app.viewholder.ClickableViewHolder;
import app.viewholder.ViewRecycleListener;
import app.adapter.ItemAdapterContract;
import app.view.ScrollbarRecyclerView;

import com.annimon.stream.Stream;

import com.jrt.recyclerview.os.NPELinearLayoutManager;
import com.calrelio.amp_library.ui.fragments.LibraryController;
import com.calrelio.amp_library.ui.modelviews.GenreView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import music.musica.musicplayer.R;

/**
 * Genre tab. It loads genres on resume, shows them ordered by name, and opens a genre through the
 * parent LibraryController.
 */
public class GenreListFragment extends BaseMusicFragment implements ClickableViewHolder.Callback {
    /**
     * Holds the genre subscription started by the latest passing permission callback; onPause
     * disposes it but does not clear the field.
     */
    public Disposable disposable;

    @Override
    public void onPause() {
        Disposable currentDisposable = this.disposable;
        if (currentDisposable != null) {
            currentDisposable.dispose();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        MediaFiles.requestStoragePermission(() -> {
            // The permission callback may run later, so it bails out when the host is gone or
            // isAdded() is false.
            if (getActivity() != null && isAdded()) {
                // skipWhile drops only the leading run of matching lists; once one list passes,
                // every later list goes through even if its size matches. Example: with 12 genres
                // shown, emissions of 12, 12, 13 and 12 pass only 13 and the final 12.
                disposable = c.c.b.a.a_2.b(AppServices.getInstance().getGenres().skipWhile((Predicate<List<GenreItem>>) list -> {
                    // The predicate is true only when an adapter exists, shows items, and its item
                    // count equals the new list's size (so a first empty list still shows).
                    SectionTitleAdapter currentAdapter = adapter;
                    return currentAdapter != null && currentAdapter.getItemCount() != 0 && currentAdapter.getItemCount() == list.size();
                }).debounce(150L, TimeUnit.MILLISECONDS)).map(list -> {
                    // Rows are ordered by NaturalOrder.compare on genre names, and each GenreView
                    // gets the adapter plus this fragment as its click callback.
                    return Stream.of(list).sorted((Comparator<GenreItem>) (first, second) -> {
                        return NaturalOrder.compare(first.name, second.name);
                    }).map((com.annimon.stream.function.Function<GenreItem, ItemAdapterContract>) genreItem -> {
                        return new GenreView(genreItem, adapter, this);
                    }).toList();
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(list -> {
                    // An empty genre list still yields one row, a placeholder carrying the
                    // empty_genres string, instead of a blank list.
                    if (list.isEmpty()) {
                        loadItems(Collections.singletonList(new EmptyStateItem(R.string.empty_genres)), false);
                    } else {
                        loadItems(list, false);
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
        // The cast assumes the clicked row is a GenreView.
        GenreView genreView = (GenreView) itemAdapterContract;
        PopupMenu popupMenu = new PopupMenu(getActivity(), view);
        popupMenu.inflate(R.menu.menu_genre);
        // menu_genre must contain an addToPlaylist item with a submenu; it is refilled with the
        // current playlists each time a popup is built.
        MediaFiles.populateMenuWithPlaylists(popupMenu.getMenu().findItem(R.id.addToPlaylist).getSubMenu());
        Activity activity = getActivity();
        GenreItem genreItem = genreView.genre;
        // Activity and genre are captured now and handed to MediaFiles.onGenreMenuItem with a
        // null third argument.
        popupMenu.setOnMenuItemClickListener(menuItem -> MediaFiles.onGenreMenuItem(activity, genreItem, null, menuItem));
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
        GenreView genreView = (GenreView) itemAdapterContract;
        Fragment fragment = getParentFragment();
        // Only a LibraryController parent can open a genre; with any other parent the tap is
        // ignored. The route comes from NavigationRoutes.forGenre, and the second navigate
        // argument is null.
        if (fragment instanceof LibraryController) {
            LibraryController libraryController = (LibraryController) fragment;
            GenreItem genreItem = genreView.genre;
            libraryController.navigate(NavigationRoutes.forGenre(genreItem), null);
        }
    }

    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // An existing RecyclerView is reused rather than inflated again; a newly inflated one is
        // returned but not stored in this.recyclerView.
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView == null) {
            ScrollbarRecyclerView recyclerContainer = (ScrollbarRecyclerView) layoutInflater.inflate(R.layout.fragment_recycler, viewGroup, false);
            recyclerContainer.setLayoutManager(new NPELinearLayoutManager(getActivity()));
            recyclerContainer.setRecyclerListener(new ViewRecycleListener());
            recyclerView = recyclerContainer;
        }
        RecyclerView.Adapter currentAdapter = recyclerView.getAdapter();
        ItemAdapter itemAdapter = this.adapter;
        // The adapter is set only when it differs, so a reused view keeps its current adapter.
        if (currentAdapter != itemAdapter) {
            recyclerView.setAdapter(itemAdapter);
        }
        return recyclerView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
}
