package app.ui;

import android.graphics.Typeface;

import app.ui.actions.SleepTimer;
import app.ui.actions.TypefaceCache;

import io.reactivex.disposables.Disposable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Library pieces on their own: the sleep timer's countdown and the typeface cache.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LibraryPiecesTest {

    /** The countdown counts the seconds down; one second after 0 the timer turns itself off. */
    @Test
    public void sleepTimerCountsDownAndTurnsOff() throws Exception {
        SleepTimer timer = new SleepTimer();
        List<Long> left = new ArrayList<>();
        List<Boolean> states = new ArrayList<>();
        // Both subscriptions are made before any option or start, so every state and tick is
        // recorded.
        Disposable stateWatch = timer.timerSubject.subscribe(states::add);
        Disposable countdownWatch = timer.countdown.subscribe(left::add);
        boolean[] ran = new boolean[1];
        // Option 0 is 300 seconds, five minutes. The callback runs at once, before the method
        // returns.
        timer.onOptionSelected(() -> ran[0] = true, null, null, null, 0, null);
        assertTrue(ran[0]);
        assertEquals(300, timer.seconds);
        assertTrue(timer.timerActive);

        // A two-second countdown. The loop waits at most 100 × 100 ms = 10 s for the timer to go
        // off.
        timer.start(2, false);
        for (int i = 0; i < 100 && timer.timerActive; i++) {
            Thread.sleep(100);
        }
        assertFalse(timer.timerActive);
        // the -1 tick publishes "off", which replaces the countdown before -1 is passed on
        assertEquals(Arrays.asList(1L, 0L), left.subList(left.size() - 2, left.size()));
        assertEquals(Boolean.FALSE, states.get(states.size() - 1));
        countdownWatch.dispose();
        stateWatch.dispose();
    }

    /** Each name is made once and then served from the cache. */
    @Test
    public void typefacesAreCachedByName() {
        TypefaceCache cache = new TypefaceCache();
        Typeface light = cache.getTypeface("sans-serif-light");
        assertNotNull(light);
        // The same instance, not an equal one, shows the second call was served from the cache.
        assertSame(light, cache.getTypeface("sans-serif-light"));
        assertNotSame(light, cache.getTypeface("sans-serif-medium"));
    }
}
