package app.json;

import android.content.Context;

/**
 * Hand-off of library changes (a track added or removed) as JSON records to a sync destination.
 * The app has no sync destination, so sync is never enabled and nothing is sent.
 */
public final class JsonSync {

    private JsonSync() {
    }

    public static boolean isEnabled(Context context) {
        // Always false, so sync is never enabled.
        return false;
    }

    /**
     * The action code is the record's kind (TrackActionHelper.ActionMessage ADD_SONG/REMOVE_SONG).
     */
    public static void send(Context context, DefaultJsonObject json, int action) {
    }
}
