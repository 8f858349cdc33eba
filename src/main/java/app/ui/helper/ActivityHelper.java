package app.ui.helper;

import android.app.Activity;

/**
 * Per-activity setup that MainActivity runs before it is created and on every resume. The first
 * commit shows no more of it than these calls, so apply changes nothing yet.
 */
public enum ActivityHelper {
    INSTANCE;

    public void apply(Activity activity) {
    }
}
