package app.consent;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.util.AppContext;
import app.util.LogManager;

/**
 * Usage analytics and remote-config values, as far as the user's consent allows. Events are
 * counted in the app's own store and written to its log; nothing is sent anywhere. Remote values
 * are those a fetch has activated, and none has been fetched until then.
 */
public class Analytics {
    public static boolean initialized;
    public static boolean fetched;
    /**
     * The activated remote values, guarded by their own monitor. The map is empty until a fetch
     * fills it, so every key reads as null until then.
     */
    public static final Map<String, String> remoteValues = new HashMap<>();

    /** A remote-config value; null when the key has no value. */
    public static class Value {
        public final String raw;

        public Value(String raw) {
            this.raw = raw;
        }

        public String asString() {
            return raw;
        }

        public Boolean asBoolean() {
            // Anything other than "true" in any case reads as false. Only a missing value gives
            // null.
            return raw == null ? null : Boolean.valueOf(raw);
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isFetched() {
        return fetched;
    }

    public static Value getValue(String key) {
        synchronized (remoteValues) {
            return new Value(remoteValues.get(key));
        }
    }

    public static boolean isFlagEnabled(String key) {
        Boolean flag = getValue(key).asBoolean();
        return flag != null && flag;
    }

    public static void setConsent(boolean analyticsEnabled, boolean eeaAccepted) {
        // Both choices are stored, but isEnabled reads only analytics_enabled.
        store().putBoolean("analytics_enabled", analyticsEnabled);
        store().putBoolean("analytics_eea", eeaAccepted);
    }

    public static boolean isEnabled() {
        return store().getBoolean("analytics_enabled", false);
    }

    /** Starts a session: counts the day as a day of use. */
    public static void start() {
        // The day is counted whether or not analytics is enabled.
        recordInteraction();
    }

    public static void logEvent(String name) {
        if (isEnabled()) {
            String key = "event_" + name;
            store().putInt(key, store().getInt(key, 0) + 1);
            LogManager.logInfo("event: " + name);
        }
    }

    /** An event with parameters: counted as logEvent(name) is; the parameters go to the log. */
    public static void logEvent(String name, Map<String, Object> params) {
        logEvent(name);
        if (isEnabled()) {
            LogManager.logInfo("event: " + name + " " + params);
        }
    }

    /** Counts each calendar day on which the app is used once. */
    public static synchronized void recordInteraction() {
        // Days since the epoch in UTC, so the day changes at midnight UTC, not local midnight. The
        // method is synchronized so that two calls on the same day count it once.
        long today = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis());
        // -1 never matches a real day, so the first call always counts.
        if (store().getLong("usage_last_day", -1L) != today) {
            store().putLong("usage_last_day", today);
            store().putInt("usage_days", getUsageDays() + 1);
        }
    }

    public static int getUsageDays() {
        return store().getInt("usage_days", 0);
    }

    private static app.util.Prefs store() {
        return app.util.Prefs.getInstance(AppContext.context);
    }
}
