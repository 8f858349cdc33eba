package app.ui.actions;

import c.a.b.b_2;
import c.a.b.g_2;

/**
 * On click listener that dismisses the dialog it's clicked on.
 */

public final class DismissDialogListener implements g_2.i_2 {

    public static final DismissDialogListener INSTANCE = new DismissDialogListener();

    private DismissDialogListener() {}

    /**
     * Ignores which button was pressed and always dismisses the dialog.
     */
    @Override
    public final void a(g_2 receiver, b_2 which) {
        receiver.dismiss();
    }
}
