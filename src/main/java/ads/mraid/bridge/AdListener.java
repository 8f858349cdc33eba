package ads.mraid.bridge;

/**
 * Interface that defines callbacks for Ad load
 */
public interface AdListener {

    /**
     * Callback for result of fetching new Ad
     * @param adResult AdResult instance
     */
    public void onResult(AdResult adResult);

    /**
     * Error handler in case ad fetch fails
     * @param adError AdError instance
     */
    public void onError(AdError adError);
}
