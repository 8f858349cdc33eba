// Replaces the theme library's Aesthetic (afollestad Aesthetic, not served) under its minified
// name c.a.a.g_2. Working replacement: keeps the activity style, dark flag and primary/accent
// colours in SharedPreferences; e() commits the edits and publishes them to the observers of
// g() (dark flag) and b() (accent colour). c.a.a.n applies the style and primary colour.
package c.a.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.TypedValue;
import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

public class g_2 {
    private static g_2 instance;

    /** The context last given to b(Context). */
    public Context a_6;

    private final SharedPreferences prefs;
    private SharedPreferences.Editor pending;
    private final BehaviorSubject<Boolean> isDark = BehaviorSubject.create();
    private final BehaviorSubject<Integer> accent = BehaviorSubject.create();

    private g_2(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("aesthetic", Context.MODE_PRIVATE);
        a_6 = context;
        publish();
    }

    /** get(context): the one instance, now holding this context. */
    public static synchronized g_2 b(Context context) {
        if (instance == null) {
            instance = new g_2(context);
        }
        instance.a_6 = context;
        return instance;
    }

    private SharedPreferences.Editor edit() {
        if (pending == null) {
            pending = prefs.edit();
        }
        return pending;
    }

    /** activityTheme(style) */
    public g_2 a(int style) {
        edit().putInt("activity_theme", style);
        return this;
    }

    /** isDark(dark) */
    public g_2 b(boolean dark) {
        edit().putBoolean("is_dark", dark);
        return this;
    }

    /** colorPrimary(color) */
    public g_2 c(int color) {
        edit().putInt("primary_color", color);
        return this;
    }

    /** colorAccent(color) */
    public g_2 b(int color) {
        edit().putInt("accent_color", color);
        return this;
    }

    /** apply(): stores the edits and tells the observers. */
    public void e() {
        if (pending != null) {
            pending.commit();
            pending = null;
        }
        publish();
    }

    /** isDark() */
    public Observable<Boolean> g() {
        return isDark;
    }

    /** colorAccent() */
    public Observable<Integer> b() {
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
        if (instance != null && instance.a_6 == context) {
            instance.a_6 = context.getApplicationContext();
        }
    }

    private void publish() {
        isDark.onNext(prefs.getBoolean("is_dark", false));
        accent.onNext(prefs.contains("accent_color") ? prefs.getInt("accent_color", 0) : themeAccent());
    }

    private int themeAccent() {
        TypedValue value = new TypedValue();
        if (a_6.getTheme().resolveAttribute(android.R.attr.colorAccent, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        return Color.parseColor("#FF4081");
    }
}
