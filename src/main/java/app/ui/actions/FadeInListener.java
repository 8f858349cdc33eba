package app.ui.actions;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.functions.Action;

/**
 * Runs the given action, if any, once a fade-in has finished.
 */
public final class FadeInListener extends AnimatorListenerAdapter {
    public final Action action;

    public FadeInListener(Action action) {
        this.action = action;
    }

    /**
     * Android also calls onAnimationEnd after a cancel, so the action runs for a cancelled fade-in
     * too.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        if (action != null) {
            action.run();
        }
    }
}
