package app.ui.actions;

import android.media.MediaScannerConnection;
import android.net.Uri;

import app.functions.Callback;
import app.util.JobRunner;

/**
 * Hands each path the media scanner has finished with to a callback on the UI thread (the scanner
 * reports on its own thread).
 */
public final class ScanCallbackAdapter implements MediaScannerConnection.OnScanCompletedListener {
    public final Callback<String> callback;

    public ScanCallbackAdapter(Callback<String> callback) {
        this.callback = callback;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // The uri is dropped: the callback hears only the path, even when the scan failed and the
        // uri is null.
        JobRunner.runOnUiThread(() -> callback.onResult(path));
    }
}
