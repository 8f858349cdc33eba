package app;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;

import devicestore.MediaStoreProvider;

import org.jaudiotagger.audio.AudioFileIO;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/**
 * The device around the app: the media store stand-in filled from a folder of audio files, the
 * media scanner handing its paths to that store, and a MediaPlayer that knows each file's length.
 */
public final class TestMedia {

    public static int fill(File folder) {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStoreProvider.AUTHORITY);
        // Each source the player prepares gets its file's real length; the 0 is the preparation
        // delay in ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(lengthMs(ReflectionHelpers.getField(source, "dataSource")), 0));
        return MediaStoreProvider.fill(RuntimeEnvironment.getApplication(), folder);
    }

    /**
     * Length in ms from the file's audio header; 10000 (10 s) for a file that cannot be read.
     */
    static int lengthMs(String path) {
        // the player is handed the store's content URI: its row holds the file's path
        if (path.startsWith("content:")) {
            try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                    Uri.parse(path), new String[]{"_data"}, null, null, null)) {
                // With no row, path stays the URI; the read below then fails and the 10 s fallback
                // is used.
                if (c != null && c.moveToFirst()) {
                    path = c.getString(0);
                }
            }
        }
        try {
            // The length comes in seconds as a double: 183.4 s gives 183400 ms, and the cast drops
            // any fraction.
            return (int) (AudioFileIO.read(new File(path)).getAudioHeader().getPreciseTrackLength() * 1000);
        } catch (Exception e) {
            return 10000;
        }
    }

    /** Hands each path to the media store stand-in, as the device's scanner would. */
    @Implements(MediaScannerConnection.class)
    public static class ShadowScanner {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                       MediaScannerConnection.OnScanCompletedListener callback) {
            // Paths are handled in the given order, and each reaches the callback with the store's
            // URI for it.
            for (String path : paths) {
                Uri uri = MediaStoreProvider.scanPath(context, path);
                if (callback != null) {
                    callback.onScanCompleted(path, uri);
                }
            }
        }
    }
}
