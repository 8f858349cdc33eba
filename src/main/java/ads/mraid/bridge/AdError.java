package ads.mraid.bridge;

/** A failed ad fetch, as handed to AdListener.onError. */
public class AdError {
}
