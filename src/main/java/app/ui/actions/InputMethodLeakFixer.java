/*
 * Frees the view that the input method manager still serves when its activity is destroyed, using
 * reflected fields and a method passed in by the caller. Only onActivityDestroyed does any work;
 * the other lifecycle callbacks are empty.
 */
package app.ui.actions;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import app.util.LogManager;

/**
 * On Android 7.1 and below the InputMethodManager keeps the last focused view, and with it a
 * destroyed activity; when that activity is destroyed, the served view is let go.
 */
public class InputMethodLeakFixer implements Application.ActivityLifecycleCallbacks {
    public final InputMethodManager inputMethodManager;
    public final Field nextServedViewField;
    public final Field servedViewField;
    public final Method finishInputLockedMethod;

    public InputMethodLeakFixer(InputMethodManager inputMethodManager, Field nextServedViewField, Field servedViewField, Method finishInputLockedMethod) {
        this.inputMethodManager = inputMethodManager;
        this.nextServedViewField = nextServedViewField;
        this.servedViewField = servedViewField;
        this.finishInputLockedMethod = finishInputLockedMethod;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        try {
            // Locking on the manager keeps its served view fields from changing between the read
            // and the clear.
            synchronized (inputMethodManager) {
                View served = (View) servedViewField.get(inputMethodManager);
                // Only a view whose context is the activity being destroyed is released; views of
                // other activities are left as they are.
                if (served != null && served.getContext() == activity) {
                    nextServedViewField.set(inputMethodManager, null);
                    finishInputLockedMethod.invoke(inputMethodManager);
                }
            }
        } catch (Exception e) {
            // Reflection failures are logged and ignored, so destroying the activity goes on.
            LogManager.logThrowable(e, true);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
