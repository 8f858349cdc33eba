package ads.mraid.bridge;

/** A fetched ad, as handed to AdListener.onResult. */
public class AdResult {
}
