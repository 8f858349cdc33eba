// Replaces Firebase Crashlytics' CrashlyticsCore.
// Plain stand-in: holds the data-collection switch (c_4) and the controller (g).
package com.google.firebase.crashlytics.internal.common;

public class CrashlyticsCore {
    /** Whether crash data may be collected. */
    public final DataCollection c_4 = new DataCollection();
    /** The controller that records reports. */
    public final CrashlyticsController g = new CrashlyticsController();

    /** Crashlytics' DataCollectionArbiter. */
    public static final class DataCollection {
        private Boolean enabled;

        /** setCrashlyticsDataCollectionEnabled */
        public synchronized void a(Boolean enabled) {
            this.enabled = enabled;
        }
    }
}
