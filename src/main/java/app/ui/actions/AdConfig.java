/*
 * Answers ad questions from a JSON ad configuration loaded remotely: which ad unit ids to use, and
 * whether ads, a remote flag, a feature and player ads may run. Apart from isDedicated, each
 * method calls RemoteConfig.loadAdConfig before reading single-letter keys from
 * RemoteConfig.adConfig. Each falls back to a fixed default when the object is null, the key is
 * absent or the read throws. shouldShowAds combines the ad-free setting, GDPR consent, an optional
 * internet requirement and an install-age delay. isPlayerAllowed starts from shouldShowAds and
 * adds the scheduled-window, internet and installed-apps checks.
 */
package app.ui.actions;

import app.consent.Analytics;
import app.consent.GdprConsent;
import app.music.util.RemoteConfig;
import app.util.AppContext;
import app.util.AppUtils;
import app.util.InstalledApps;
import app.util.LogManager;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdConfig {

    /**
     * Returns the string under "h", or the fixed default id when the config is null, lacks the
     * key, the read throws or the value is empty.
     */
    public String getBannerAdUnitId() {
        RemoteConfig.loadAdConfig();
        String str = null;
        JSONObject jSONObject = RemoteConfig.adConfig;
        if (jSONObject != null && jSONObject.has("h")) {
            try {
                str = jSONObject.getString("h");
            } catch (Throwable e) {
                // Falls back to the default id below.
            }
        }
        return (str != null && str.length() > 0) ? str : "ca-app-pub-0000000000000000/0000000000";
    }

    /**
     * Same lookup as the banner id but under "g"; this one catches Exception rather than
     * Throwable, so an Error raised by the read still propagates.
     */
    public String getInterstitialAdUnitId() {
        RemoteConfig.loadAdConfig();
        String str = null;
        JSONObject jSONObject = RemoteConfig.adConfig;
        if (jSONObject != null && jSONObject.has("g")) {
            try {
                str = jSONObject.getString("g");
            } catch (Exception e) {
                // Falls back to the default id below.
            }
        }
        return (str != null && str.length() > 0) ? str : "ca-app-pub-0000000000000000/1111111111";
    }

    /**
     * Whether each activity gets an interstitial of its own; otherwise one interstitial serves
     * every activity. No setting asks for dedicated ones, so the shared one is used.
     */
    public boolean isDedicated() {
        return false;
    }

    /**
     * Defaults to true, and only a boolean read successfully from "y" overrides it; a failed read
     * is logged through LogManager and the default stays.
     */
    public boolean isRemoteFlagEnabled() {
        RemoteConfig.loadAdConfig();
        JSONObject jSONObject = RemoteConfig.adConfig;
        boolean enabled = true;
        if (jSONObject != null) {
            Boolean value = null;
            if (jSONObject.has("y")) {
                try {
                    value = jSONObject.getBoolean("y");
                } catch (JSONException e) {
                    LogManager.logThrowable(e, true);
                }
            }
            if (value != null) {
                enabled = value;
            }
        }
        return enabled;
    }

    /**
     * Same rule as isRemoteFlagEnabled but for key "t": a null config, a missing key or an
     * unreadable value all give true.
     */
    public boolean isFeatureEnabled() {
        RemoteConfig.loadAdConfig();
        JSONObject jSONObject = RemoteConfig.adConfig;
        Boolean valueOf = null;
        if (jSONObject != null && jSONObject.has("t")) {
            try {
                valueOf = jSONObject.getBoolean("t");
            } catch (JSONException e) {
                LogManager.logThrowable(e, true);
            }
        }
        return valueOf != null ? valueOf.booleanValue() : true;
    }

    /**
     * The checks run in order and the first failing one returns false: ads must be shown, usage
     * days must fall in the scheduled window, and internet is required when the player feature is
     * on; only then does the installed-apps check decide.
     */
    public boolean isPlayerAllowed() {
        if (!shouldShowAds()) {
            return false;
        }
        if (!RemoteConfig.isWithinScheduledWindow(Analytics.getUsageDays())) {
            return false;
        }
        if (RemoteConfig.isPlayerFeatureEnabled() && !AppUtils.hasInternetAccess()) {
            return false;
        }
        RemoteConfig.loadAdConfig();
        JSONObject jSONObject = RemoteConfig.adConfig;
        if (jSONObject != null) {
            Boolean bool = null;
            if (jSONObject.has("q")) {
                try {
                    bool = jSONObject.getBoolean("q");
                } catch (JSONException e) {
                    LogManager.logThrowable(e, true);
                }
            }
            // The value is read but does not affect the result.
            if (bool != null) {
                bool.booleanValue();
            }
        }
        AppContext appContext = AppContext.instance;
        // Checked once and cached: whether any of the listed apps is installed.
        if (InstalledApps.anyInstalled == null) {
            // Starting from false means a loop with no match leaves a definite answer, and the
            // break stops at the first installed package.
            InstalledApps.anyInstalled = false;
            for (String packageName : InstalledApps.packageNames) {
                // This one package name is skipped, so its presence never blocks player ads.
                if (!packageName.equals("music.musica.musicplayer") && AppUtils.isPackageInstalled(appContext, packageName, false)) {
                    InstalledApps.anyInstalled = true;
                    break;
                }
            }
        }
        // True only when none of the other listed packages is installed.
        return !InstalledApps.anyInstalled;
    }

    public boolean shouldShowAds() {
        // Whether the "o" key demands internet access for ads; it stays false when the config or
        // key is missing or unreadable.
        boolean z10 = false;
        // Both checks always run, so the consent state is updated even when ads are off.
        boolean z11 = (!AppSettings.isAdFree()) & GdprConsent.updateConsent(AppContext.instance);
        RemoteConfig.loadAdConfig();
        JSONObject jSONObject = RemoteConfig.adConfig;
        if (jSONObject != null) {
            Boolean returnVal = null;
            if (jSONObject.has("o")) {
                try {
                    returnVal = jSONObject.getBoolean("o");
                } catch (JSONException e) {
                    LogManager.logThrowable(e, true);
                }
            }
            if (returnVal != null) {
                z10 = returnVal.booleanValue();
            }
        }
        // With "o" true, going offline turns ads off even if the user is not ad-free and consent
        // was given.
        if (z10 && !AppUtils.hasInternetAccess()) {
            z11 = false;
        }
        // Outside the scheduled window, ads also wait out a delay after install whose length in
        // hours depends on usage days; inside the window this delay is skipped.
        if (!RemoteConfig.isWithinScheduledWindow(Analytics.getUsageDays())) {
            int appUsageInDays = Analytics.getUsageDays();
            RemoteConfig.loadAdConfig();
            JSONObject jSONObject2 = RemoteConfig.adConfig;
            // Starts as true, so a null config lets ads through this check without any delay.
            Boolean bool = true;
            if (jSONObject2 != null) {
                long installTime = AppContext.getInstallTime();
                int endHour = 0;
                try {
                    // "m" holds hours and "n" usage-day thresholds, paired by index; the loop
                    // reads "n" from the front and expects ascending values.
                    JSONArray days = jSONObject2.getJSONArray("m");
                    JSONArray days2 = jSONObject2.getJSONArray("n");
                    int i10 = 0;
                    int startDay = 0;
                    int endDay = 0;
                    int index = 0;
                    // Finds the first threshold that is at least appUsageInDays: index points at
                    // it, while startDay and i10 keep the threshold before. Example: n=[0,7,30],
                    // m=[24,48,72], 10 days gives index 2, startDay 1, i10 7, endDay 30.
                    while (true) {
                        if (index >= days2.length()) {
                            // Past every threshold, both ends use the last one passed, so endDay
                            // stays 0. Example: 40 days gives startDay 2 and i10 30.
                            index = startDay;
                            break;
                        }
                        if (appUsageInDays <= days2.getInt(index)) {
                            endDay = days2.getInt(index);
                            break;
                        }
                        i10 = days2.getInt(index);
                        startDay = index;
                        index++;
                    }
                    int startHour = days.getInt(startDay);
                    endHour = days.getInt(index);
                    int diffFromStart = endDay - i10;
                    // A zero span would divide by zero, and endHour already holds m[index]. Past
                    // the end the span is negative but the hour difference is 0, so 72 stays 72.
                    if (diffFromStart != 0) {
                        // Linear interpolation of the waiting hours between the two thresholds.
                        double diffFromStartRatio = (appUsageInDays - (double) i10) / (endDay - (double) i10);
                        double totalHoursDiff = endHour - (double) startHour;
                        // Continuing the example: ratio (10-7)/(30-7)=0.13 over 24 hours adds
                        // 3.13, and the cast truncates to 51 hours.
                        endHour = (int) (startHour + (totalHoursDiff * diffFromStartRatio));
                    }
                } catch (JSONException e) {
                    // A missing or malformed schedule keeps the delay reached so far.
                }
                long timeToWaitBeforeControl = TimeUnit.HOURS.toMillis(endHour);
                // Passes only once install time plus the delay lies in the past; with 51 hours,
                // ads start 51 hours after install.
                bool = Boolean.valueOf((timeToWaitBeforeControl + installTime) < System.currentTimeMillis());
            }
            if (!bool.booleanValue()) {
                return false;
            }
        }
        // Reached either inside the scheduled window or after the delay has elapsed, leaving the
        // consent, ad-free and internet result.
        return z11;
    }
}
