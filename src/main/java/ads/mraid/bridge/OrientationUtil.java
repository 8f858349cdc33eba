package ads.mraid.bridge;

import android.content.Context;
import android.content.res.Configuration;

/**
 *  Orientation utility to get the current orientation
 *  using the application Context
 *
 */
public class OrientationUtil {

    /**
     * Static method to get the Device Orientation
     *
     * @return int Orientation value, one of Landscape, Portrait or Undefined
     *             as in android.content.res.Configuration.ORIENTATION_X
     */
    public static int getOrientation() {
        // SdkContext.context must be set, or a NullPointerException is thrown here.
        final Context context = SdkContext.context;
        int orientation = context.getResources().getConfiguration().orientation;
        int orientationValue;

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            orientationValue = android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            orientationValue = android.content.res.Configuration.ORIENTATION_PORTRAIT;
        } else {
            // Any other configuration value, such as ORIENTATION_SQUARE or ORIENTATION_UNDEFINED
            // itself, maps to undefined.
            orientationValue = android.content.res.Configuration.ORIENTATION_UNDEFINED;
        }

        return orientationValue;
    }
}
