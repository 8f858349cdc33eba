package app.music.actions;

import c.a.b.b_2;
import c.a.b.g_2;

/**
 * Dialog callback that only dismisses the dialog. The action argument is ignored.
 */
public final class DismissConsumer implements g_2.i_2 {
    public static final DismissConsumer INSTANCE = new DismissConsumer();

    private DismissConsumer() {
    }

    @Override
    public final void a(g_2 dialog, b_2 action) {
        dialog.dismiss();
    }
}
