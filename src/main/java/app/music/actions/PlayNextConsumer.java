package app.music.actions;

import app.ui.actions.PlaybackControls;

import f.a.y.e_2;

import java.util.List;

/**
 * Queues each received list right after the current song ("play next") through PlaybackControls,
 * with the shared EnqueueCallback singleton.
 */
public final class PlayNextConsumer implements e_2 {
    public static final PlayNextConsumer INSTANCE = new PlayNextConsumer();

    private PlayNextConsumer() {
    }

    @Override
    public final void a(Object obj) {
        PlaybackControls.enqueueNext((List) obj, EnqueueCallback.INSTANCE);
    }
}
