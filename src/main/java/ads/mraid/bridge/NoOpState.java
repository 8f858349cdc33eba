package ads.mraid.bridge;

/** A state holder that keeps nothing. */
public class NoOpState {
}
