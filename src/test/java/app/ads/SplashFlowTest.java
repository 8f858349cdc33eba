/*
 * Launches ActivitySplash under a paused main looper against a local server that reports a fixed
 * country and region, and checks that it ends by starting MainActivity and finishing. The
 * process-wide country, consent, prefs and waterfall caches are reset before each test, and the ad
 * config, ads-off flag and connectivity timer after, so one test's state doesn't leak into the
 * next. The next screen is found by stepping simulated time in 50 ms slices and polling the
 * splash's started-activity queue, with real sleeps so server replies on other threads can arrive.
 */
package app.ads;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import app.consent.GdprConsent;
import app.ui.actions.AdConfig;
import app.util.AppContext;
import app.util.AppUtils;
import app.util.CountryDetector;
import app.util.Stopwatch;

import com.calrelio.amp_library.KoalaApp;
import com.valrezo.ads.AppOpenManager;

import com.calrelio.amp_library.ui.activities.ActivitySplash;
import com.calrelio.amp_library.ui.activities.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the launcher the splash runs its stages (engine, consent, ad set-up, start-up work, the
 * two ad initialisations) and, with no app-open ad to show, opens the main screen and closes.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SplashFlowTest {
    private LocalAppServer server;

    @Before
    public void reset() {
        app.util.Prefs.stores.clear();
        app.audio.engine.PlaybackServices.preferenceStore = null;
        CountryDetector.cachedCountry = null;
        CountryDetector.lookupCount = 0;
        GdprConsent.isRequestingConsent = false;
        GdprConsent.cachedNotEea = null;
        AdWaterfall.helper = null;
    }

    @After
    public void stop() {
        server.close();
        KoalaApp.adConfig = new AdConfig();
        AppContext.adsOff = false;
        // the next test reads the network afresh
        AppUtils.connectivityTimer.backdateOneYear();
    }

    private void opensMainScreen() throws Exception {
        opensMainScreen(false);
    }

    private void opensMainScreen(boolean userReturnsAtOnce) throws Exception {
        // setup() takes the splash through create, start and resume, as a launch from the home
        // screen would.
        ActivityController<ActivitySplash> controller = Robolectric.buildActivity(ActivitySplash.class,
                new Intent(Intent.ACTION_MAIN)).setup();
        if (userReturnsAtOnce) {
            // The user leaves and comes back before the splash has moved on; the splash must still
            // open just one screen.
            controller.pause().resume();
        }
        ActivitySplash splash = controller.get();
        // Up to 200 steps of 50 ms, ten simulated seconds, for the whole start-up chain.
        Intent next = nextScreen(splash, 200);
        assertNotNull("the splash opened no screen", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Gives the splash time after starting the next screen to call finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(splash.isFinishing());
        if (userReturnsAtOnce) {
            // getNextStartedActivity removes what it returns, so this sees only a start made after
            // the first one.
            assertNull("the splash opened a second screen", nextScreen(splash, 50));
        }
    }

    /** The screen the splash starts within the given number of 50 ms steps, or null. */
    private static Intent nextScreen(ActivitySplash splash, int steps) throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < steps && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
            next = shadowOf(splash).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void userInTheEea() throws Exception {
        server = LocalAppServer.start("FR", "IDF");
        opensMainScreen();
        assertTrue(GdprConsent.isEeaConsent(org.robolectric.RuntimeEnvironment.getApplication()));
    }

    @Test
    public void userOutsideTheEea() throws Exception {
        server = LocalAppServer.start("JP", "13");
        opensMainScreen();
        assertTrue(server.requests.contains("/json"));
    }

    @Test
    public void userReturningBeforeTheSplashEndsGetsOneMainScreen() throws Exception {
        server = LocalAppServer.start("JP", "13");
        opensMainScreen(true);
    }

    @Test
    public void launchAdWhileOfflineOpensTheMainScreen() throws Exception {
        server = LocalAppServer.start("JP", "13");
        // Only created; the test drives the app-open ad path itself with this splash as the
        // activity.
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).create().get();
        // the device has no network as the app comes to the foreground
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) splash.getSystemService(
                android.content.Context.CONNECTIVITY_SERVICE));
        network.setActiveNetworkInfo(null);
        network.clearAllNetworks();
        // Makes the cached connectivity state stale so the next check sees the cleared network.
        AppUtils.connectivityTimer.backdateOneYear();
        // The manager is a static that may be left from an earlier test, so it is created only
        // when missing.
        if (AppOpenManager.instance == null) {
            AppOpenManager.instance = new AppOpenManager(AppContext.instance);
        }
        AppOpenManager.instance.onBroughtToForeground();
        // No ad can load offline, so the launch callback is expected to move on to the next screen
        // once the wait of 1500 passed in runs out.
        AppOpenManager.tryShowAd(splash, 1500, new LaunchAdCallback(splash, new Stopwatch()));
        assertNotNull("the splash waits for good", nextScreen(splash, 100));
    }

    @Test
    public void failingAdSetupStillReachesTheMainScreen() throws Exception {
        server = LocalAppServer.start("JP", "13");
        // Ad set-up that throws; the splash is expected to turn ads off and carry on.
        KoalaApp.adConfig = new AdConfig() {
            @Override
            public boolean shouldShowAds() {
                throw new IllegalStateException("ad set-up fails");
            }
        };
        opensMainScreen();
        assertTrue("the app goes on without ads", AppContext.adsOff);
    }
}
