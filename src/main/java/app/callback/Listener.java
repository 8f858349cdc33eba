/*
 * Callback with separate success and failure notifications.
 */
package app.callback;

public interface Listener {
    void onSuccess();

    void onFailure();
}
