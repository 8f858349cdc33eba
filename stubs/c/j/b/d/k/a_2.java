// Replaces a Google Play services start-up entry point under its minified name c.j.b.d.k.a_2; the
// project calls it once to start analytics (the exact library class is not known).
// Plain stand-in: Play services are not on this machine; starting does nothing, records nothing
// and reaches no service.
package c.j.b.d.k;

import android.app.Application;

public final class a_2 {
    private a_2() {
    }

    public static void a(Application application) {
    }
}
