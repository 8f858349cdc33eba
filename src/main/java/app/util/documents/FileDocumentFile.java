/*
 * Backs a DocumentFile with a java.io.File and deletes a directory's contents depth-first before
 * the entry itself.
 */
package app.util.documents;

import android.net.Uri;
import android.util.Log;

import java.io.File;

public class FileDocumentFile extends DocumentFile {
    public File file;

    public FileDocumentFile(DocumentFile parent, File file) {
        super(parent);
        this.file = file;
    }

    @Override
    public boolean delete() {
        // File.delete fails on a non-empty directory, so the contents go first. Only the final
        // delete decides the return value.
        deleteRecursively(file);
        return file.delete();
    }

    @Override
    public boolean exists() {
        return file.exists();
    }


    @Override
    public Uri getUri() {
        return Uri.fromFile(file);
    }

    public static boolean deleteRecursively(File file) {
        // listFiles returns null for a plain file, so the loop is skipped and true is returned.
        File[] files = file.listFiles();
        boolean success = true;
        if (files != null) {
            for (File item : files) {
                if (item.isDirectory()) {
                    // Subdirectories are emptied before item.delete() removes them. A failure
                    // clears success, but the loop continues.
                    success &= deleteRecursively(item);
                }
                if (!item.delete()) {
                    Log.w("DocumentFile", "Failed to delete " + item);
                    success = false;
                }
            }
        }
        return success;
    }
}
