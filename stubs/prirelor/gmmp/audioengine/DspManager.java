// Replaces the native DSP of prirelor.gmmp.audioengine (a JNI library that can't be had here).
// Working replacement: band gains go to an android.media.audiofx.Equalizer and the bass gain to a
// BassBoost on the engine's audio session, while the engine's DSP switch is on; the tempo set here
// is applied as playback speed of the engine's player. The limiter has no audiofx counterpart in
// this API range; its settings are kept as state.
package prirelor.gmmp.audioengine;

import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;

public class DspManager {
    private double[] bandGains = new double[10];
    private double bassGain;
    double tempo = 1.0;
    public int limiterThreshold;
    public int limiterRelease;
    public boolean limiterEnabled;

    private Equalizer equalizer;
    private BassBoost bassBoost;
    private int effectSession;

    public DspManager() {
        AudioEngine.get().dsp = this;
    }

    public void setEqualizer(int mode, int bandCount, int sampleRate, int channels, int order) {
        if (bandCount > 0 && bandCount != bandGains.length) {
            bandGains = new double[bandCount];
        }
        apply();
    }

    /** Gains back to 0 dB and tempo back to 1. */
    public void reset() {
        bandGains = new double[bandGains.length];
        bassGain = 0;
        tempo = 1.0;
        apply();
        AudioEngine.get().applyTempo();
    }

    /** Gain in dB of one of the bands set with setEqualizer. */
    public void setBandGain(int band, double gainDb) {
        if (band >= 0 && band < bandGains.length) {
            bandGains[band] = gainDb;
            apply();
        }
    }

    /** Bass gain in dB, 0 to 12. */
    public void setBassGain(double gainDb) {
        bassGain = gainDb;
        apply();
    }

    public void setTempo(double tempo) {
        this.tempo = tempo;
        AudioEngine.get().applyTempo();
    }

    public void setLimiterParams(int threshold, int release) {
        limiterThreshold = threshold;
        limiterRelease = release;
    }

    public void setLimiterEnabled(boolean enabled) {
        limiterEnabled = enabled;
    }

    public void release() {
        releaseEffects();
        AudioEngine engine = AudioEngine.get();
        if (engine.dsp == this) {
            engine.dsp = null;
        }
    }

    /** Hands the current gains to the audio effects of the engine's session. */
    void apply() {
        AudioEngine engine = AudioEngine.get();
        int session = engine.audioSessionId;
        if (session <= 0) {
            return;
        }
        try {
            if (session != effectSession) {
                releaseEffects();
            }
            if (equalizer == null) {
                equalizer = new Equalizer(0, session);
                effectSession = session;
            }
            if (bassBoost == null) {
                try {
                    bassBoost = new BassBoost(0, session);
                } catch (RuntimeException e) {
                    bassBoost = null;
                }
            }
            boolean on = engine.dspEnabled;
            equalizer.setEnabled(on);
            if (on) {
                // the device's bands each take the mean gain of the DSP bands that fall on them
                short deviceBands = equalizer.getNumberOfBands();
                short[] range = equalizer.getBandLevelRange();
                for (short b = 0; b < deviceBands; b++) {
                    int from = b * bandGains.length / deviceBands;
                    int to = Math.max(from + 1, (b + 1) * bandGains.length / deviceBands);
                    double sum = 0;
                    for (int i = from; i < to; i++) {
                        sum += bandGains[i];
                    }
                    int millibel = (int) Math.round(sum / (to - from) * 100);
                    if (range != null && range.length == 2) {
                        millibel = Math.max(range[0], Math.min(range[1], millibel));
                    }
                    equalizer.setBandLevel(b, (short) millibel);
                }
            }
            if (bassBoost != null) {
                bassBoost.setEnabled(on && bassGain > 0);
                if (on && bassGain > 0) {
                    bassBoost.setStrength((short) Math.round(Math.min(12, bassGain) / 12 * 1000));
                }
            }
        } catch (RuntimeException e) {
            // no effect engine on this device: the gains stay as state
            releaseEffects();
        }
    }

    private void releaseEffects() {
        if (equalizer != null) {
            try {
                equalizer.release();
            } catch (RuntimeException ignored) {
            }
            equalizer = null;
        }
        if (bassBoost != null) {
            try {
                bassBoost.release();
            } catch (RuntimeException ignored) {
            }
            bassBoost = null;
        }
        effectSession = 0;
    }
}
