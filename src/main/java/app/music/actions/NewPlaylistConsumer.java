/*
 * Forwards each emitted song list, with the captured context and runnable, to
 * MediaFiles.showNewPlaylistDialog.
 */
package app.music.actions;

import android.content.Context;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * Opens the new-playlist dialog for each list of songs it receives.
 */
public final class NewPlaylistConsumer implements Consumer {
    public final Context context;
    public final Runnable runnable;

    public NewPlaylistConsumer(Context context, Runnable runnable) {
        this.context = context;
        this.runnable = runnable;
    }

    @Override
    public final void accept(Object obj) {
        // The context and runnable are the same for every emission, so each emission opens another
        // dialog that shares the one runnable.
        MediaFiles.showNewPlaylistDialog(context, (List) obj, runnable);
    }
}
