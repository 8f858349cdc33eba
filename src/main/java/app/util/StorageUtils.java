package app.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

public class StorageUtils {


    static {
        // Known storage locations; the created objects are not kept
        Environment.getExternalStorageDirectory();
        new File("/mnt/sdcard-ext");
        new File("/mnt/sdcard1");
        new File("/mnt/sdcard2");
        new File("/mnt/Removable/MicroSD");
        new File("/mnt/Removable/SD");
        new File("/mnt/external_sd");
        new File("/mnt/external");
        new File("/mnt/external1");
        new File("/mnt/storage");
        new File("/mnt/extsd");
        new File("/sdcard-ext");
        new File("/sdcard2");
        new File("/Removable/MicroSD");
        new File("/Removable/SD");
        new File("/external_sd");
        new File("/mnt/extSdCard");
        new File("/mnt/nand");
        new File("/mnt/external_sdcard");
        Uri.parse("content://media/external/audio/music_playlists/");
        new File("/mnt/emmc");
        new File("/emmc");
        new File("/media");
    }

    public static Boolean hasPhoneStorage = null;

    /**
     * The result is memoized and never rechecked. It is false when the query throws or returns a
     * null cursor.
     */
    public static synchronized boolean checkPhoneStorage(Context context) {
        if (hasPhoneStorage == null) {
            try {
                hasPhoneStorage = false;
                // The volume name "phoneStorage" is passed to MediaStore as is; a non-null cursor
                // means it is queryable.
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


    /**
     * The result is the platform's answer for the primary external storage.
     */
    public static boolean isExternalStorageRemovable() {
        return Environment.isExternalStorageRemovable();
    }


}
