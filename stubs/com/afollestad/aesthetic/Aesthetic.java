// Replaces the theme library's Aesthetic (afollestad Aesthetic, not served). Working
// replacement: keeps the activity style, dark flag and primary/accent colours in
// SharedPreferences; apply() commits the edits and publishes them to the observers of isDark()
// and colorAccent(). AestheticActivity applies the style and primary colour.
package com.afollestad.aesthetic;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.TypedValue;
import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

public class Aesthetic {
    private static Aesthetic instance;

    /** The context last given to get(Context). */
    public Context context;

    private final SharedPreferences prefs;
    private SharedPreferences.Editor pending;
    private final BehaviorSubject<Boolean> isDark = BehaviorSubject.create();
    private final BehaviorSubject<Integer> accent = BehaviorSubject.create();

    private Aesthetic(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("aesthetic", Context.MODE_PRIVATE);
        this.context = context;
        publish();
    }

    /** The one instance, now holding this context. */
    public static synchronized Aesthetic get(Context context) {
        if (instance == null) {
            instance = new Aesthetic(context);
        }
        instance.context = context;
        return instance;
    }

    private SharedPreferences.Editor edit() {
        if (pending == null) {
            pending = prefs.edit();
        }
        return pending;
    }

    public Aesthetic activityTheme(int style) {
        edit().putInt("activity_theme", style);
        return this;
    }

    public Aesthetic isDark(boolean dark) {
        edit().putBoolean("is_dark", dark);
        return this;
    }

    public Aesthetic colorPrimary(int color) {
        edit().putInt("primary_color", color);
        return this;
    }

    public Aesthetic colorAccent(int color) {
        edit().putInt("accent_color", color);
        return this;
    }

    /** Stores the edits and tells the observers. */
    public void apply() {
        if (pending != null) {
            pending.commit();
            pending = null;
        }
        publish();
    }

    public Observable<Boolean> isDark() {
        return isDark;
    }

    public Observable<Integer> colorAccent() {
        return accent;
    }

    int style() {
        return prefs.getInt("activity_theme", 0);
    }

    Integer primaryColor() {
        return prefs.contains("primary_color") ? prefs.getInt("primary_color", 0) : null;
    }

    /** Lets go of an activity that is being destroyed. */
    static synchronized void release(Context context) {
        if (instance != null && instance.context == context) {
            instance.context = context.getApplicationContext();
        }
    }

    private void publish() {
        isDark.onNext(prefs.getBoolean("is_dark", false));
        accent.onNext(prefs.contains("accent_color") ? prefs.getInt("accent_color", 0) : themeAccent());
    }

    private int themeAccent() {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.colorAccent, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        return Color.parseColor("#FF4081");
    }
}
