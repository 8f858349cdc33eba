// Replaces androidx.core.app.ActivityCompat under its minified name. Working replacement: hands
// on to the real class.
package a.i.e;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

public class a_2 extends ActivityCompat {

    protected a_2() {
    }

    /** shouldShowRequestPermissionRationale(activity, permission). */
    public static boolean a(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }
}
