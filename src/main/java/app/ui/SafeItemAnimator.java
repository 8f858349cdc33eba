package app.ui;

import androidx.recyclerview.widget.DefaultItemAnimator;

import app.util.LogManager;

/**
 *
 * {@link androidx.recyclerview.widget.DefaultItemAnimator} that logs and ignores a
 * NullPointerException while running pending animations.
 *
 */
public class SafeItemAnimator extends DefaultItemAnimator {

    @Override
    public void runPendingAnimations() {
        // Only NullPointerException is caught; any other exception from the animation still
        // propagates.
        try {
            super.runPendingAnimations();
        } catch(NullPointerException e) {
            LogManager.logInfo("Pending item animation failed");
        }
    }
}
