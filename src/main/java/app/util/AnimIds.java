package app.util;

/**
 * Window animations used when an activity hands over to another.
 */
public final class AnimIds {
    /**
     * The platform's own fade animations, so no app resource is needed.
     */
    public static final int fade_in = android.R.anim.fade_in;
    public static final int fade_out = android.R.anim.fade_out;

    private AnimIds() {
    }
}
