package com.calrelio.amp_library.ui.fragments;

import android.media.audiofx.Equalizer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import app.music.util.RemoteConfig;

import com.calrelio.amp_library.playback.MusicService;
import com.valrezo.audio.DSPPreset;

import music.musica.musicplayer.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The equalizer screen: it shows the ten bands of the stored preset, a chosen preset moves the
 * bars and reaches the playback engine's equalizer, a moved bar turns the preset into "Custom",
 * which is stored and shown again after reopening, and the switch turns the effect on and off.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class EqualizerFragmentTest {

    @Before
    public void realSpinner() {
        // the spinner tells its listener on layout, as on a device (not at once from setSelection)
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    /**
     * Cleared so later tests in the same JVM get Robolectric's default spinner behaviour back.
     */
    @After
    public void shadowSpinner() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /**
     * In PAUSED looper mode, posted main-thread work runs only when the looper is advanced; this
     * runs whatever falls due within ms.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Replacing android.R.id.content means a second call swaps in a fresh fragment that must
     * rebuild its state from what was stored.
     */
    static EqualizerFragment open(AppCompatActivity activity) {
        EqualizerFragment fragment = EqualizerFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment).commitNow();
        // Lets the spinner's layout-time selection and other posted work run before the caller
        // asserts.
        idle(10);
        return fragment;
    }

    /**
     * A field of the engine's DSP. Robolectric's audio effect shadow does not register effects
     * under SDK 35, so what the engine holds is read directly.
     */
    static Object engineDsp(String name) throws ReflectiveOperationException {
        // A renamed field here fails only at run time, with NoSuchFieldException.
        Object dsp = MusicService.instance.backend.engineSet.audio.effects.dsp;
        Field field = dsp.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(dsp);
    }

    /**
     * Compares on the seekbar scale, so a level shows as matching only after dbToProgress.
     */
    static void assertBars(EqualizerFragment fragment, DSPPreset preset) {
        for (int i = 0; i < 10; i++) {
            assertEquals("band " + i, EqualizerFragment.dbToProgress(preset.bandLevels[i]),
                    fragment.bandSeekbars[i].getProgress());
        }
    }

    @Test
    public void presetsCustomBandsAndSwitch() throws Exception {
        // engineDsp reads MusicService.instance, so the service is created before the screen
        // opens.
        Robolectric.buildService(MusicService.class).create();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        EqualizerFragment fragment = open(activity);

        // the ten bands show the stored preset (none yet: the default)
        for (int i = 0; i < 10; i++) {
            assertEquals(View.VISIBLE, fragment.bandSeekbars[i].getVisibility());
        }
        assertEquals(23, fragment.spinner.getCount());
        assertBars(fragment, RemoteConfig.getEqualizerPreset(21));

        // the switch turns the effect on
        SwitchCompat enable = (SwitchCompat) fragment.toolbar.getMenu().findItem(R.id.action_equalizer).getActionView();
        assertFalse(enable.isChecked());
        enable.setChecked(true);

        // a chosen preset moves the bars and reaches the engine
        fragment.spinner.setSelection(1);
        idle(10);
        DSPPreset bass = RemoteConfig.getEqualizerPreset(1);
        assertBars(fragment, bass);
        double[] gains = null;
        // The engine's gains arrive separately from the main thread, so this polls up to 50 rounds
        // until band 0 equals preamp plus level (e.g. preamp -2 and level 5 give 3).
        for (int i = 0; i < 50 && (gains == null || gains[0] != bass.getPreamp() + bass.bandLevels[0]); i++) {
            idle(100);
            Thread.sleep(20);
            gains = (double[]) engineDsp("bandGains");
        }
        for (int i = 0; i < 10; i++) {
            assertEquals("gain " + i, bass.getPreamp() + bass.bandLevels[i], gains[i], 1e-9);
        }
        Equalizer eq = (Equalizer) engineDsp("equalizer");
        assertTrue(eq.getEnabled());

        // moving a bar makes the preset "Custom"; it is stored and there after reopening
        int moved = EqualizerFragment.dbToProgress(bass.bandLevels[3]) + 100;
        fragment.bandSeekbars[3].onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        idle(10);
        assertEquals(moved, fragment.bandSeekbars[3].getProgress());
        assertEquals(22, fragment.spinner.getSelectedItemPosition());
        fragment = open(activity);
        assertEquals(22, fragment.spinner.getSelectedItemPosition());
        assertEquals(moved, fragment.bandSeekbars[3].getProgress());
        // Band 0 keeping the bass level shows that only the moved band changed.
        assertEquals(EqualizerFragment.dbToProgress(bass.bandLevels[0]), fragment.bandSeekbars[0].getProgress());

        // the switch turns the effect off
        enable = (SwitchCompat) fragment.toolbar.getMenu().findItem(R.id.action_equalizer).getActionView();
        assertTrue(enable.isChecked());
        enable.setChecked(false);
        idle(10);
        assertFalse(eq.getEnabled());
    }
}
