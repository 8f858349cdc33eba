package ads.mraid.bridge;

/**
 * Whether an advertising id could be had on this device.
 */
public class AdvertisingInfo {
    /**
     * Starts true, and only setAvailable changes it.
     */
    public boolean available = true;

    public void setAvailable(boolean available) {
        this.available = available;
    }

    /** One lookup's result: the id (null when none) and the user's limit-ad-tracking choice. */
    public static class AdvertisingIdResult {
        public String id;
        public boolean available = true;
        public Boolean limitAdTrackingEnabled;

        /**
         * A result for when no lookup answer could be had. available is false, and id and
         * limitAdTrackingEnabled stay null.
         */
        public static AdvertisingIdResult unavailable() {
            AdvertisingIdResult result = new AdvertisingIdResult();
            result.available = false;
            return result;
        }
    }
}
