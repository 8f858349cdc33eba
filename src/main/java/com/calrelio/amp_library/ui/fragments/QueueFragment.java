package com.calrelio.amp_library.ui.fragments;

import app.ui.fragments.BaseMusicFragment;

/**
 * Base of the play-queue list screens. QueueCallbacks hands the queue's change notices to these
 * statics: a changed queue reloads the list, a changed song rebinds its row.
 */
public abstract class QueueFragment extends BaseMusicFragment {

    /**
     * The whole list reloads; the reload is requested with a null model.
     */
    public static void notifyQueueChanged(QueueFragment fragment) {
        fragment.requestReload(null);
    }

    public static void notifyItemChanged(QueueFragment fragment, int position) {
        fragment.notifyItemChanged(position);
    }
}
