/*
 * Keeps a playlist-name dialog's positive button in step with the typed name. On every text change
 * it reads the whole text of nameInput rather than the changed fragment. When the trimmed name is
 * empty it disables the button. Otherwise it enables the button and labels it either overwrite or
 * create. The other two TextWatcher callbacks do nothing.
 */
package app.ui.actions;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import app.library.model.LibraryPlaylist;

import music.musica.musicplayer.R;

public final class PlaylistNameWatcher implements TextWatcher {
    public final MaterialDialog dialog;
    public final LibraryPlaylist playlist;
    public final EditText nameInput;

    public PlaylistNameWatcher(MaterialDialog dialog, LibraryPlaylist playlist, EditText nameInput) {
        this.dialog = dialog;
        this.playlist = playlist;
        this.nameInput = nameInput;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // do nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String name = nameInput.getText().toString();
        // Whitespace-only input such as "   " counts as empty, so it also disables the button.
        if (name.trim().length() == 0) {
            TextView button = dialog.getActionButton(DialogAction.POSITIVE);
            if (button != null) {
                button.setEnabled(false);
            }
        } else {
            TextView button = dialog.getActionButton(DialogAction.POSITIVE);
            if (button != null) {
                button.setEnabled(true);
            }
            // The overwrite label is shown only for a playlist whose id is 0 or more and whose
            // stored name differs from the typed one. For example, playlist id 5 named "Mix" with
            // "Mix2" typed shows overwrite, while a negative id or an unchanged name shows create.
            if (playlist.id >= 0L && !playlist.name.equals(name)) {
                if (button != null) {
                    button.setText(R.string.create_playlist_overwrite_text);
                }
            } else if (button != null) {
                button.setText(R.string.create_playlist_create_text);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // do nothing
    }
}
