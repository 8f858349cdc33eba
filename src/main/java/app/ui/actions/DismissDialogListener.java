package app.ui.actions;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * On click listener that dismisses the dialog it's clicked on.
 */

public final class DismissDialogListener implements MaterialDialog.SingleButtonCallback {

    public static final DismissDialogListener INSTANCE = new DismissDialogListener();

    private DismissDialogListener() {}

    /**
     * Ignores which button was pressed and always dismisses the dialog.
     */
    @Override
    public final void onClick(MaterialDialog receiver, DialogAction which) {
        receiver.dismiss();
    }
}
