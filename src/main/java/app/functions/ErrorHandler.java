package app.functions;

import app.util.LogManager;

import f.a.y.e_2;

/**
 * Error consumer for Rx subscriptions: logs the throwable, so a failed load or action does not
 * reach the undeliverable-error handler.
 */
public final class ErrorHandler implements e_2<Throwable> {
    public static final ErrorHandler INSTANCE = new ErrorHandler();

    private ErrorHandler() {
    }

    @Override
    public void a(Throwable throwable) {
        LogManager.logThrowable(throwable, true);
    }
}
