// Replaces Firebase Crashlytics' CrashlyticsCore under its minified name c.j.d.i.e.k.f0.
// Plain stand-in: holds the data-collection switch (c_4) and the controller (g).
package c.j.d.i.e.k;

public class f0 {
    /** Whether crash data may be collected. */
    public final DataCollection c_4 = new DataCollection();
    /** The controller that records reports. */
    public final t g = new t();

    /** Crashlytics' DataCollectionArbiter. */
    public static final class DataCollection {
        private Boolean enabled;

        /** setCrashlyticsDataCollectionEnabled */
        public synchronized void a(Boolean enabled) {
            this.enabled = enabled;
        }
    }
}
