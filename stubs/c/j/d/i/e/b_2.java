// Replaces Firebase Crashlytics' internal Logger under its minified name c.j.d.i.e.b_2.
// Plain stand-in: writes to the device log only.
package c.j.d.i.e;

import android.util.Log;

public class b_2 {
    /** The shared logger. */
    public static final b_2 c = new b_2();

    /** Logs a warning. */
    public void c(String message) {
        Log.w("FirebaseCrashlytics", message);
    }
}
