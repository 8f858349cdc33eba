package app.music.actions;

import app.ui.actions.PlaybackControls;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * Queues each received list right after the current song ("play next") through PlaybackControls,
 * with the shared EnqueueCallback singleton.
 */
public final class PlayNextConsumer implements Consumer {
    public static final PlayNextConsumer INSTANCE = new PlayNextConsumer();

    private PlayNextConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        // The received value must be a List; the toast with the queued count comes from
        // EnqueueCallback.
        PlaybackControls.enqueueNext((List) obj, EnqueueCallback.INSTANCE);
    }
}
