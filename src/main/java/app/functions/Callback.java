package app.functions;

/**
 * Receives one result: a dialog fragment to show, or whether an operation succeeded.
 */
public interface Callback<T> {
    /**
     * Called with the single result: the fragment, or a Boolean for success.
     */
    void onResult(T result);
}
