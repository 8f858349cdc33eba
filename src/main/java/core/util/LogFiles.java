package core.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * Where the app's logs are packed for sending.
 */
public final class LogFiles {

    private LogFiles() {
    }

    /**
     * The "logs" folder in the app's cache, on external storage when external is set and there is
     * one; created when missing.
     */
    public static File getLogDir(Context context, boolean external) {
        // External storage is used only when asked for. Without it, getExternalCacheDir returns
        // null and the internal cache is used.
        File base = external ? context.getExternalCacheDir() : null;
        if (base == null) {
            base = context.getCacheDir();
        }
        File dir = new File(base, "logs");
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Zips the log at logPath into zipPath; with deleteLog the log is removed afterwards.
     */
    public static File zipLogs(Context context, ZipBuilder.Builder builder, String logPath, String zipPath,
                               boolean deleteLog) throws IOException {
        File log = new File(logPath);
        // A missing log is left out by writeTo, so the zip then holds only files added earlier.
        File zip = builder.add(log).writeTo(new File(zipPath));
        if (deleteLog) {
            // Reached only after the zip was written; if writing throws, the log is kept.
            log.delete();
        }
        return zip;
    }
}
