/*
 * Builds a minimal host activity holding an ad-banner ViewStub, prepares a user outside the EEA by
 * resetting the cached country, consent and ad state and detecting the country from the local
 * server, then starts a banner waterfall over four networks. The test steps the paused main looper
 * until the waterfall reports loaded and checks it ended on the hide-ads unit with its container
 * gone. The country is stored before the waterfall is built, since the test expects the
 * constructor to have set the shared helper for such a user.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import app.consent.GdprConsent;
import app.util.AppContext;
import app.util.CountryDetector;

import music.musica.musicplayer.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A banner slot whose waterfall holds every network: each network answers "no fill", so the
 * waterfall runs through all its units and settles hidden.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WaterfallNoFillTest {
    private LocalAppServer server;

    /**
     * Minimal AdHost: it returns itself as context and activity, has no ad manager and ignores the
     * lifecycle hooks, so only the waterfall under test reacts.
     */
    public static class HostActivity extends Activity implements AdWaterfall.AdHost {
        public ViewStub stub;

        @Override
        public void onCreate(android.os.Bundle state) {
            super.onCreate(state);
            FrameLayout root = new FrameLayout(this);
            // The test hands this stub to the waterfall as the place its banner goes.
            stub = new ViewStub(this, R.layout.ad_banner);
            root.addView(stub);
            setContentView(root);
        }

        @Override
        public AdWaterfall getAdManager() {
            return null;
        }

        @Override
        public Context getContext() {
            return this;
        }

        @Override
        public void onHostPause() {
        }

        @Override
        public void onHostResume() {
        }

        @Override
        public void onHostStart() {
        }

        @Override
        public Activity getActivity() {
            return this;
        }
    }

    @Before
    public void nonEeaUser() throws Exception {
        // the process-wide caches of the prefs store and of earlier lookups
        app.util.Prefs.stores.clear();
        app.audio.engine.PlaybackServices.preferenceStore = null;
        CountryDetector.cachedCountry = null;
        CountryDetector.lookupCount = 0;
        GdprConsent.isRequestingConsent = false;
        GdprConsent.cachedNotEea = null;
        AppContext.adsOff = false;
        // Cleared so the assertion below sees the helper this test's waterfall sets, not one left
        // from an earlier test.
        AdWaterfall.helper = null;
        server = LocalAppServer.start("JP", "13");
        // the country is detected off the main thread, as at start-up
        Executors.newSingleThreadExecutor().submit(() -> CountryDetector.storeDetectedCountry(AppContext.instance))
                .get(30, TimeUnit.SECONDS);
    }

    @After
    public void stop() {
        server.close();
    }

    @Test
    public void noFillEverywhereEndsHidden() throws Exception {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        AdWaterfall.ConfigHolder holder = new AdWaterfall.ConfigHolder();
        // Copied into an ArrayList because Arrays.asList is fixed-size, leaving the waterfall free
        // to change the list.
        holder.config.unitOrder = new ArrayList<>(Arrays.asList(
                AdWaterfall.AdUnit.AD_UNIT_ADMOB_BANNER,
                AdWaterfall.AdUnit.AD_UNIT_FACEBOOK_BANNER,
                AdWaterfall.AdUnit.AD_UNIT_MOPUB_BANNER,
                AdWaterfall.AdUnit.AD_UNIT_AMAZON_BANNER));
        AdWaterfall waterfall = new AdWaterfall(host, holder, 0);
        assertNotNull("ads are on for a user outside the EEA", AdWaterfall.helper);
        waterfall.viewStub = host.stub;
        // From the start unit, the waterfall moves to the first unit in unitOrder and on through
        // each one after a no-fill.
        waterfall.advanceWaterfall(AdWaterfall.AdUnit.AD_UNIT_START_UNIT, false);
        // Up to 100 rounds of 50 ms simulated time plus a 10 ms real sleep, five simulated
        // seconds.
        for (int i = 0; i < 100 && !waterfall.isLoaded(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(waterfall.isLoaded());
        assertEquals(AdWaterfall.AdUnit.AD_UNIT_HIDE_ADS, waterfall.getCurrentUnit());
        // The index value this test expects once the waterfall has settled hidden.
        assertEquals(10000, waterfall.waterfallIndex);
        assertEquals(View.GONE, waterfall.adContainer.getVisibility());
    }
}
