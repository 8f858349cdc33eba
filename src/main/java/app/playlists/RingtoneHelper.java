package app.playlists;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;

import app.util.LogManager;

/**
 * Makes a song of the media store the phone's ringtone.
 */
public final class RingtoneHelper {

    private RingtoneHelper() {
    }

    /**
     * Marks the song as a ringtone in the media store and sets it as the default ringtone (this
     * needs the WRITE_SETTINGS grant). Returns the song's uri on success, null otherwise.
     */
    public static Uri setRingtone(Context context, long songId) {
        // The same uri is marked, set as the default and returned, so the caller gets exactly the
        // row that became the ringtone.
        Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, songId);
        try {
            ContentValues values = new ContentValues(1);
            values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, 1);
            context.getContentResolver().update(uri, values, null, null);
        } catch (RuntimeException e) {
            // Only the owner of a row may change it on newer systems; the ringtone is still set.
            LogManager.logInfo("Could not mark ringtone: " + e);
        }
        try {
            // Setting the default can throw a SecurityException without the WRITE_SETTINGS grant;
            // any runtime failure here gives null, even when the marking above worked.
            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, uri);
            return uri;
        } catch (RuntimeException e) {
            LogManager.logThrowable(e, true);
            return null;
        }
    }
}
