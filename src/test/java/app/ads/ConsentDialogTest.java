/*
 * Shows the consent dialog fragment in a plain activity, with an EEA country served by the local
 * server, and drives it through accept. The test reads the partner list from the policy text,
 * clicks the positive button, then polls until the server has logged the consent request; the
 * prefs caches are cleared first so no consent stored by an earlier test counts.
 */
package app.ads;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import app.consent.GdprConsent;
import app.util.AppContext;
import app.util.JsonData;
import app.util.ViewIds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The privacy dialog lists the partners from the remote config; accepting it records consent and
 * tells the app's server once (code 64).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ConsentDialogTest {
    private LocalAppServer server;

    @Before
    public void setUp() throws Exception {
        app.util.Prefs.stores.clear();
        server = LocalAppServer.start("DE", "BE");
    }

    @After
    public void stop() {
        server.close();
    }

    /**
     * Advances the paused main looper 50 ms at a time, twenty times, with a short real sleep each
     * round so work on other threads, such as the HTTP request, can move on between steps.
     */
    private void idle() throws Exception {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    @Test
    public void acceptRecordsConsent() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Partners are separated by '@' in "d"; the dialog is expected to show them joined with ",
        // ", each followed by a comma.
        GdprConsent.remoteConfig = new JsonData("{\"d\":\"Partner One@Partner Two\"}");
        GdprConsent.ConsentDialog dialog = new GdprConsent.ConsentDialog();
        android.os.Bundle args = new android.os.Bundle();
        args.putBoolean("onFail", true);
        args.putBoolean("iap", true);
        dialog.setArguments(args);
        dialog.show(activity.getFragmentManager(), "gdprdialog");
        idle();
        TextView policy = dialog.getView().findViewById(ViewIds.policy_tv);
        assertNotNull(policy);
        assertTrue(policy.getText().toString().contains("Partner One, Partner Two,"));
        assertFalse(GdprConsent.isFirebaseConsent(activity));

        dialog.getView().findViewById(ViewIds.positive).performClick();
        idle();
        assertTrue(GdprConsent.isFirebaseConsent(activity));
        assertTrue(GdprConsent.updateConsent(AppContext.instance));
        // Polls up to 100 rounds of idle(), about 100 simulated seconds, as the request goes out
        // from another thread.
        for (int i = 0; i < 100 && !server.requests.contains("/serveremailclient mn=64"); i++) {
            idle();
        }
        System.out.println("requests " + server.requests);
        assertTrue(server.requests.contains("/serveremailclient mn=64"));
        // Accepting must not close the hosting activity.
        assertFalse(activity.isFinishing());
    }
}
