/*
 * Handles an Amazon bid response by turning its targeting into a comma-separated keyword string
 * for the waterfall's loadMopubBanner. Display responses reuse the SDK's default custom
 * parameters. Video responses get a map built here from the bid id, a host value and the slot
 * UUIDs, merged with the response's own extra map. Failures log an analytics event chosen by error
 * code and call loadMopubBanner with null.
 */
package app.ads;

import app.consent.Analytics;
import app.util.LogTags;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.amazon.device.ads.DtbDebugProperties;
import com.amazon.device.ads.DtbLog;
import com.amazon.device.ads.DtbSharedPreferences;
import c.b.b.a.i2;
import c.b.b.a.w1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AmazonKeywordsListener implements DTBAdCallback
{
    public final AdWaterfall controller;
    /**
     * Only decides whether the AmazonAdSuccessfulWithGDPR event is logged.
     */
    public final boolean gdprEnabled;

    public AmazonKeywordsListener(AmazonBannerController owner, AdWaterfall controller, boolean gdprEnabled) {
        super();
        this.controller = controller;
        this.gdprEnabled = gdprEnabled;
    }

    /**
     * A null response throws NullPointerException after the success events have been logged.
     */
    @Override
    public void onSuccess(DTBAdResponse adResponse)
    {
        LogTags.AA();
        Analytics.logEvent("AmazonAdSuccessfulLoad");
        if (gdprEnabled) {
            Analytics.logEvent("AmazonAdSuccessfulWithGDPR");
        }

        if (adResponse == null) {
            throw new NullPointerException();
        }

        DtbLog.a("API 'getMoPubKeywords' supports banner & video Ads.");
        StringBuilder keywords = new StringBuilder();
        Map targeting;
        // The response's b flag marks a video bid and selects how the targeting map is built.
        if (!adResponse.b) {
            targeting = adResponse.getDefaultDisplayAdsRequestCustomParams();
        }
        else {
            // video responses build their own targeting map
            HashMap videoTargeting = new HashMap<>();
            if (adResponse.b) {
                videoTargeting.put("amzn_vid", Collections.singletonList(adResponse.a));
                if (DtbSharedPreferences.getInstance() == null) {
                    throw new NullPointerException();
                }
                AdRegistration.isTestMode();
                // The host comes from w1.b and is also passed to DtbDebugProperties.c before it is
                // stored under amzn_h.
                String host = w1.b;
                DtbDebugProperties.c(host);
                videoTargeting.put("amzn_h", Collections.singletonList(host));
                DTBAdSize adSlot = (DTBAdSize) ((ArrayList) adResponse.getDTBAds()).get(0);
                // Each slot for the first ad size overwrites amznslots, so only the last slot's a
                // value remains.
                for (i2 slot : adResponse.e.get(adSlot)) {
                    videoTargeting.put("amznslots", Collections.singletonList(slot.a));
                }
                // Entries from adResponse.d are added last and replace any key of the same name
                // set above.
                videoTargeting.putAll(adResponse.d);
            }
            targeting = videoTargeting;
        }

        // join as "key:value" pairs separated by commas
        if (adResponse.e.size() > 0) {
            boolean first = true;
            // A key with several values yields one pair per value. For example, {amzn_b:[x],
            // amzn_h:[h]} gives amzn_b:x,amzn_h:h, in the map's iteration order.
            for (Map.Entry entry : (Set<Map.Entry>) targeting.entrySet()) {
                for (String value : (List<String>) entry.getValue()) {
                    if (first) {
                        first = false;
                    }
                    else {
                        keywords.append(",");
                    }
                    keywords.append((String) entry.getKey());
                    keywords.append(":");
                    keywords.append(value);
                }
            }
        }

        this.controller.loadMopubBanner(keywords.toString());
    }

    @Override
    public void onFailure(AdError adError)
    {
        if (adError != null)
        {
            if (adError.a.equals(AdError.ErrorCode.NO_FILL)) {
                LogTags.AA();
                Analytics.logEvent("AmazonAdFailedNoFill");
            } else if (adError.a.equals(AdError.ErrorCode.NETWORK_ERROR) || adError.a.equals(AdError.ErrorCode.NETWORK_ERROR)) {
                LogTags.AA();
                Analytics.logEvent("AmazonAdFailedNetworkError");
            } else if (adError.a.equals(AdError.ErrorCode.INTERNAL_ERROR)) {
                LogTags.AA();
                Analytics.logEvent("AmazonAdFailedInternalError");
            } else if (adError.a.equals(AdError.ErrorCode.REQUEST_ERROR)) {
                LogTags.AA();
                Analytics.logEvent("AmazonAdFailedRequestError");
            } else {
                LogTags.AA();
                Analytics.logEvent("AmazonAdFailedToLoad");
            }
        }

        // fall back to MoPub without keywords
        controller.loadMopubBanner(null);
    }
}
