package app.music.actions;

import android.widget.Toast;

import app.functions.Callback;
import app.util.AppUtils;

/**
 * Shows the queue message (how many songs were queued) as a short toast.
 */
public final class EnqueueCallback implements Callback<String> {
    /**
     * Stateless shared instance; PlayNextConsumer passes this one rather than making new
     * callbacks.
     */
    public static final EnqueueCallback INSTANCE = new EnqueueCallback();

    private EnqueueCallback() {
    }

    @Override
    public void onResult(String message) {
        AppUtils.showToast(message, Toast.LENGTH_SHORT);
    }
}
