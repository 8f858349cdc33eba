/*
 * Lists the play queue and marks the current song. QueuePresenter is bound in createView with a
 * Glide request manager. It pushes the queue through setItems and position moves through
 * updatePosition, which store the list and index in volatile fields and notify QueueCallbacks.
 * onReload builds rows off the UI thread and loads them on it, and onBound styles each row. A row
 * tap plays that queue position, and the overflow menu hands the row's song to MediaFiles.
 */
package com.calrelio.amp_library.ui.fragments;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.widget.PopupMenu;

import app.adapter.ItemAdapterContract;
import app.dialogs.DeleteDialog;
import app.music.actions.MediaFiles;
import app.music.core.ui.items.EmptyStateItem;
import app.music.core.ui.items.QueueSongItem;
import app.music.core.ui.views.QueueView;
import app.navigation.support.NavigationFinder;
import app.player.presenter.QueuePresenter;
import app.ui.actions.PlaybackControls;
import app.ui.fragments.QueueCallbacks;
import app.util.JobRunner;
import app.viewholder.ClickableViewHolder;

import com.calrelio.amp_library.ui.modelviews.SongView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import music.musica.musicplayer.R;
import io.reactivex.Single;

/**
 * The play queue: its songs in play order with the current one in bold. A tap plays the row; a
 * row's menu adds it to a playlist, removes it from the queue or deletes the song.
 */
public class QueueListFragment extends QueueFragment implements QueueView, ClickableViewHolder.Callback<SongView> {

    public final QueuePresenter presenter = new QueuePresenter();
    public final QueueCallbacks callbacks = new QueueCallbacks(this);
    /**
     * Volatile because the presenter writes it and the reload thread reads it. setItems replaces
     * the whole list instead of changing it in place.
     */
    public volatile List<QueueSongItem> items = Collections.emptyList();
    /**
     * Adapter index of the highlighted row, compared with holder positions in onBound.
     */
    public volatile int currentPosition;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_song_list, container, false);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.queue);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(v -> NavigationFinder.findNavigationController(this).popBackStack());
        setupRecyclerView(view.findViewById(R.id.recyclerView));
        // A request manager taken from the activity ties the presenter's image loads to that
        // activity's lifecycle.
        presenter.imageLoader = com.bumptech.glide.manager.RequestManagerRetriever.get().get(requireActivity());
        presenter.bind(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unbinds before super so no presenter update reaches a view that is being torn down.
        presenter.unbind(this);
        super.onDestroyView();
    }

    @Override
    public int getPopupColor() {
        // Keeps the scrollbar's own colours.
        return -1;
    }

    @Override
    public void setItems(List<QueueSongItem> items, int currentPosition) {
        for (QueueSongItem item : items) {
            // Each item gets a weak reference back to this fragment, so items kept elsewhere do
            // not hold it in memory.
            item.listenerRef = new WeakReference<>(this);
        }
        this.items = items;
        this.currentPosition = currentPosition;
        callbacks.onQueueChanged();
    }

    @Override
    public void updatePosition(int currentPosition) {
        // Rebinds both the old and the new row. For example, moving from 2 to 3 makes row 2 normal
        // and row 3 bold.
        int previous = this.currentPosition;
        this.currentPosition = currentPosition;
        callbacks.onItemChanged(previous, null);
        callbacks.onItemChanged(currentPosition, null);
    }

    /** Runs on the reload thread: shows the queue the presenter gave last. */
    @Override
    public void onReload(Object model) {
        // Copies the list so the empty-state row can be added without touching items. An empty
        // queue shows a single "empty playlist" row.
        List<ItemAdapterContract> rows = new ArrayList<>(items);
        if (rows.isEmpty()) {
            rows.add(new EmptyStateItem(R.string.empty_playlist));
        }
        JobRunner.runOnUiThread(() -> {
            // The adapter can be gone if the view was destroyed while the reload ran.
            if (adapter != null) {
                loadItems(rows, true);
            }
        });
    }

    /** Marks the current song's row. */
    @Override
    public void onBound(ClickableViewHolder holder) {
        // The adapter position is compared with currentPosition directly, so rows index the queue
        // one to one.
        boolean current = holder.getAdapterPosition() == currentPosition;
        holder.itemView.setActivated(current);
        ((SongView.ViewHolder) holder).title.setTypeface(null, current ? Typeface.BOLD : Typeface.NORMAL);
    }

    @Override
    public void onItemClick(View view, int position, int dataPosition, SongView item, ClickableViewHolder holder) {
        // The adapter position is used as the queue index.
        PlaybackControls.playAt(position);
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
        popupMenu.inflate(R.menu.menu_queue);
        MediaFiles.populateMenuWithPlaylists(popupMenu.getMenu().findItem(R.id.addToPlaylist).getSubMenu());
        // The song is wrapped in a one-item Single. A delete request shows DeleteDialog as a child
        // fragment, and the play action plays this row's position.
        popupMenu.setOnMenuItemClickListener(menuItem -> MediaFiles.onQueueMenuItem(activity, Single.fromCallable(() -> Collections.singletonList(item.song)), null,
                deleteDialog -> ((DeleteDialog) deleteDialog).show(getChildFragmentManager(), "DeleteDialog"),
                () -> PlaybackControls.playWithMode(position), menuItem));
        popupMenu.show();
    }
}
