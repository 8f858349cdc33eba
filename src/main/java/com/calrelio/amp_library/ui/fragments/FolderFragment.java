/*
 * Shows one directory's folders and audio files as a list and reloads it to move between
 * directories. onReload runs on the reload thread: it picks the directory, builds an EntryView for
 * each entry returned by FolderBrowser.loadEntries, and posts the list to the UI thread. A folder
 * click calls requestReload with that folder, and the folder comes back to onReload as its model.
 * The overflow menu chosen per entry type calls requestReload(null) after a rename or delete,
 * which keeps the current directory. EntryView rows hold their entry and are compared by it.
 */
package com.calrelio.amp_library.ui.fragments;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.widget.PopupMenu;

import app.adapter.ItemAdapterContract;
import app.adapter.WeakBaseAdapter;
import app.functions.Action;
import app.functions.Callback;
import app.library.model.BaseFileObject;
import app.library.model.FileItem;
import app.library.model.FolderEntry;
import app.music.actions.MediaFiles;
import app.music.core.ui.items.EmptyStateItem;
import app.navigation.support.NavigationFinder;
import app.tagwrite.TagEditorDialog;
import app.ui.actions.FolderBrowser;
import app.ui.actions.PlaybackControls;
import app.ui.actions.SortKeys;
import app.ui.fragments.BaseMusicFragment;
import app.util.JobRunner;
import app.viewholder.ClickableViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import music.musica.musicplayer.R;

/**
 * Folder browser: the folders and audio files of a directory, starting at the chosen initial
 * folder or the device storage. A folder click opens it, ".." goes up, a file click plays it.
 */
public class FolderFragment extends BaseMusicFragment implements ClickableViewHolder.Callback<FolderFragment.EntryView> {

