/*
 * Captures, when the dialog is built, everything the duplicates result handling needs, so a button
 * click can be answered by one static call. The callback keeps no state of its own and does no
 * work besides forwarding.
 */
package app.music.actions;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.TextView;

import app.library.model.LibraryPlaylist;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The "Add" button of the playlist duplicates dialog; hands the dialog state to
 * MediaFiles.onDuplicateDialogResult.
 */
public final class DuplicatesAddCallback implements MaterialDialog.SingleButtonCallback {
    public final List duplicates;
    public final CheckBox applyToAll;
    public final TextView textView;
    public final Context context;
    public final LibraryPlaylist playlist;
    public final ArrayList toAdd;
    public final List existing;
    public final Runnable runnable;
    public final CheckBox alwaysAdd;

    public DuplicatesAddCallback(List duplicates, CheckBox applyToAll, TextView textView, Context context, LibraryPlaylist playlist,
            ArrayList toAdd, List existing, Runnable runnable, CheckBox alwaysAdd) {
        this.duplicates = duplicates;
        this.applyToAll = applyToAll;
        this.textView = textView;
        this.context = context;
        this.playlist = playlist;
        this.toAdd = toAdd;
        this.existing = existing;
        this.runnable = runnable;
        this.alwaysAdd = alwaysAdd;
    }

    @Override
    public final void onClick(MaterialDialog dialog, DialogAction which) {
        // The dialog and the pressed action come after the nine captured values, so the handler
        // gets both the captured state and which button fired. The order must match
        // onDuplicateDialogResult exactly: several parameters share the raw List type, so a swap
        // would still compile.
        MediaFiles.onDuplicateDialogResult(duplicates, applyToAll, textView, context, playlist, toAdd, existing, runnable, alwaysAdd,
                dialog, which);
    }
}
