/*
 * Watches a playlist-name field in a dialog. Blank names disable the positive button. Any other
 * name starts a background search of stored playlists, and its result relabels that button as
 * overwrite or create on the UI thread. Only onTextChanged does work; the other two TextWatcher
 * callbacks are empty.
 */
package app.ui.actions;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import app.playlists.PlaylistInfo;
import app.playlists.PlaylistStore;
import app.util.JobRunner;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

import music.musica.musicplayer.R;

public final class NewPlaylistNameWatcher implements TextWatcher {
    public final EditText input;
    public final MaterialDialog dialog;

    public NewPlaylistNameWatcher(EditText text, MaterialDialog dialog) {
        this.input = text;
        this.dialog = dialog;
    }

    @Override
    public void afterTextChanged(Editable who) {

    }

    @Override
    public void beforeTextChanged(CharSequence who, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence who, int start, int before, int count) {
        // Reads the field itself rather than the who argument, so the check sees the whole current
        // text.
        String text = this.input.getText().toString();
        // Whitespace-only names count as empty, so "   " disables the button.
        if (text.trim().length() == 0) {
            this.dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        }
        else {
            this.dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
            {

                JobRunner.runBackground(() -> {

                    long existingId = -1;

                    List<PlaylistInfo> players = PlaylistStore.getPlaylists(AppSettings.context);
                    for (PlaylistInfo player : players) {
                        // Exact, case-sensitive match on the untrimmed text, so "Rock " does not
                        // match a playlist named "Rock".
                        if (player.name.equals(text)) {
                            existingId = player.id;
                            break;
                        }
                    }

                    final long finalId = existingId;

                    // Button text must change on the UI thread; each non-blank change queues its
                    // own lookup and relabel.
                    JobRunner.runOnUiThread(() -> {
                        if (finalId >= 0) {
                            this.dialog.getActionButton(DialogAction.POSITIVE).setText(R.string.create_playlist_overwrite_text);
                        } else {
                            this.dialog.getActionButton(DialogAction.POSITIVE).setText(R.string.create_playlist_create_text);
                        }
                    });

                });
            }
        }
    }
}
