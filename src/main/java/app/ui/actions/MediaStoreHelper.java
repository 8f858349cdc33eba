package app.ui.actions;

import android.app.Dialog;
import android.media.MediaScannerConnection;
import android.view.View;
import android.widget.TextView;

import app.util.AppContext;
import app.util.JobRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Brings the device's media store in step with files on storage, through the system media
 * scanner: a new or changed file gets its row (re)read, a deleted or renamed-away path loses its
 * row.
 */
public final class MediaStoreHelper {

    private MediaStoreHelper() {
    }

    /**
     * Hands the paths to the media scanner. The listener, when given, hears of each path on the
     * scanner's thread once it is done.
     */
    public static void scanFiles(List<String> paths, MediaScannerConnection.OnScanCompletedListener listener) {
        // An empty list never reaches the scanner, so the listener is never called.
        if (paths == null || paths.isEmpty()) {
            return;
        }
        // Null MIME types let the scanner infer each type from the file's extension.
        MediaScannerConnection.scanFile(AppContext.context, paths.toArray(new String[0]), null, listener);
    }

    /**
     * Rescans files whose contents (tags) were changed, so the store shows the new values.
     */
    public static void refresh(List<String> paths, MediaScannerConnection.OnScanCompletedListener listener) {
        scanFiles(paths, listener);
    }

    /**
     * Scans the paths while the progress dialog shows how far it got: the spinner gives way to a
     * bar counting the scanned files, the text shows the last scanned path, and the dialog closes
     * once every path is done.
     */
    public static void scanWithProgress(MaterialProgressBar indeterminateProgress, MaterialProgressBar horizontalProgress,
            TextView pathText, Dialog dialog, List<String> paths) {
        // No completion will come to close the dialog, so it closes here.
        if (paths == null || paths.isEmpty()) {
            dialog.dismiss();
            return;
        }
        int total = paths.size();
        indeterminateProgress.setVisibility(View.GONE);
        horizontalProgress.setVisibility(View.VISIBLE);
        horizontalProgress.setMax(total);
        horizontalProgress.setProgress(0);
        // This counts completions: with three paths, the bar reads 1, 2, 3 and the dialog closes
        // on the third.
        AtomicInteger scanned = new AtomicInteger();
        scanFiles(paths, (path, uri) -> JobRunner.runOnUiThread(() -> {
            int count = scanned.incrementAndGet();
            horizontalProgress.setProgress(count);
            pathText.setText(path);
            // isShowing skips the dismiss when the dialog was already closed. A path that never
            // reports keeps the dialog open.
            if (count == total && dialog.isShowing()) {
                dialog.dismiss();
            }
        }));
    }
}
