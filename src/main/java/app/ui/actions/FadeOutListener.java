package app.ui.actions;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

import app.functions.Action;

/**
 * Ends a fade-out: the faded view is hidden (GONE), this listener leaves the animator, and the
 * given action, if any, runs.
 */
public final class FadeOutListener extends AnimatorListenerAdapter {
    public final View view;
    public final ObjectAnimator animator;
    public final Action action;

    public FadeOutListener(View view, ObjectAnimator animator, Action action) {
        this.view = view;
        this.animator = animator;
        this.action = action;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // This also runs on cancel, so a cancelled fade-out still leaves the view GONE.
        view.setVisibility(View.GONE);
        // Leaving the animator keeps a later run of it from hiding the view and running the action
        // again.
        animator.removeListener(this);
        if (action != null) {
            action.run();
        }
    }
}
