package app.ads;

import android.os.Looper;

import app.consent.GdprConsent;
import app.util.AppContext;
import app.util.CountryDetector;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The consent state is computed from the country the local stand-in server reports: an EEA
 * country makes the user subject to GDPR (no consent until the dialog is accepted), another
 * country does not.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ConsentCountryTest {
    private LocalAppServer server;

    @Before
    public void reset() {
        // the process-wide caches of the prefs store and of earlier lookups
        app.util.Prefs.stores.clear();
        // All of these are static and survive between tests in one JVM. A value left over would
        // carry another test's country or status into this one.
        app.audio.engine.PlaybackServices.preferenceStore = null;
        CountryDetector.cachedCountry = null;
        CountryDetector.lookupCount = 0;
        GdprConsent.isRequestingConsent = false;
        GdprConsent.gdprStatusCache = null;
        GdprConsent.consentStatusCache = null;
        GdprConsent.cachedNotEea = null;
        GdprConsent.locationChecked = false;
    }

    @After
    public void stop() {
        // Closed after every test, so the next test can start its own server.
        server.close();
    }

    /** Runs the consent check off the main thread, as the splash does. */
    private static <T> T offMain(Callable<T> work) throws Exception {
        // Waits at most 30 s; a slower check throws TimeoutException and fails the test.
        T result = Executors.newSingleThreadExecutor().submit(work).get(30, TimeUnit.SECONDS);
        // Runs whatever the worker posted to the main thread before the asserts read it.
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    @Test
    public void eeaCountryIsSubjectToGdpr() throws Exception {
        server = LocalAppServer.start("DE", "BE");
        assertEquals(Boolean.TRUE, offMain(() -> GdprConsent.fetchGdprStatus(AppContext.instance)));
        assertTrue(GdprConsent.isEeaConsent(AppContext.instance));
        // An EEA user who has not accepted the dialog has no consent, so this is false.
        assertFalse(offMain(() -> GdprConsent.updateConsent(AppContext.instance)));
        // The check reached the server's /json path.
        assertTrue(server.requests.contains("/json"));
    }

    @Test
    public void usRegionListedAfterAnotherIsSubjectToGdpr() throws Exception {
        server = LocalAppServer.start("US", "CO");
        // remote "e": extra EEA-like regions of the United States (id 30)
        server.remoteConfig = new JSONObject().put("e",
                "[{\"country\":30,\"region\":\"VA\"},{\"country\":30,\"region\":\"CO\"}]").toString();
        assertEquals(Boolean.TRUE, offMain(() -> GdprConsent.fetchGdprStatus(AppContext.instance)));
        assertTrue(GdprConsent.isEeaConsent(AppContext.instance));
    }

    @Test
    public void otherCountryIsNot() throws Exception {
        server = LocalAppServer.start("JP", "13");
        assertEquals(Boolean.FALSE, offMain(() -> GdprConsent.fetchGdprStatus(AppContext.instance)));
        assertFalse(GdprConsent.isEeaConsent(AppContext.instance));
        // Outside the EEA, consent holds without the dialog.
        assertTrue(offMain(() -> GdprConsent.updateConsent(AppContext.instance)));
    }
}
