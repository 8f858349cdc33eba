/*
 * Wraps the app's Prefs store with typed reads and writes under fixed keys. The static getters go
 * to Prefs directly and need no instance; the instance methods add the audio settings on top of
 * them. One static flag answers all three unlock queries.
 */
package app.ui.actions;

import android.content.Context;

import app.util.Prefs;
import app.util.AppContext;
import audio.gain.ReplayGainMode;

/**
 * The user's settings, kept in the app's default store.
 */
public class AppSettings {
    /**
     * Each constructor call overwrites both contexts and the shared instance.
     */
    public static Context appContext;
    public static Context context;
    public static AppSettings instance;
    /** Set only when the store confirms a purchase of the unlocker. */
    public static boolean unlocked;

    public AppSettings() {
        appContext = AppContext.context;
        context = AppContext.context;
        instance = this;
    }

    public static AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings();
        }
        return instance;
    }

    public static Prefs getPrefs() {
        return Prefs.getInstance();
    }

    /** Reads the store from disk, so later reads on the main thread do not wait for it. */
    public static void warmUp() {
        getPrefs();
    }

    public static boolean getBoolean(String key, boolean def) {
        return getPrefs().getBoolean(key, def);
    }

    public static String getString(String key, String def) {
        return getPrefs().getString(key, def);
    }

    public static int getInt(String key, int def) {
        return getPrefs().getInt(key, def);
    }

    public static void putInt(String key, int value) {
        getPrefs().putInt(key, value);
    }

    public static void putBoolean(String key, boolean value) {
        getPrefs().putBoolean(key, value);
    }

    /**
     * Returns def when the key is missing or its stored value is not a Float, such as an int.
     */
    public float getFloat(String key, float def) {
        Object v = getPrefs().values.get(key);
        return v instanceof Float ? (Float) v : def;
    }

    /**
     * isUnlocked, isAdFree and isRegistered all report the same flag.
     */
    public static boolean isUnlocked() {
        return unlocked;
    }

    public static boolean isAdFree() {
        return unlocked;
    }

    public static boolean isRegistered() {
        return unlocked;
    }

    public int getLimiterThreshold() {
        return getInt("pref_limiter_threshold", 0);
    }

    public int getLimiterRelease() {
        return getInt("pref_limiter_release", 100);
    }

    public ReplayGainMode getReplayGainMode() {
        // The stored int is used as an index into the enum's values, so it must lie within that
        // array; the default 0 picks the first constant.
        return ReplayGainMode.values()[getInt("pref_replay_gain", 0)];
    }

    public float getPlaybackSpeed() {
        return getFloat("pref_playback_speed", 1.0f);
    }

    public boolean removeWhenPaused() {
        return getBoolean("pref_remove_notification_paused", false);
    }
}
