package app.music.actions;

import app.ui.actions.PlaybackControls;

import f.a.y.e_2;

import java.util.List;

/**
 * Appends each received list to the queue through PlaybackControls, with the shared
 * EnqueueCallback singleton.
 */
public final class ListSecondarySubmitter implements e_2 {
    public static final ListSecondarySubmitter INSTANCE = new ListSecondarySubmitter();

    private ListSecondarySubmitter() {
    }

    @Override
    public final void a(Object obj) {
        PlaybackControls.enqueueSongs((List) obj, EnqueueCallback.INSTANCE);
    }
}
