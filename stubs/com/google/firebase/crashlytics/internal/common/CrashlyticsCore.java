// Replaces Firebase Crashlytics' CrashlyticsCore.
// Plain stand-in: holds the data-collection switch and the controller.
package com.google.firebase.crashlytics.internal.common;

public class CrashlyticsCore {
    /** Whether crash data may be collected. */
    public final DataCollection dataCollectionArbiter = new DataCollection();
    /** The controller that records reports. */
    public final CrashlyticsController controller = new CrashlyticsController();

    /** Crashlytics' DataCollectionArbiter. */
    public static final class DataCollection {
        private Boolean enabled;

        public synchronized void setCrashlyticsDataCollectionEnabled(Boolean enabled) {
            this.enabled = enabled;
        }
    }
}
