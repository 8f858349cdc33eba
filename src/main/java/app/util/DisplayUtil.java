package app.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

/**
 * Checks of the device and its Android version.
 */
public class DisplayUtil {
    public static boolean isAtLeastOreo() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean isAtLeastPie() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    /** Runtime permissions came with Android 6. */
    public static boolean isPermissionRequired() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /** From Android 7 on, files are shared as content URIs rather than file URIs. */
    public static boolean prefersContentUri() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /** From Android 10 on, the media store no longer deletes a file through an inserted image row. */
    public static boolean isAtLeastQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /** Stock devices need no vendor-specific handling. */
    public static boolean hasVendorExemption() {
        // The literal is the receiver, so a null Build.MANUFACTURER gives false instead of
        // throwing, and any letter case matches.
        return "google".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isTablet() {
        // This reads AppContext.context rather than a passed Context, so it throws if that field
        // is still null. Masking keeps only the size bits; both large and xlarge pass the
        // comparison.
        return (AppContext.context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
