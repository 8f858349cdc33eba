package app.util;

import android.util.Log;

/**
 * Formats a throwable and its causes as stack trace text.
 */
public class StackTraces {
    /**
     * Gives an empty string for null, or when an UnknownHostException is in the cause chain.
     */
    public static String format(Throwable error) {
        return Log.getStackTraceString(error);
    }
}
