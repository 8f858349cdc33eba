/*
 * Resolves the device advertising identifier inside the constructor and records the outcome in
 * ConfigStore. A stored flag can mark Google Play Services as unavailable; otherwise Play Services
 * is asked when its client class loads, and the Fire OS secure settings are read when no non-empty
 * id came back. The chosen result is compared with the stored id to set the new or changed flags,
 * and the id and limit-ad-tracking setting are saved when present. Both private lookups turn the
 * failures they catch into result objects.
 */
package ads.mraid.bridge;

import android.content.ContentResolver;
import android.provider.Settings;

import ads.mraid.bridge.AdvertisingInfo.AdvertisingIdResult;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

final public class AdvertisingIdHelper {
    /**
     * SdkContext.context must be set before construction; otherwise an error is logged and
     * IllegalArgumentException is thrown.
     */
    public AdvertisingIdHelper() {
        if (SdkContext.context == null) {
            Logger.error("unable to initialize advertising info without setting app context");
            throw new IllegalArgumentException("unable to initialize advertising info without setting app context");
        } else {
            Logger.debug("Initializing advertising info using Google Play Service");
            AdvertisingInfo advertisingInfo = new AdvertisingInfo();
            // The stored flag is inverted: a stored true means Play Services is skipped and the
            // result is the unavailable placeholder, with no lookup at all.
            boolean isGooglePlayServiceAvailable = !ConfigStore.getInstance().get("amzn-dtb-is-gps-unavailable", Boolean.class);
            AdvertisingIdResult googleData;
                if(!isGooglePlayServiceAvailable) {
                    Logger.debug("b2", "The Google Play Services Advertising Identifier feature is not available.");
                    googleData = AdvertisingIdResult.unavailable();
                }else{
                    googleData = null;
                    boolean classAvailable = true;
                    try {
                        // Loading the client class by name checks that the Play Services library
                        // is present before calling into it; when it is missing, googleData stays
                        // null.
                        Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
                    } catch (ClassNotFoundException e) {
                        classAvailable = false;
                    }

                    if (classAvailable) {
                        googleData = getAdvertisingInfoFromGooglePlay();
                    }
                    // without the Play Services client there is no Google id; fall back to the Fire id
                    String id = googleData != null ? googleData.id : null;
                    AdvertisingIdResult fireData;
                    if ((id == null || id.isEmpty())) {
                        fireData = getAdvertisingInfoFromFire();
                        // The Fire result replaces the Google one only when it carries a non-empty
                        // id, and its limit-ad-tracking value comes with it.
                        if (fireData.id != null && !fireData.id.isEmpty()) {
                            googleData = fireData;
                            advertisingInfo.setAvailable(fireData.available);
                        } else {
                            Logger.debug("b2", "The Google Play Services Advertising Identifier feature is not available.");
                            // Neither source gave an id; availability is cleared when the client
                            // class was absent or the Google result reported itself unavailable.
                            if (!classAvailable || googleData != null && !googleData.available) {
                                advertisingInfo.setAvailable(false);
                            }
                            googleData = AdvertisingIdResult.unavailable();
                        }
                    }
                }
            // Every branch above leaves googleData assigned, so its fields are read directly from
            // here on.
            String idfa = googleData.id;
            String storedIdfa = ConfigStore.getInstance().getStoredIdfa();
            // Example: an empty stored id with a current id sets the new flag; a stored id that
            // differs from the current one sets the changed flag; equal ids set neither.
            if (googleData.id!=null && !StringUtils.isEmpty(idfa) ) {
                if (StringUtils.isEmpty(storedIdfa)) {
                    ConfigStore.getInstance().put("amzn-dtb-adid-new", true);
                    Logger.debug("Advertising identifier is new. Idfa=" + idfa);
                } else if (!StringUtils.isEmpty(storedIdfa) && !storedIdfa.equals(idfa)) {
                    ConfigStore.getInstance().put("amzn-dtb-adid-changed", true);
                    Logger.debug("Advertising identifier has changed. CurrentIdfa=" + idfa + " storedIdfa=" + storedIdfa);
                }
            }

            // When no id was obtained but one was stored earlier, the new flag is set as well.
            if (googleData.id == null && !StringUtils.isEmpty(storedIdfa)) {
                ConfigStore.getInstance().put("amzn-dtb-adid-new", true);
            }

            // The stored id is overwritten only by a non-empty id, so a failed lookup keeps the
            // previous value.
            if (!StringUtils.isEmpty(idfa)) {
                ConfigStore.getInstance().put("amzn-dtb-idfa", idfa != null ? idfa : "");
            }

            // A null value leaves the stored limit-ad-tracking setting untouched.
            if (googleData.limitAdTrackingEnabled != null) {
                ConfigStore.getInstance().setLimitAdTracking(googleData.limitAdTrackingEnabled);
            }

            Logger.warn("u1", "Advertising identifier intialization process complete");

            Logger.debug("Google AdId intialized using Google Play Service. AdvertisingIdentifier=" + idfa + " isLimitAdTrackingEnabled=" + googleData.limitAdTrackingEnabled);

        }
    }

