package app.util;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import app.common.KeyUtils;

import java.io.File;
import java.io.IOException;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MediaFileRemover {
	/**
	 * Shared content URI for the "external" volume's files table. It is built once when the class
	 * loads and used for the row delete in deleteFile.
	 */
	public static final Uri filesUri = MediaStore.Files.getContentUri("external");
		
	public final Uri imagesUri;
	
	public final File file;
    public ContentResolver resolver;

	/**
	 * The resolver passed here is used only for the insert-then-delete fallback. The first delete
	 * goes through the Context handed to deleteFile.
	 */
	public MediaFileRemover(ContentResolver resolver, File file) {
		this.file = file;
        this.resolver = resolver;
		this.imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
	}
	
	/**
	 * Delete a media file from the Android media database.
	 * @param context {@link Context} whose {@link ContentResolver} removes the file's row from the media database.
	 * @return True if the file no longer exists, false otherwise.
	 * Returns false without deleting if the file is a non-empty directory.
	 */
	public boolean deleteFile(final Context context) throws IOException {
		// A path that is already gone counts as success, so calling this twice is harmless.
		if (!file.exists())
			return true;
		if (file.isDirectory()) {
			// list() may return null, for example on an I/O error. That case is treated like an
			// empty directory and deletion goes ahead.
			String[] children = file.list();
			if (children != null && children.length > 0)
				return false;
		}
		// The path is quoted with sqlEscapeString, so quotes in a file name cannot break the WHERE
		// clause.
		String where = KeyUtils.beginClause("_data = ")
				.append(DatabaseUtils.sqlEscapeString(file.getAbsolutePath()))
				.toString();
		try {
			// Failures from the provider are swallowed. The result is decided only by whether the
			// file still exists afterwards.
			context.getContentResolver().delete(filesUri, where, null);
		} catch (Exception ignore) {
		}
		if (file.exists()) {
            // The fallback runs only when the first delete left the file on disk and
            // DisplayUtil.isAtLeastQ() is false.
            if (!DisplayUtil.isAtLeastQ()) {
                // Insert the path as an image entry and delete that entry so the media provider removes the file.
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
                Uri uri = resolver.insert(imagesUri, values);
                if (uri != null) {
                    resolver.delete(uri, null, null);
                }
            }
        }
		// Success means the file is gone from disk. Whether a media row was removed does not
		// affect the result.
		return !file.exists();
	}
}
