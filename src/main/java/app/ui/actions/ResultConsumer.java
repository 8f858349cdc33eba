package app.ui.actions;

import app.functions.Callback;
import app.library.model.ArtworkTrack;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * Adds each loaded song list to the end of the queue and reports the queue message to the
 * callback.
 */
public final class ResultConsumer implements Consumer<List<ArtworkTrack>> {
    private final Callback<String> callback;

    public ResultConsumer(Callback<String> callback) {
        this.callback = callback;
    }

    @Override
    public void accept(List<ArtworkTrack> songs) {
        // This runs once per emitted list, so a source that emits twice enqueues twice, in
        // emission order.
        PlaybackControls.enqueueSongs(songs, callback);
    }
}
