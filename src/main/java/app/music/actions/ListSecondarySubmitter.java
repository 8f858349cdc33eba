package app.music.actions;

import app.ui.actions.PlaybackControls;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * Appends each received list to the queue through PlaybackControls, with the shared
 * EnqueueCallback singleton.
 */
public final class ListSecondarySubmitter implements Consumer {
    public static final ListSecondarySubmitter INSTANCE = new ListSecondarySubmitter();

    private ListSecondarySubmitter() {
    }

    @Override
    public final void accept(Object obj) {
        PlaybackControls.enqueueSongs((List) obj, EnqueueCallback.INSTANCE);
    }
}
