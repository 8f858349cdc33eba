// Replaces the native audio engine context of prirelor.gmmp.audioengine (a JNI library with .so
// files that can't be had here). Working replacement: the players of this package play through
// Android's MediaPlayer, which decodes MP3/AAC itself and writes to the system's audio output, so
// the decoder and output checks answer true. It also holds what the native engine shares between
// its player and its DSP: the audio session, the DSP switch and the tempo set on the DSP.
package prirelor.gmmp.audioengine;

public class AudioEngine {
    private static AudioEngine instance;

    int audioSessionId;
    boolean dspEnabled;
    AudioPlayer player;
    DspManager dsp;

    public static synchronized void setup(boolean enable) {
        if (instance == null) {
            instance = new AudioEngine();
        }
    }

    public static synchronized AudioEngine getInstance() {
        return instance;
    }

    /** The native engine binds its Android context here; MediaPlayer needs none. */
    public static synchronized void ensureContext() {
        setup(true);
    }

    public boolean isMP3DecoderFound() {
        return true;
    }

    public boolean isAACDecoderFound() {
        return true;
    }

    public boolean isAudioTrackFound() {
        return true;
    }

    static AudioEngine get() {
        ensureContext();
        return instance;
    }

    /** Speed of the current player: its own tempo times the tempo set on the DSP. */
    void applyTempo() {
        AudioPlayer p = player;
        if (p != null) {
            DspManager d = dsp;
            p.applySpeed(p.tempo * (d != null ? (float) d.tempo : 1f));
        }
    }
}
