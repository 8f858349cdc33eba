// Replaces Google Mobile Ads' internal logger under its minified name c.j.b.d.i.a.um.
// Plain stand-in: writes to the device log only.
package c.j.b.d.i.a;

import android.util.Log;

public final class um {
    private um() {
    }

    /** Logs an error. */
    public static void zze(String message, Throwable error) {
        Log.e("Ads", message, error);
    }

    /** Logs a warning. */
    public static void zzc(String message, Throwable error) {
        Log.w("Ads", message, error);
    }
}
