/*
 * A single shared equalizer listener that only writes a verbose log line whenever an Equalizer
 * reports a parameter change, ignoring the reported values.
 */
package app.audio.engine;

import android.media.audiofx.Equalizer;

import app.util.LogManager;

public final class EqualizerChangeListener implements Equalizer.OnParameterChangeListener {
    public static final EqualizerChangeListener instance = new EqualizerChangeListener();

    private EqualizerChangeListener() {
    }

    @Override
    public final void onParameterChange(Equalizer equalizer, int status, int param1, int param2, int param3) {
        LogManager.logVerbose("Equalizer paramter changed");
    }
}
