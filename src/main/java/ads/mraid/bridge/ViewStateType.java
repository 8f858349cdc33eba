package ads.mraid.bridge;

/** The MRAID states of an ad view. */
public enum ViewStateType {
    /**
     * The five view states defined by the MRAID standard.
     */
    LOADING, DEFAULT, HIDDEN, RESIZED, EXPANDED
}
