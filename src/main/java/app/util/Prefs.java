/*
 * Keeps one cached Prefs per preferences file name, built on first open from the application
 * context. Each store copies the file's entries into an in-memory map once. Reads come only from
 * that map, and each write or removal updates the map at once and then queues the disk write with
 * apply(). The getInstance, from and getDefault variants all lead to the same default-named store.
 * The no-argument forms depend on AppContext.context, which AppContext.onCreate sets.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's key/value store: one SharedPreferences file per name, its values read once into
 * {@link #values} and every write applied to both.
 */
public class Prefs {
    public static final String DEFAULT_NAME = "music.musica.musicplayer_preferences";
    public static final Map<String, Prefs> stores = new HashMap<>();

    public final SharedPreferences prefs;
    public final Map<String, Object> values;

    public Prefs(SharedPreferences prefs) {
        this.prefs = prefs;
        // The snapshot is taken once, so changes made to the same file through other
        // SharedPreferences handles are not seen by the getters afterwards.
        this.values = new HashMap<>(prefs.getAll());
    }

    public static synchronized Prefs open(Context context, String name) {
        Prefs store = stores.get(name);
        if (store == null) {
            // The application context is used so that the cached store does not keep an activity
            // alive.
            store = new Prefs(context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE));
            stores.put(name, store);
        }
        return store;
    }

    public static Prefs getInstance(Context context) {
        return open(context, DEFAULT_NAME);
    }

    public static Prefs getInstance() {
        return getInstance(AppContext.context);
    }

    public static Prefs from(Context context) {
        return getInstance(context);
    }

    public static Prefs getDefault() {
        return getInstance();
    }

    public synchronized int getInt(String key, int def) {
        Object v = values.get(key);
        // Values are matched by their exact boxed type, so a key written with putLong reads as the
        // default through getInt.
        return v instanceof Integer ? (Integer) v : def;
    }

    public synchronized long getLong(String key, long def) {
        Object v = values.get(key);
        return v instanceof Long ? (Long) v : def;
    }

    public synchronized boolean getBoolean(String key, boolean def) {
        Object v = values.get(key);
        return v instanceof Boolean ? (Boolean) v : def;
    }

    public synchronized String getString(String key, String def) {
        Object v = values.get(key);
        return v instanceof String ? (String) v : def;
    }

    public synchronized void putInt(String key, int value) {
        values.put(key, value);
        // The map is updated before the asynchronous apply(), so a read right after returns the
        // new value even before it reaches disk.
        prefs.edit().putInt(key, value).apply();
    }

    public synchronized void putLong(String key, long value) {
        values.put(key, value);
        prefs.edit().putLong(key, value).apply();
    }

    public synchronized void putBoolean(String key, boolean value) {
        values.put(key, value);
        prefs.edit().putBoolean(key, value).apply();
    }

    public synchronized void putString(String key, String value) {
        values.put(key, value);
        prefs.edit().putString(key, value).apply();
    }

    public synchronized void remove(String key) {
        values.remove(key);
        prefs.edit().remove(key).apply();
    }

    /** Saves a list's scroll position under its tag. */
    public void savePosition(String tag, int position) {
        putInt("position_" + tag, position);
    }

    public int loadPosition(String tag, int def) {
        return getInt("position_" + tag, def);
    }

    /** Counts one more occurrence of the given event. */
    public synchronized void record(String event) {
        // Synchronized so that the read and the increment are one step for callers sharing this
        // store; the first record of an event stores 1.
        putInt(event, getInt(event, 0) + 1);
    }
}
