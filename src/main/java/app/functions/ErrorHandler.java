package app.functions;

import app.util.LogManager;

import io.reactivex.functions.Consumer;

/**
 * Error consumer for Rx subscriptions: logs the throwable, so a failed load or action does not
 * reach the undeliverable-error handler.
 */
public final class ErrorHandler implements Consumer<Throwable> {
    /**
     * A single shared instance. It holds no state, so any number of subscriptions can use it.
     */
    public static final ErrorHandler INSTANCE = new ErrorHandler();

    private ErrorHandler() {
    }

    @Override
    public void accept(Throwable throwable) {
        LogManager.logThrowable(throwable, true);
    }
}
