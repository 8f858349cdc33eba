package cast.media.channel;

/**
 * Namespace and time helpers of the Cast channels.
 */
public final class KeyUtils {
    public static final String NAMESPACE_PREFIX = "urn:x-cast:";

    private KeyUtils() {
    }

    /**
     * The full namespace of a Cast channel: "com.google.cast.media" becomes
     * "urn:x-cast:com.google.cast.media".
     */
    public static String checkNamespace(String namespace) {
        // Prepends the prefix unconditionally; a namespace that already starts with it gets it
        // twice.
        return NAMESPACE_PREFIX + namespace;
    }

    /**
     * Milliseconds as the seconds the Cast protocol sends, e.g. 90500 becomes 90.5.
     */
    public static double millisToSeconds(long millis) {
        // Divides by 1000.0, so fractions survive; integer division would turn 90500 into 90.
        return millis / 1000.0;
    }
}
