package ads.mraid.bridge;

/**
 * Marker interface.
 */
public interface EventMarker {
}
