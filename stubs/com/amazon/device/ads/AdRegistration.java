// Replaces Amazon Publisher Services' AdRegistration.
// Plain stand-in: keeps the app key, context, consent settings and slot groups; it decides no
// consent by itself and reaches no server. Registering hands the context on to the project's
// copy of the SDK's bridge (ads.mraid.bridge.SdkContext), as the SDK does.
package com.amazon.device.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class AdRegistration {
    /** Registered slot groups by name. */
    public static Map<String, SlotGroup> j;

    private static String appKey;
    private static Context context;
    private static CMPFlavor cmpFlavor;
    private static ConsentStatus consentStatus;
    private static List<Integer> vendors;

    private AdRegistration() {
    }

    public enum CMPFlavor {
        ADMOB_CMP
    }

    public enum ConsentStatus {
        EXPLICIT_YES, EXPLICIT_NO, UNKNOWN
    }

    /** SlotGroup: a named set of sizes. */
    public static final class SlotGroup {
        /** The group's name. */
        public final String a;
        private final List<DTBAdSize> sizes = new ArrayList<>();

        public SlotGroup(String name) {
            this.a = name;
        }

        public void addSlot(DTBAdSize size) {
            sizes.add(size);
        }
    }

    /** Registers the app key. */
    public static synchronized void getInstance(String key, Context ctx) {
        // Returns nothing here; the SDK's getInstance returns the AdRegistration instance.
        appKey = key;
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        ads.mraid.bridge.SdkContext.context = context;
    }

    public static synchronized Context getContext() {
        return context;
    }

    public static synchronized void setCMPFlavor(CMPFlavor flavor) {
        cmpFlavor = flavor;
    }

    public static synchronized void setConsentStatus(ConsentStatus status) {
        consentStatus = status;
    }

    public static synchronized void setVendorList(List<Integer> vendorIds) {
        vendors = new ArrayList<>(vendorIds);
    }

    public static boolean isTestMode() {
        // Always false here; the SDK reports whether testing was enabled.
        return false;
    }

    /** Forgets the CMP flavor, consent status and vendor list. */
    public static synchronized void resetNonIAB() {
        cmpFlavor = null;
        consentStatus = null;
        vendors = null;
    }
}
