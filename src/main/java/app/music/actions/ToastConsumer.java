package app.music.actions;

import android.widget.Toast;

import app.util.AppUtils;

import f.a.y.e_2;

/**
 * Shows each received value as a toast. A value that is not a String throws ClassCastException.
 */
public final class ToastConsumer implements e_2 {
    public static final ToastConsumer INSTANCE = new ToastConsumer();

    private ToastConsumer() {
    }

    @Override
    public final void a(Object str) {
        AppUtils.showToast((String) str, Toast.LENGTH_SHORT);
    }
}
