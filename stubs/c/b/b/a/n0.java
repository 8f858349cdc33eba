// Replaces Amazon Publisher Services' AdRegistration under its minified name c.b.b.a.n0.
// Plain stand-in: keeps the app key, context, consent settings and slot groups; it decides no
// consent by itself and reaches no server. Registering hands the context on to the project's
// copy of the SDK's bridge (ads.mraid.bridge.SdkContext), as the SDK does.
package c.b.b.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class n0 {
    /** Registered slot groups by name. */
    public static Map<String, c_2> j;

    private static String appKey;
    private static Context context;
    private static a_2 cmpFlavor;
    private static b_2 consentStatus;
    private static List<Integer> vendors;

    private n0() {
    }

    /** CMPFlavor */
    public enum a_2 {
        ADMOB_CMP
    }

    /** ConsentStatus */
    public enum b_2 {
        EXPLICIT_YES, EXPLICIT_NO, UNKNOWN
    }

    /** SlotGroup: a named set of sizes. */
    public static final class c_2 {
        /** The group's name. */
        public final String a;
        private final List<d1> sizes = new ArrayList<>();

        public c_2(String name) {
            this.a = name;
        }

        /** addSlot */
        public void a(d1 size) {
            sizes.add(size);
        }
    }

    /** getInstance: registers the app key. */
    public static synchronized void a(String key, Context ctx) {
        appKey = key;
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        ads.mraid.bridge.SdkContext.context = context;
    }

    /** getContext */
    public static synchronized Context a() {
        return context;
    }

    /** setCMPFlavor */
    public static synchronized void a(a_2 flavor) {
        cmpFlavor = flavor;
    }

    /** setConsentStatus */
    public static synchronized void a(b_2 status) {
        consentStatus = status;
    }

    /** setVendorList */
    public static synchronized void a(List<Integer> vendorIds) {
        vendors = new ArrayList<>(vendorIds);
    }

    /** isTestMode */
    public static boolean c() {
        return false;
    }

    /** resetNonIAB: forgets the CMP flavor, consent status and vendor list. */
    public static synchronized void d() {
        cmpFlavor = null;
        consentStatus = null;
        vendors = null;
    }
}
