package app.music.actions;

import app.functions.Callback;
import app.util.LogManager;

/**
 * Notes in the log each path the media scanner has finished with.
 */
public final class ScanCompleteCallback implements Callback<String> {
    public static final ScanCompleteCallback INSTANCE = new ScanCompleteCallback();

    private ScanCompleteCallback() {
    }

    @Override
    public void onResult(String path) {
        // Only logs the path; nothing else follows from this callback.
        LogManager.logInfo("Media scan complete: " + path);
    }
}
