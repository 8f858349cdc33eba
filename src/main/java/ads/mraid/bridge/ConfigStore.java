package ads.mraid.bridge;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The ad SDK's stored settings (the advertising id and its flags), in a preferences file of its
 * own. A key never written reads as false, 0 or null by its type.
 */
public class ConfigStore {
    /**
     * The name of the preferences file. Renaming it loses every stored setting, because the old
     * file is no longer read.
     */
    public static final String PREFS_NAME = "amzn_dtb_prefs";
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    public static ConfigStore instance;

    public final SharedPreferences prefs;

    public ConfigStore(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Needs SdkContext.context to be set. */
    public static synchronized ConfigStore getInstance() {
        // The method is synchronized, so concurrent first callers share one instance.
        // SdkContext.context must be set before this runs, because a null context makes the
        // constructor throw NullPointerException.
        if (instance == null) {
            instance = new ConfigStore(SdkContext.getContext());
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key, Class<T> type) {
        // Only Boolean, Integer and Long have their own branches. Every other type is read as a
        // string. Reading a key stored under a different type makes SharedPreferences throw
        // ClassCastException.
        if (type == Boolean.class) {
            return (T) Boolean.valueOf(prefs.getBoolean(key, false));
        }
        if (type == Integer.class) {
            return (T) Integer.valueOf(prefs.getInt(key, 0));
        }
        if (type == Long.class) {
            return (T) Long.valueOf(prefs.getLong(key, 0L));
        }
        return (T) prefs.getString(key, null);
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Other objects are stored as their toString text. A null value is stored as a null
            // string, which SharedPreferences treats as removing the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply writes to disk in the background. Reads through prefs see the new value at once.
        editor.apply();
    }

    /** The advertising id stored by the last lookup ("amzn-dtb-idfa"). */
    public String getStoredIdfa() {
        return get("amzn-dtb-idfa", String.class);
    }

    public void setLimitAdTracking(Boolean limit) {
        put("amzn-dtb-limit-ad-tracking", limit);
    }
}
