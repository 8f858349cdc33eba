/*
 * Tests LogManager's log file, the feedback mail and the rating dialog shown when back is pressed
 * on the main screen. Log lines are written by a background thread, so the tests poll the file
 * through waitFor instead of reading it at once. Each test begins by clearing the stored
 * preferences and closing the log, and MainActivity screens opened by pressBackOnMainScreen are
 * recorded so that destroyScreens can tear them down afterwards. With a paused main looper, every
 * back press and dialog click is followed by idling the looper, so the work those actions post
 * gets to run before the assertions.
 */
package app.ui.actions;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;

import app.util.LogManager;

import com.calrelio.amp_library.ui.activities.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's own log file (LogManager's writer thread, started over on a new day), the feedback
 * mail with the zipped log, and the rating dialog asked on exit from the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LogFeedbackRatingTest {
    /**
     * Taken fresh from Robolectric before each test.
     */
    private Application context;

    @Before
    public void reset() {
        context = RuntimeEnvironment.getApplication();
        // Drops every cached preference store, so usage_days and has_rated left by an earlier test
        // cannot change when the dialog appears.
        app.util.Prefs.stores.clear();
        // the writer thread lives for the process: drop the file of an earlier test's app
        LogManager.close();
    }

    /** Waits (bounded) until the log file holds the text; returns the file's text. */
    private static String waitFor(File file, String text) throws Exception {
        // Polls up to 250 times at 20 ms, which is about five seconds, rereading the whole file
        // each time until it contains the text.
        for (int i = 0; i < 250; i++) {
            if (file.isFile()) {
                String content = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                if (content.contains(text)) {
                    return content;
                }
            }
            Thread.sleep(20);
        }
        fail("\"" + text + "\" never reached " + file);
        // fail always throws, so this line is never reached; it exists only because the method
        // must return a value.
        return null;
    }

    @Test
    public void logLinesReachTheFileInOrderAndStartOverOnANewDay() throws Exception {
        File log = LogManager.getLogFile(context);
        // Five lines are logged back to back; the loop below checks that each one appears in the
        // file before the next.
        for (int i = 1; i <= 5; i++) {
            LogManager.logInfo("line " + i);
        }
        String text = waitFor(log, "line 5");
        for (int i = 1; i < 5; i++) {
            assertTrue(text.indexOf("line " + i) < text.indexOf("line " + (i + 1)));
        }

        // opened again on the same day: the file goes on
        LogManager.close();
        LogManager.logWarning("same day");
        assertTrue(waitFor(log, "same day").contains("line 1"));

        // opened after the day changed: the file starts over
        LogManager.close();
        // Stores a day of month that differs from today's, staying within 1 to 28: day 15 stores
        // 16, day 28 stores 1, day 31 stores 4. The next open then treats the day as changed and
        // starts the file over.
        AppSettings.putInt("ab", new Date().getDate() % 28 + 1);
        LogManager.logDebug("next day");
        text = waitFor(log, "next day");
        assertFalse(text.contains("line 1"));
        assertFalse(text.contains("same day"));
    }

    @Test
    public void feedbackMailCarriesTheZippedLog() throws Exception {
        LogManager.logInfo("before feedback");
        waitFor(LogManager.getLogFile(context), "before feedback");
        // A plain activity is enough, since sendFeedbackEmail only starts an intent from it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        PlaybackControls.sendFeedbackEmail(activity, "Could be louder", 3f);

        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        Uri zipUri = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        // The zip is shared through a content URI of this provider authority rather than as a raw
        // file path.
        assertEquals("music.musica.musicplayer.provider", zipUri.getAuthority());
        // the provider's "cache" root is the app's cache folder
        assertTrue(zipUri.getPath().startsWith("/cache/"));
        // Maps the URI's path back to a file under the cache folder by removing the "/cache/"
        // prefix.
        File zipFile = new File(context.getCacheDir(), zipUri.getPath().substring("/cache/".length()));
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipFile))) {
            ZipEntry entry = zip.getNextEntry();
            // The zip's first entry is the log, stored under a fixed name.
            assertEquals("Log.txt", entry.getName());
            assertTrue(new String(zip.readAllBytes(), StandardCharsets.UTF_8).contains("before feedback"));
        }
    }

    /**
     * Every main screen opened in a test, kept so that destroyScreens can close them all.
     */
    private final List<ActivityController<MainActivity>> screens = new ArrayList<>();

    /** Destroys the main screens, as Android does with finished ones (each holds the cast manager). */
    @After
    public void destroyScreens() {
        for (ActivityController<MainActivity> screen : screens) {
            // Runs each screen through pause, stop and destroy, as its lifecycle requires.
            screen.pause().stop().destroy();
        }
    }

    private MainActivity pressBackOnMainScreen() {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        screens.add(screen);
        MainActivity main = screen.get();
        // Back is pressed on the resumed screen; the idle afterwards runs anything it posted, such
        // as showing the dialog or finishing.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Depth-first search that returns the first view of the given type, checking the view itself
     * before its children; returns null when none matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void ratingDialogOnExit() throws Exception {
        app.util.Prefs prefs = app.util.Prefs.getInstance(context);

        // today is counted already; used on fewer days than the threshold (7): back leaves without asking
        app.consent.Analytics.recordInteraction();
        prefs.putInt("usage_days", 6);
        MainActivity main = pressBackOnMainScreen();
        // Six days is below the threshold: no dialog is shown and back finishes the screen.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(main.isFinishing());

        // on the 7th day it asks; "Maybe later" closes the dialog and the app, and asks again later
        prefs.putInt("usage_days", 7);
        main = pressBackOnMainScreen();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertFalse(main.isFinishing());
        assertEquals("Maybe later", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(main.isFinishing());
        // "Maybe later" leaves has_rated false, so the next back press on a new screen asks again.
        assertFalse(prefs.getBoolean("has_rated", false));

        // five stars open the store page and stop the asking
        main = pressBackOnMainScreen();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        RatingBar bar = find(dialog.getWindow().getDecorView(), RatingBar.class);
        bar.setRating(5);
        // The listener is called directly with fromUser true, as a tap would report it; setting
        // the rating alone does not stand in for user input here.
        bar.getOnRatingBarChangeListener().onRatingChanged(bar, 5, true);
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(main).getNextStartedActivity();
        // Five stars open the app's store page, built from its package name.
        assertEquals(Uri.parse("market://details?id=" + context.getPackageName()), store.getData());
        assertTrue(main.isFinishing());
        assertTrue(prefs.getBoolean("has_rated", false));
        // Clears the remembered dialog so that the null check below can only pass if no new dialog
        // appeared.
        ShadowAlertDialog.reset();
        main = pressBackOnMainScreen();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(main.isFinishing());

        // two stars ask for feedback; "Submit" sends it as the feedback mail
        prefs.putBoolean("has_rated", false);
        main = pressBackOnMainScreen();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        bar = find(dialog.getWindow().getDecorView(), RatingBar.class);
        bar.setRating(2);
        bar.getOnRatingBarChangeListener().onRatingChanged(bar, 2, true);
        // Below five stars the neutral button becomes "Submit" and the dialog's text field takes
        // the feedback.
        assertEquals("Submit", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
        find(dialog.getWindow().getDecorView(), EditText.class).setText("More themes");
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The subject holds the rating, 2.0, followed by the version name, 1.0.
        assertEquals("Feedback: 2.0 Star 1.0", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("More themes"));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Version: 1.0 Version Code: 1"));
        assertTrue(prefs.getBoolean("has_rated", false));

        // "Never" stops the asking without a rating
        prefs.putBoolean("has_rated", false);
        main = pressBackOnMainScreen();
        // With no rating given, the neutral button is the "Never" action and still sets has_rated.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
        assertTrue(prefs.getBoolean("has_rated", false));
    }
}
