// Replaces the native player of prirelor.gmmp.audioengine (a JNI library that can't be had here).
// Working replacement: plays a file through android.media.MediaPlayer on the engine's audio
// session, reports the end of a track and errors through the engine's listener types, and sets
// the tempo as MediaPlayer playback speed. Replay gain, crossfade, buffer sizes and OpenSL have no
// MediaPlayer control; they are kept as state.
package prirelor.gmmp.audioengine;

import android.media.MediaPlayer;
import android.media.PlaybackParams;

import java.io.IOException;

public class AudioPlayer {

    public interface OnPlaybackCompleteListener {
        void onPlaybackComplete(AudioPlayer player);
    }

    public interface OnErrorListener {
        void onError(AudioPlayer player, int errorCode);
    }

    public interface OnCrossfadeCompleteListener {
        void onCrossfadeComplete(AudioPlayer player);
    }

    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private OnPlaybackCompleteListener completeListener;
    private OnErrorListener errorListener;
    private OnCrossfadeCompleteListener crossfadeListener;
    private int audioSessionId;
    float tempo = 1f;

    public boolean replayGainEnabled;
    public boolean replayGainAlbum;
    public float replayGainPreamp;
    public boolean crossfadeEnabled;
    public boolean crossfadeHasNext;
    public int bufferSizeMs;
    public int bufferSizeMs2;
    public boolean openSLEnabled;

    public AudioPlayer() {
        AudioEngine.get().player = this;
    }

    public void setOnPlaybackCompleteListener(OnPlaybackCompleteListener listener) {
        completeListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnCrossfadeCompleteListener(OnCrossfadeCompleteListener listener) {
        crossfadeListener = listener;
    }

    public void setAudioSessionId(int sessionId) {
        audioSessionId = sessionId;
        AudioEngine.get().audioSessionId = sessionId;
    }

    public int getAudioSessionId() {
        return audioSessionId;
    }

    /**
     * Opens the file and prepares it, replacing the file played before. Playback starts with
     * play().
     */
    public void open(String path) throws IOException {
        reset();
        MediaPlayer mp = new MediaPlayer();
        if (audioSessionId > 0) {
            try {
                mp.setAudioSessionId(audioSessionId);
            } catch (RuntimeException ignored) {
                // the player keeps a session of its own
            }
        }
        mp.setOnCompletionListener(m -> {
            OnPlaybackCompleteListener l = completeListener;
            if (l != null) {
                l.onPlaybackComplete(this);
            }
        });
        mp.setOnErrorListener((m, what, extra) -> {
            prepared = false;
            OnErrorListener l = errorListener;
            if (l != null) {
                l.onError(this, what);
            }
            return true;
        });
        mediaPlayer = mp;
        try {
            mp.setDataSource(path);
            mp.prepare();
        } catch (IOException | RuntimeException e) {
            reset();
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }
        prepared = true;
        AudioEngine.get().applyTempo();
    }

    public void play() {
        if (prepared) {
            mediaPlayer.start();
        }
    }

    public void pause() {
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    public void seekTo(long positionMs) {
        if (prepared) {
            mediaPlayer.seekTo((int) Math.max(0, positionMs));
        }
    }

    public long getPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    /** Stops playback and closes the file; the player can open another one. */
    public void stop() {
        reset();
    }

    public void release() {
        reset();
        AudioEngine engine = AudioEngine.get();
        if (engine.player == this) {
            engine.player = null;
        }
    }

    private void reset() {
        prepared = false;
        MediaPlayer mp = mediaPlayer;
        mediaPlayer = null;
        if (mp != null) {
            try {
                mp.release();
            } catch (RuntimeException ignored) {
            }
        }
    }

    public void setReplayGainEnabled(boolean enabled, boolean albumGain, float preamp) {
        replayGainEnabled = enabled;
        replayGainAlbum = albumGain;
        replayGainPreamp = preamp;
    }

    public void setCrossfadeEnabled(boolean enabled, boolean hasNext) {
        crossfadeEnabled = enabled;
        crossfadeHasNext = hasNext;
    }

    public void setTempo(float tempo) {
        this.tempo = tempo;
        AudioEngine.get().applyTempo();
    }

    public void setBufferSize(int first, int second) {
        bufferSizeMs = first;
        bufferSizeMs2 = second;
    }

    public void setOpenSLEnabled(boolean enabled) {
        openSLEnabled = enabled;
    }

    /** Switches the engine's DSP (equalizer and bass) on or off for this player. */
    public void setDSPEnabled(boolean enabled) {
        AudioEngine engine = AudioEngine.get();
        engine.dspEnabled = enabled;
        DspManager dsp = engine.dsp;
        if (dsp != null) {
            dsp.apply();
        }
    }

    void applySpeed(float speed) {
        if (prepared) {
            try {
                PlaybackParams params = mediaPlayer.getPlaybackParams().setSpeed(speed);
                boolean playing = mediaPlayer.isPlaying();
                mediaPlayer.setPlaybackParams(params);
                // setPlaybackParams starts a paused player; keep it paused
                if (!playing && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
            } catch (RuntimeException ignored) {
                // speed not supported by this MediaPlayer; the tempo stays as state
            }
        }
    }
}
