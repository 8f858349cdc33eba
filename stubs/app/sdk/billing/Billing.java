// Replaces the app's Google Play Billing wrapper app.sdk.billing.Billing (Play Billing is not
// served). Plain stand-in: there is no store, so every purchase ends as "not purchased" and
// nothing changes. Only a test's own call to setPurchased(sku) makes a later purchase of that
// SKU complete: it then unlocks the app and sends the app's "iupd" update broadcast.
package app.sdk.billing;

import android.app.Activity;
import android.content.Intent;

import app.ui.actions.AppSettings;

import java.util.HashSet;
import java.util.Set;

public final class Billing {

    /** The SKU type of one-time products. */
    public static final String SKU_TYPE = "inapp";

    /** SKUs that a test has marked as bought; empty unless a test says otherwise. */
    private static final Set<String> testPurchases = new HashSet<>();

    private Billing() {
    }

    public static final class SkuDetails {
        public final String sku;
        public final String type;

        public SkuDetails(String sku, String type) {
            this.sku = sku;
            this.type = type;
        }
    }

    public static final class SkuResult {
        public final SkuDetails details;

        public SkuResult(SkuDetails details) {
            this.details = details;
        }
    }

    public interface SkuCallback {
        void onResult(SkuResult result);
    }

    /** Answers with the details of the SKU. */
    public static void querySku(String sku, String type, SkuCallback callback) {
        callback.onResult(new SkuResult(new SkuDetails(sku, type)));
    }

    /** Starts the purchase; without a test purchase it ends as not purchased and changes nothing. */
    public static void launchPurchase(Activity activity, SkuDetails details, String type) {
        synchronized (testPurchases) {
            if (details == null || !testPurchases.remove(details.sku)) {
                return;
            }
        }
        AppSettings.unlocked = true;
        activity.sendBroadcast(new Intent("iupd"));
    }

    /** Test hook: the next purchase of this SKU completes. */
    public static void setPurchased(String sku) {
        synchronized (testPurchases) {
            testPurchases.add(sku);
        }
    }
}
