/*
 * Stateless dialog button callback, shared through INSTANCE, that dismisses whichever
 * MaterialDialog invoked it, whatever DialogAction was pressed.
 */
package app.music.actions;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public final class DismissConsumer implements MaterialDialog.SingleButtonCallback {
    public static final DismissConsumer INSTANCE = new DismissConsumer();

    private DismissConsumer() {
    }

    @Override
    public final void onClick(MaterialDialog dialog, DialogAction action) {
        dialog.dismiss();
    }
}
