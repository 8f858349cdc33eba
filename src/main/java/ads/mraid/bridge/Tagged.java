package ads.mraid.bridge;

/**
 * Holds the simple name of this class as a tag.
 */
public class Tagged {
    /**
     * This is always "Tagged", even in subclasses, because it names Tagged.class rather than
     * getClass().
     */
    public final String tag = Tagged.class.getSimpleName();
}
