/*
 * Rx consumer shared through INSTANCE that shows each emitted value as a short toast through
 * AppUtils.showToast; a non-String value makes the cast throw.
 */
package app.music.actions;

import android.widget.Toast;

import app.util.AppUtils;

import io.reactivex.functions.Consumer;

public final class ToastConsumer implements Consumer {
    public static final ToastConsumer INSTANCE = new ToastConsumer();

    private ToastConsumer() {
    }

    @Override
    public final void accept(Object str) {
        AppUtils.showToast((String) str, Toast.LENGTH_SHORT);
    }
}
