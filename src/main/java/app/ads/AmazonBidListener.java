/*
 * Handles the result of an Amazon display bid request and passes it on to the waterfall's
 * loadAdMobBanner with the stub this listener was built for. On success it reads the first ad size
 * and the targeting map, builds an HTML snippet that calls amzn.dtb.loadAd with the slot UUID, bid
 * id and host, and packs it into a Bundle with an ad-info string, a load time and the expected
 * size. On failure it logs one analytics event chosen by error code and passes a null Bundle.
 */
package app.ads;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewStub;
import android.view.WindowManager;

import app.consent.Analytics;
import app.util.LogTags;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.amazon.device.ads.DtbDebugProperties;
import com.amazon.device.ads.DtbSharedPreferences;
import c.b.b.a.e1;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class AmazonBidListener implements DTBAdCallback {
    public final AdWaterfall controller;
    public final ViewStub stub;
    /**
     * Only decides whether the extra AmazonAdSuccessfulWithGDPR event is logged on success.
     */
    public final boolean gdprEnabled;

    public AmazonBidListener(AmazonBannerController owner, AdWaterfall controller, final ViewStub stub, final boolean gdprEnabled) {
        super();
        this.controller = controller;
        this.stub = stub;
        this.gdprEnabled = gdprEnabled;
    }

    /**
     * Slot values come from the first entry of getDTBAds, so an empty ad list throws before any
     * load. A null response throws NullPointerException after the success events are already
     * logged.
     */
    @Override
    public void onSuccess(DTBAdResponse adResponse) {
        String html;
        int width;
        int height;
        String adId;
        String host;
        Bundle extras;

        LogTags.AA();
        Analytics.logEvent("AmazonAdSuccessfulLoad");
        if (gdprEnabled) {
            Analytics.logEvent("AmazonAdSuccessfulWithGDPR");
        }

        if (adResponse == null) {
            throw new NullPointerException();
        }

        extras = new Bundle();
        DTBAdSize adSlot;
        // Only the first ad size is used; its a and b fields are read as the pixel width and
        // height.
        adSlot = (DTBAdSize) ((ArrayList) adResponse.getDTBAds()).get(0);
        width = adSlot.a;
        height = adSlot.b;

        Map<String, List<String>> targeting = adResponse.getDefaultDisplayAdsRequestCustomParams();
        adId = "";
        // Each of the keys amzn_b, amzn_h and amznslots must be present, because a missing key
        // gives a null list and size() throws. An empty list leaves the value as an empty string.
        List<String> bidIds = targeting.get("amzn_b");
        if (bidIds.size() > 0) {
            adId = bidIds.get(0);
        }

        host = "";
        List<String> hosts = targeting.get("amzn_h");
        if (hosts.size() > 0) {
            host = hosts.get(0);
        }


        String pubSlotUUID = "";
        List<String> pubSlotUuids = targeting.get("amznslots");
        if (pubSlotUuids.size() > 0) {
            pubSlotUUID= pubSlotUuids.get(0);
        }

        if ((width == 9999) && (height == 9999)) { // 9999x9999 fills the available width
            // Here %% emits a literal percent sign, so the style ends up as width:100%.
            html = String.format("<div style=\"display:inline-block\"><div id=\"__dtbAd__\" style=\"width:100%%; height:auto; overflow:hidden;\"/><script type=\"text/javascript\">amzn.dtb.loadAd(\"%s\",\"%s\",\"%s\");</script></div>", pubSlotUUID, adId, host);
        } else {
            // For a 320x50 slot the div gets width:320px; height:50px, and loadAd receives the
            // slot UUID, bid id and host in that order.
            html = String.format("<div style=\"display:inline-block\"><div id=\"__dtbAd__\" style=\"width:%dpx; height:%dpx; overflow:hidden;\"/><script type=\"text/javascript\">amzn.dtb.loadAd(\"%s\",\"%s\",\"%s\");</script></div>", width, height, pubSlotUUID, adId, host);
        }

        // These keys form the bid payload handed to loadAdMobBanner; event_server_parameter
        // repeats the amznslots value.
        extras.putString("bid_html_template", html);
        extras.putString("bid_identifier", adResponse.a);
        extras.putString("hostname_identifier", adResponse.c_4);
        extras.putString("event_server_parameter", pubSlotUUID);

        String hostname = adResponse.c_4;
        String adType;
        int expectedWidth;
        int expectedHeight;
        adSlot = (DTBAdSize) ((ArrayList) adResponse.getDTBAds()).get(0);
        int adSlotWidth = adSlot.a;
        int adSlotHeight = adSlot.b;
        // Branches on the ordinal of the slot's c_4 enum, so reordering that enum changes which
        // type string is picked. An unknown ordinal gives an empty type.
        switch (adSlot.c_4.ordinal()) {
            case 0: {
                adType = "banner";
                expectedWidth = adSlotWidth;
                expectedHeight = adSlotHeight;
                break;
            }
            case 1: {
                adType = "interstitial";
                Context context = AdRegistration.getContext();
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                Display display = wm.getDefaultDisplay();
                DisplayMetrics metrics = new DisplayMetrics();
                display.getMetrics(metrics);
                // Interstitials take their size from the default display's pixel metrics, each
                // passed through e1.a, instead of from the slot.
                adSlotWidth = e1.a(metrics.widthPixels);
                adSlotHeight = e1.a(metrics.heightPixels);
                expectedWidth = adSlotWidth;
                expectedHeight = adSlotHeight;
                break;
            }
            case 2: {
                adType = "video";
                expectedWidth = adSlotWidth;
                expectedHeight = adSlotHeight;
                break;
            }
            default: {
                adType = "";
                expectedWidth = adSlotWidth;
                expectedHeight = adSlotHeight;
            }
        }

        // With no hostname in the response, it is taken from DtbSharedPreferences and passed to
        // DtbDebugProperties.a before it goes into the ad info.
        if (hostname == null) {
            hostname = DtbSharedPreferences.getInstance().a();// host name of ad server
            DtbDebugProperties.a(hostname);
        }

        // For example, bid id X, host h and a 320x50 banner give
        // {bidID:'X',aaxHost:'h',type:'banner',width:320,height:50}.
        String adInfo = String.format("{bidID:'%s',aaxHost:'%s',type:'%s',width:%d,height:%d}",
                adResponse.a, hostname, adType, expectedWidth, expectedHeight);
        extras.putString("amazon_ad_info", adInfo);
        extras.putLong("start_load_time", new Date().getTime());
        // expected_width and expected_height always use the slot size, even for interstitials,
        // unlike the screen-based size in amazon_ad_info.
        extras.putInt("expected_width", ((DTBAdSize) ((ArrayList) adResponse.getDTBAds()).get(0)).a);
        extras.putInt("expected_height", ((DTBAdSize) ((ArrayList) adResponse.getDTBAds()).get(0)).b);

        controller.loadAdMobBanner(stub, extras);
    }

    /**
     * A null error skips logging, but the fallback load still runs.
     */
    @Override
    public void onFailure(AdError adError) {
        if (adError != null) {
            // Codes are checked in order and only the first match is logged; any unmatched code
            // logs AmazonAdFailedToLoad.
            if (adError.a.equals(AdError.ErrorCode.NO_FILL)) {
                LogTags.AA();
                Analytics.logEvent("AmazonAdFailedNoFill");
            } else if (adError.a.equals(AdError.ErrorCode.NETWORK_ERROR)|| adError.a.equals(AdError.ErrorCode.NETWORK_ERROR)) {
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

        // fall back to AdMob without bid data
        controller.loadAdMobBanner(stub, null);
    }
}