    /**
     * IllegalStateException, IOException and the repairable exception leave adInfo null and yield
     * an empty result, while GooglePlayServicesNotAvailableException returns the unavailable
     * placeholder at once.
     */
    private AdvertisingIdResult getAdvertisingInfoFromGooglePlay(){
        AdvertisingIdResult adData = null;
        AdvertisingIdClient.Info adInfo=null;
        try {
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(SdkContext.context);
        } catch (IllegalStateException e) {
            Logger.warn(new StringBuilder().append("Retrieving the Google Play Services  caused Illegal State Exception ( be sure the call was made from a non-background thread).").append(StringUtils.getStackTrace(e)).toString());
        } catch (IOException e) {
            Logger.warn(new StringBuilder().append("Retrieving the Google Play Services Advertising Identifier caused an IOException.").append(StringUtils.getStackTrace(e)).toString());
        } catch (GooglePlayServicesNotAvailableException e) {
            Logger.warn(new StringBuilder().append("Retrieving the Google Play Services Advertising Identifier caused a GooglePlayServicesNotAvailableException.").append(StringUtils.getStackTrace(e)).toString());
            adData = AdvertisingIdResult.unavailable();
            return adData;
        } catch (GooglePlayServicesRepairableException e) {
            Logger.warn(new StringBuilder().append("Retrieving the Google Play Services Advertising Identifier caused a GooglePlayServicesRepairableException.").append(StringUtils.getStackTrace(e)).toString());
        }

        if (adInfo == null) {
            Logger.debug("The Google Play Services Advertising Identifier could not be retrieved.");
            adData = new AdvertisingIdResult();
            return adData;
        } else{
            Logger.debug("The Google Play Services Advertising Identifier was successfully retrieved.");
            String id = adInfo.getId();
            boolean limitAdTracking = adInfo.isLimitAdTrackingEnabled();

            Logger.debug(" Retrieved google ad id "+adInfo.getId()+" and tracking enabled : "+ adInfo.isLimitAdTrackingEnabled());
            adData = new AdvertisingIdResult();
            adData.id = id;
            adData.limitAdTrackingEnabled = limitAdTracking;
            return adData;
        }
    }

    /**
     * Reads the Fire OS id and limit flag from Settings.Secure; a missing setting or any other
     * exception returns an empty result, so the caller never receives null.
     */
    private AdvertisingIdResult getAdvertisingInfoFromFire() {
        boolean amazonLimitAdTracking = false;
        String idfa= null;
        AdvertisingIdResult adData = null;
        ContentResolver cr = null;

        try {
            cr = SdkContext.context.getContentResolver();
            // getInt without a default throws SettingNotFoundException when the key is absent,
            // which leads to the empty result below.
            int limitAdTracking = Settings.Secure.getInt(cr, "limit_ad_tracking");
            idfa = Settings.Secure.getString(cr, "advertising_id");
            Logger.debug("a2", " FireID retrieved : "+idfa);

            // Any nonzero stored value means ad tracking is limited; zero leaves the flag false.
            if (limitAdTracking != 0) {
                Logger.debug("a2", " Fire device does not allow AdTracking,");
                amazonLimitAdTracking =true;
            }


        } catch(Settings.SettingNotFoundException e) {
                Logger.debug("a2", " Advertising setting not found on this device "+e.getLocalizedMessage());
            adData = new AdvertisingIdResult();
            return adData;


        } catch (Exception e) {
            Logger.debug("a2", " Attempt to retrieve fireID failed. Reason : "+e.getLocalizedMessage());
            adData = new AdvertisingIdResult();
            return adData;
        }
        adData = new AdvertisingIdResult();
        adData.id = idfa;
        adData.limitAdTrackingEnabled = amazonLimitAdTracking;
        return adData;
    }
}
