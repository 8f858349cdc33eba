package app.music.actions;

import app.util.AppUtils;

import io.reactivex.functions.Consumer;

/**
 * Shows each received value as a toast. A value that is not a String throws ClassCastException.
 */
public final class StringConsumer implements Consumer {
    public static final StringConsumer INSTANCE = new StringConsumer();

    private StringConsumer() {
    }

    @Override
    public final void accept(Object str) {
        AppUtils.showToast((String) str, 0);
    }
}
