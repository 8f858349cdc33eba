// Replaces Amazon Publisher Services' DtbLog under its minified name c.b.b.a.d2.
// Plain stand-in: writes to the device log only.
package c.b.b.a;

import android.util.Log;

public final class d2 {
    private d2() {
    }

    public static void a(String message) {
        Log.d("DTB", message);
    }
}
