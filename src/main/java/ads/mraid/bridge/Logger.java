package ads.mraid.bridge;

import android.util.Log;

/**
 * The ad SDK's log: messages go to the device log, under the given tag or the SDK's own.
 */
public class Logger {
    /**
     * The tag used by the one-argument overloads.
     */
    public static final String TAG = "DTB";

    public static void debug(String message) {
        debug(TAG, message);
    }

    public static void debug(String tag, String message) {
        // String.valueOf turns a null message into the text "null", so a null is never passed on
        // to Log.
        Log.d(tag, String.valueOf(message));
    }

    public static void warn(String message) {
        warn(TAG, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void error(String message) {
        error(TAG, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
