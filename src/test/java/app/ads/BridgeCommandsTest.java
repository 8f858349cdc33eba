/*
 * Runs the ad bridge's open, resize and unload commands and its device-data helpers against a
 * BridgeContext whose callbacks are overridden to log into this test's fields. Each test compares
 * the logged callback sequence, in order, with a fixed string, and the open tests also read the
 * intent the command started from Robolectric's shadow of the activity or the application. setUp
 * must run first, because the commands read SdkContext.context and need their view inside a
 * created activity.
 */
package app.ads;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;

import ads.mraid.bridge.AdvertisingIdHelper;
import ads.mraid.bridge.BridgeContext;
import ads.mraid.bridge.ConfigStore;
import ads.mraid.bridge.OpenUrlCommand;
import ads.mraid.bridge.OrientationUtil;
import ads.mraid.bridge.ResizeCommand;
import ads.mraid.bridge.SdkContext;
import ads.mraid.bridge.UnloadCommand;

import app.util.JsonUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ad SDK's bridge commands (a library piece nothing in the app reaches, as no ad ever shows):
 * each runs against a bridge context and reports back to it.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeCommandsTest {
    /**
     * Callback log in call order; JUnit makes a fresh instance for each test, so every test starts
     * with an empty list and can compare its whole toString, such as "[succeed, complete open]".
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Set only by resize, so it stays null in tests that never resize.
     */
    private JsonUtil.ResizeProperties resized;
    private BridgeContext state;
    private Activity activity;

    @Before
    public void setUp() {
        // Static context the commands read, so it is set before any command runs.
        SdkContext.context = RuntimeEnvironment.getApplication();
        // the ad view lives in an activity
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        state = new BridgeContext(new View(activity)) {
            @Override
            public void fail(String action, String message) {
                calls.add("fail " + action);
            }

            @Override
            public void complete(String action) {
                calls.add("complete " + action);
            }

            @Override
            public void succeed() {
                calls.add("succeed");
            }

            @Override
            public void resize(JsonUtil.ResizeProperties properties) {
                resized = properties;
            }

            @Override
            public void unload() {
                calls.add("unload");
            }
        };
    }

    @Test
    public void openStartsTheUrl() throws Exception {
        new OpenUrlCommand().execute(new JSONObject().put("url", "//example.org/page"), state);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("https://example.org/page", started.getDataString());
        assertEquals("[succeed, complete open]", calls.toString());
    }

    @Test
    public void marketLinkOpensTheStore() throws Exception {
        new OpenUrlCommand().execute(new JSONObject().put("url", "market://details?id=a.b"), state);
        // The store link's intent is looked for on the application's shadow, not the activity's.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=a.b", started.getDataString());
        assertEquals("[succeed, complete open]", calls.toString());
    }

    @Test
    public void marketLinkWithNoStoreNorBrowserFails() throws Exception {
        // nothing on the device opens the link or its web fallback
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        new OpenUrlCommand().execute(new JSONObject().put("url", "market://details?id=a.b"), state);
        // With the check on, starting an intent nothing resolves throws, and the command is
        // expected to log fail then complete, with no succeed.
        assertEquals("[fail open, complete open]", calls.toString());
    }

    @Test
    public void resizeAndUnload() throws Exception {
        new ResizeCommand().execute(new JSONObject().put("width", 320).put("height", 50), state);
        assertEquals(320, resized.width);
        assertEquals(50, resized.height);
        // The JSON gave no close position, so "top-right" is the value the command fills in.
        assertEquals("top-right", resized.customClosePosition);
        new UnloadCommand().execute(new JSONObject(), state);
        // Unload logs only its own callback, with no complete after it, and resize put nothing in
        // the list.
        assertEquals("[unload]", calls.toString());
    }

    @Test
    public void deviceData() {
        new AdvertisingIdHelper();
        // no Play services here, and no Fire OS id: no advertising id is stored
        assertEquals(null, ConfigStore.getInstance().getStoredIdfa());
        assertFalse(ConfigStore.getInstance().get("amzn-dtb-adid-new", Boolean.class));
        // Robolectric's default configuration is portrait, which the helper reports.
        assertEquals(Configuration.ORIENTATION_PORTRAIT, OrientationUtil.getOrientation());
    }
}
