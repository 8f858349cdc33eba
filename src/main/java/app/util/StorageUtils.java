/*
 * Answers storage questions: checkPhoneStorage probes once whether MediaStore returns a cursor for
 * the audio content Uri of the phoneStorage volume and caches that in hasPhoneStorage, and
 * isExternalStorageRemovable forwards to Environment.
 */
package app.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

public class StorageUtils {


    public static Boolean hasPhoneStorage = null;

    /**
     * Synchronized so concurrent first calls run the query only once.
     */
    public static synchronized boolean checkPhoneStorage(Context context) {
        if (hasPhoneStorage == null) {
            try {
                // Set to false before the query so a thrown exception or a null cursor is cached
                // as false and never retried.
                hasPhoneStorage = false;
                Uri uri = MediaStore.Audio.Media.getContentUri("phoneStorage");
                Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
                if (cursor != null) {
                    try {
                        hasPhoneStorage = true;
                    } finally {
                        cursor.close();
                    }
                }
            } catch (Exception ignored) {
            }
        }
        return hasPhoneStorage;
    }


    public static boolean isExternalStorageRemovable() {
        return Environment.isExternalStorageRemovable();
    }


}
