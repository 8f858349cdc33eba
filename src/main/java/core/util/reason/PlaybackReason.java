package core.util.reason;

/**
 * Why playback is asked to change; sent to the service as the "reason" extra of private command
 * 33.
 */
public final class PlaybackReason {
    /**
     * Sent as plain ints, so renumbering a value makes the service read it as another reason.
     */
    public static final int USER_PLAY = 1;
    public static final int USER_PAUSE = 2;
    public static final int USER_PREVIOUS = 3;

    private PlaybackReason() {
    }
}
