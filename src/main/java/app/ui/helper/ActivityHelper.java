package app.ui.helper;

import android.app.Activity;

/**
 * Per-activity setup that MainActivity runs before it is created and on every resume; apply
 * changes nothing.
 */
public enum ActivityHelper {
    INSTANCE;

    /**
     * Has no body, so calling it at any point of an activity's lifecycle has no effect.
     */
    public void apply(Activity activity) {
    }
}
