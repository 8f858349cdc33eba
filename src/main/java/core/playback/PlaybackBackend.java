package core.playback;

import android.os.RemoteException;

import app.audio.engine.AudioEngineHolder;
import app.audio.engine.OutputType;
import app.audio.engine.PlaybackServices;
import app.library.model.ArtworkTrack;
import app.util.LogManager;
import app.util.LogTags;

import com.valrezo.audio.DSPPreset;

import prirelor.gmmp.audioengine.AudioPlayer;

import java.io.IOException;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The output the player sends its current song to. Local output plays through the audio engine;
 * every engine call is made under stateLock.
 */
public class PlaybackBackend {
    public OutputType outputType = OutputType.Local;
    /**
     * Reentrant, so a method holding the lock can call another one that takes it.
     */
    public final ReentrantLock stateLock = new ReentrantLock();
    public final EngineSet engineSet = new EngineSet();
    public ArtworkTrack currentSong;
    /**
     * True only after a full successful load. Play, pause, seek and position all check it.
     */
    public boolean loaded;

    /**
     * The engines behind the outputs.
     */
    public static class EngineSet {
        public AudioEngineHolder audio;
    }

    public PlaybackBackend(AudioEngineHolder audio) {
        engineSet.audio = audio;
    }

    public ArtworkTrack getCurrentSong() {
        return currentSong;
    }

    /**
     * The engine's player, built on first use; null when the engine could not start.
     */
    public final AudioPlayer player() {
        AudioEngineHolder audio = engineSet.audio;
        if (audio == null) {
            return null;
        }
        audio.ensureInitialized();
        // Null when the holder has no player after initializing.
        return audio.player != null ? audio.player.player : null;
    }

    /**
     * Opens the song at the position without starting it. Returns false when the song can't be
     * opened; the song stays current so the caller can move on from it.
     */
    public boolean load(ArtworkTrack song, long position) {
        stateLock.lock();
        try {
            // Set before any check, so a failed load still leaves the song current. Loaded is
            // cleared first, so any failure leaves it false.
            currentSong = song;
            loaded = false;
            AudioPlayer player = player();
            if (song == null || player == null) {
                return false;
            }
            // The format is resolved before the file is opened.
            engineSet.audio.player.resolveFormat(song.getPath());
            player.open(song.getPath());
            // A position of 0 or less starts from the beginning without a seek.
            if (position > 0) {
                player.seekTo(position);
            }
            // Songs that use normal speed play at 1x; others use the user's playback speed.
            float speed = song.usesNormalSpeed() ? 1f : PlaybackServices.musicSettings.getPlaybackSpeed();
            engineSet.audio.setTempo(speed, false);
            // Set only after every step has passed. An exception above leaves it false.
            loaded = true;
            LogTags.MS("Loaded " + song.getPath());
            return true;
        } catch (IOException | RuntimeException e) {
            LogManager.logThrowable(e, false);
            return false;
        } finally {
            stateLock.unlock();
        }
    }

    /**
     * Opens the current song again at the position, as after a change of output.
     */
    public boolean ensureLoaded(long position) {
        // Without a current song this returns false without touching the engine.
        return currentSong != null && load(currentSong, position);
    }

    public void ensureLoaded() {
        // The position is read first, because load clears loaded and getPosition would then return
        // 0.
        ensureLoaded(getPosition());
    }

    public void play() {
        stateLock.lock();
        try {
            AudioPlayer player = player();
            if (loaded && player != null) {
                if (currentSong != null) {
                    // The wake lock is taken before playback starts.
                    engineSet.audio.acquireWakeLock(currentSong);
                }
                player.play();
            }
        } finally {
            stateLock.unlock();
        }
    }

    public void pause() {
        stateLock.lock();
        try {
            AudioPlayer player = player();
            if (loaded && player != null) {
                player.pause();
            }
        } finally {
            stateLock.unlock();
        }
    }

    public boolean isPlaying() {
        stateLock.lock();
        try {
            AudioPlayer player = player();
            return loaded && player != null && player.isPlaying();
        } finally {
            stateLock.unlock();
        }
    }

    public void seekTo(long position) {
        stateLock.lock();
        try {
            AudioPlayer player = player();
            if (loaded && player != null) {
                player.seekTo(position);
            }
        } finally {
            stateLock.unlock();
        }
    }

    public long getPosition() {
        stateLock.lock();
        try {
            AudioPlayer player = player();
            // 0 when nothing is loaded.
            return loaded && player != null ? player.getPosition() : 0;
        } finally {
            stateLock.unlock();
        }
    }

    /**
     * The engine's duration of the open song, or the library's when the engine has none.
     */
    public long getDuration() {
        stateLock.lock();
        try {
            AudioPlayer player = player();
            long duration = loaded && player != null ? player.getDuration() : 0;
            // For example, an engine that reports 0 before decoding gives the library's duration
            // instead.
            if (duration <= 0 && currentSong != null) {
                duration = currentSong.getDuration();
            }
            return duration;
        } finally {
            stateLock.unlock();
        }
    }

    /**
     * Closes the open song; the engine stays ready for the next one.
     */
    public void stop() {
        stateLock.lock();
        try {
            AudioPlayer player = player();
            if (player != null) {
                player.stop();
            }
            // Cleared even without a player, so later calls treat nothing as loaded.
            loaded = false;
        } finally {
            stateLock.unlock();
        }
    }

    /**
     * Band levels (each raised by the preamp) and bass of the preset go to the engine's DSP.
     */
    public void applyPreset(DSPPreset preset, boolean applyBands, boolean applyBass) throws RemoteException {
        // A null preset changes nothing.
        if (preset == null) {
            return;
        }
        stateLock.lock();
        try {
            AudioEngineHolder audio = engineSet.audio;
            if (audio == null) {
                return;
            }
            if (applyBands) {
                double preamp = preset.getPreamp();
                for (int i = 0; i < preset.bandLevels.length; i++) {
                    Double level = preset.bandLevels[i];
                    // Each band gets preamp plus its level, with a missing level counting as 0.
                    // For example, preamp -3 and level 5 give 2; preamp -3 and a null level give
                    // -3.
                    audio.setBandGain(i, preamp + (level != null ? level : 0));
                }
            }
            if (applyBass) {
                audio.setBassBoost(preset.bassLevel);
            }
        } finally {
            stateLock.unlock();
        }
    }

    public void release() {
        stateLock.lock();
        try {
            // State is cleared first, so nothing treats the released engine as holding a song.
            loaded = false;
            currentSong = null;
            AudioEngineHolder audio = engineSet.audio;
            if (audio != null) {
                audio.release();
            }
        } finally {
            stateLock.unlock();
        }
    }
}