    public final FolderBrowser browser = new FolderBrowser();
    /** The directory shown; read and written on the reload thread. */
    public volatile File directory;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The song-list layout is reused. The title comes from the "page_title" argument, or is
        // null without arguments, and the back icon pops the navigation stack.
        View view = inflater.inflate(R.layout.fragment_song_list, container, false);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        Bundle args = getArguments();
        toolbar.setTitle(args != null ? args.getString("page_title") : null);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(v -> NavigationFinder.findNavigationController(this).popBackStack());
        setupRecyclerView(view.findViewById(R.id.recyclerView));
        return view;
    }

    @Override
    public int getPopupColor() {
        return -1;
    }

    /** Runs on the reload thread; the model, when given, is the directory to open. */
    @Override
    public void onReload(Object model) {
        // A File model always wins. A non-File model, as from requestReload(null), keeps the
        // current directory. Only the first load falls back to the browser's initial folder or to
        // external storage.
        if (model instanceof File) {
            directory = (File) model;
        } else if (directory == null) {
            directory = browser.hasInitialDir() ? browser.initialDir() : Environment.getExternalStorageDirectory();
        }
        // The list is built from this local copy, so all its rows come from one directory even if
        // directory changes meanwhile.
        File dir = directory;
        List<ItemAdapterContract> items = new ArrayList<>();
        // loadEntries puts the ".." entry first
        for (BaseFileObject entry : browser.loadEntries(dir)) {
            items.add(new EntryView(entry, adapter, this));
        }
        // A directory with no entries shows a single empty-folder placeholder row.
        if (items.isEmpty()) {
            items.add(new EmptyStateItem(R.string.empty_folder));
        }
        JobRunner.runOnUiThread(() -> {
            // The view may be gone by the time this runs on the UI thread; with no adapter the
            // result is dropped.
            if (adapter != null) {
                loadItems(items, false);
            }
        });
    }

    @Override
    public void onBound(ClickableViewHolder holder) {
    }

    @Override
    public void onItemClick(View view, int position, int dataPosition, EntryView item, ClickableViewHolder holder) {
        if (item.entry instanceof FolderEntry) {
            // This reload passes the folder as the model, and onReload switches to it.
            requestReload(new File(item.entry.path));
        } else {
            PlaybackControls.playFromUri(Uri.fromFile(new File(item.entry.path)));
        }
    }

    @Override
    public void onItemSecondaryClick(View view, int position, int dataPosition, EntryView item, ClickableViewHolder holder) {
    }

    @Override
    public boolean onItemLongClick(View view, int position, int dataPosition, EntryView item, ClickableViewHolder holder) {
        return false;
    }

    @Override
    public void onOverflowClick(View view, int position, int dataPosition, EntryView item, ClickableViewHolder holder) {
        Activity activity = getActivity();
        PopupMenu popupMenu = new PopupMenu(activity, view);
        popupMenu.inflate(item.entry instanceof FolderEntry ? R.menu.menu_folder : R.menu.menu_file);
        // Both menus must contain addToPlaylist, because its submenu is filled with the playlists
        // without a null check.
        MediaFiles.populateMenuWithPlaylists(popupMenu.getMenu().findItem(R.id.addToPlaylist).getSubMenu());
        // A rename or a delete shows the folder again.
        Action reload = () -> requestReload(null);
        // The two branches share the reload actions; only the file branch also gets a callback
        // that shows the tag editor on the child fragment manager.
        popupMenu.setOnMenuItemClickListener(item.entry instanceof FolderEntry
                ? menuItem -> MediaFiles.onFolderMenuItem((FolderEntry) item.entry, activity, null, reload, reload, menuItem)
                : menuItem -> MediaFiles.onFileMenuItem((FileItem) item.entry, activity, null,
                        (Callback<TagEditorDialog>) tagEditor -> tagEditor.show(getChildFragmentManager(), "TagEditor"), reload, reload, menuItem));
        popupMenu.show();
    }

    /** A folder or file row: its name, and the counts of a folder. */
    public static class EntryView extends WeakBaseAdapter<EntryView.ViewHolder> {
        public final BaseFileObject entry;

        public EntryView(BaseFileObject entry, recycler.adapter.BaseAdapter adapter, ClickableViewHolder.Callback listener) {
            super(adapter, listener);
            this.entry = entry;
        }

        @Override
        public int getLayoutResId() {
            return R.layout.list_item_folder;
        }

        @Override
        public ViewHolder createViewHolder(ViewGroup parent) {
            return new ViewHolder(inflateView(parent));
        }

        @Override
        public boolean equals(Object other) {
            // Two rows are equal when their entries and the entries' names are equal.
            return other instanceof EntryView && ((EntryView) other).entry.equals(entry)
                    && ((EntryView) other).entry.name.equals(entry.name);
        }

        @Override
        public int hashCode() {
            // The hash uses only the entry, which stays consistent with equals because equal rows
            // have equal entries.
            return entry.hashCode();
        }

        public static class ViewHolder extends ClickableViewHolder {
            public final TextView name;
            public final TextView details;

            public ViewHolder(View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.line1);
                details = itemView.findViewById(R.id.line2);
            }

            @Override
            public void bind(ItemAdapterContract item) {
                super.bind(item);
                BaseFileObject entry = ((EntryView) item).entry;
                name.setText(entry.name);
                // ".." has no menu
                itemView.findViewById(R.id.btn_overflow).setVisibility("..".equals(entry.name) ? View.INVISIBLE : View.VISIBLE);
                // Holders are recycled, so the else branch must hide the counts line of a row that
                // last showed a folder.
                if (entry instanceof FolderEntry && !"..".equals(entry.name)) {
                    FolderEntry folder = (FolderEntry) entry;
                    details.setVisibility(View.VISIBLE);
                    details.setText(SortKeys.formatFolderAndSongCount(itemView.getContext(), folder.folderCount, folder.fileCount));
                } else {
                    details.setVisibility(View.GONE);
                }
            }
        }
    }
}
