/*
 * Owns a lazily built native playback engine and its DSP effects chain for a music service, and
 * passes the engine's completion and error events back to that service. Each effect setter first
 * calls ensureInitialized, which creates the engine under a static lock, attaches the three
 * listeners, records codec support and loads saved settings; if setup fails, the setters do
 * nothing. The listeners take a wake lock and reach the service through a weak reference. release
 * tears everything down, and the next setter call rebuilds it.
 */
package app.audio.engine;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;

import app.library.model.ArtworkTrack;
import app.ui.actions.AppSettings;
import app.ui.actions.PlaybackControls;
import app.util.LogManager;
import app.util.LogTags;
import app.util.WakeLockHolder;
import audio.player.PlaybackEngine;

import com.calrelio.amp_library.playback.MusicService;

import prirelor.gmmp.audioengine.AudioPlayer;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

/**
 * Wraps the native audio player and its DSP effects.
 */
public class AudioEngineHolder {
    /**
     * Static, so engine creation is serialized across every holder instance, not just within one.
     */
    public static final Object lock = new Object();
    /**
     * These flags stay true until the first engine is built; after that, MP3 and AAC count as
     * supported only when native output works too.
     */
    public static boolean nativeSupported = true;
    public static boolean mp3Supported = true;
    public static boolean aacSupported = true;
    /**
     * The audio session the engine's player joins; set by the service before the engine starts.
     */
    public static int audioSessionId;
    /**
     * Both stay null until ensureInitialized succeeds, and release sets them back to null.
     */
    public PlaybackEngine.DspHolder effects = null;
    public PlaybackEngine player = null;
    public WakeLockHolder wakeLock = new WakeLockHolder(":AudioEngine");
    public WeakReference<MusicService> serviceRef;

    /**
     * The wake lock is taken before dispatching so the device stays awake while the service
     * handles the event; if the service has already been collected, the lock is still taken but
     * nothing is sent.
     */
    public MediaPlayer.OnCompletionListener trackCompleteListener = mediaPlayer -> {
        wakeLock.acquire();

        MusicService service = serviceRef.get();
        if (service != null) {
            Intent intent = new Intent();
            intent.putExtra("PrivateMethod", 37);
            service.sendIntent(intent);
        }
    };

    public MediaPlayer.OnCompletionListener playbackEndListener = mediaPlayer -> {
        wakeLock.acquire();

        MusicService service = serviceRef.get();
        if (service != null) {
            Intent intent = new Intent();
            intent.putExtra("PrivateMethod", 39);
            service.sendIntent(intent);
        }
    };

    /**
     * Besides sending a broadcast limited to one package, this notifies PlaybackServices of the
     * error; returning true marks the error as handled under the OnErrorListener contract.
     */
    public MediaPlayer.OnErrorListener errorListener = (mediaPlayer, what, extra) -> {
        wakeLock.acquire();

        Service service = serviceRef.get();
        if (service != null) {
            Intent intent = new Intent("PrivateMethod");
            intent.putExtra("pos", what);
            intent.putExtra("PrivateMethod", 40);
            LogTags.MS("onGError()");
            PlaybackServices.handleError();
            intent.setPackage("music.musica.musicplayer");
            service.sendBroadcast(intent);
        }

        return true;
    };

    public AudioEngineHolder(MusicService service) {
        serviceRef = new WeakReference<>(service);
    }

    /**
     * The native player is stopped before it is released, and both references are cleared so that
     * ensureInitialized builds a fresh engine; the finally block frees the wake lock even when
     * teardown throws.
     */
    public void release() {
        try {
            LogTags.DOC();
            PlaybackEngine player = this.player;
            if (player != null) {
                AudioPlayer audioPlayer = player.player;
                if (audioPlayer != null) {
                    audioPlayer.stop();
                    player.player.release();
                    player.player = null;
                }
            }

            this.player = null;

            if (effects != null) {
                effects.dsp.release();
            }

            effects = null;
        } catch (Throwable e2) {
            LogManager.logThrowable(e2, true);
        } finally {
            wakeLock.release();
        }
    }

    public void setBandGain(int band, double level) {
        ensureInitialized();

        if (effects != null) {
            effects.dsp.setBandGain(band, level);
        }
    }

    public void setBassBoost(int value) {
        ensureInitialized();

        if (effects == null) {
            return;
        }
        // The value is clamped to 0–1000 and scaled down, so 1000 gives a gain of 12.0, 500 gives
        // 6.0 and -50 gives 0.
        effects.dsp.setBassGain((Math.min(1000, Math.max(0, value)) * 1.0) / 83.33333333333333);
    }

    public void applyLimiter(boolean enabled, int threshold, int release) {
        ensureInitialized();

        if (effects != null) {
            effects.dsp.setLimiterParams(threshold, release);
            effects.dsp.setLimiterEnabled(enabled);
        }
    }

    public void setReplayGain(boolean enabled, boolean albumGain) {
        ensureInitialized();

        if (player != null) {
            player.player.setReplayGainEnabled(enabled, albumGain, 0f);
        }
    }

    public void setCrossfade(boolean enabled, boolean hasNext) {
        ensureInitialized();

        if (player != null) {
            player.player.setCrossfadeEnabled(enabled, hasNext);
        }
    }

    /**
     * Tempo is applied in only one place while the other is held at 1.0, so the two never stack;
     * for example, 1.25 with enableOnDSP sets the player to 1.0 and the DSP to 1.25.
     */
    public void setTempo(float tempo, boolean enableOnDSP) {
        ensureInitialized();

        PlaybackEngine player = this.player;
        PlaybackEngine.DspHolder holder = this.effects;

        if (holder == null || player == null) {
            return;
        }

        if (enableOnDSP) {
            player.player.setTempo(1.0F);
            holder.dsp.setTempo(tempo);
        } else {
            player.player.setTempo(tempo);
            holder.dsp.setTempo(1.0D);
        }
    }

    public void acquireWakeLock(ArtworkTrack song) {
        // For a three-minute track, 180000 + 20000 = 200000 ms is below 1800000 ms, so the lock is
        // held for 30 minutes.
        long songLength = song.getDuration();

        // Hold for the item length plus 20 seconds, but at least 30 minutes
        long acquireTime = Math.max(songLength + TimeUnit.SECONDS.toMillis(20), TimeUnit.MINUTES.toMillis(30));

        wakeLock.acquire(acquireTime);
    }

    public final void ensureInitialized() {
        synchronized (lock) {
            try {
                PlaybackEngine player = this.player;

                if (this.player == null) {
                    this.player = player = new PlaybackEngine();
                    player.completionListener = trackCompleteListener;
                    player.playbackCompletion = playbackEndListener;
                    player.mediaErrorListener = errorListener;
                    LogTags.DOC();
                    nativeSupported = player.audioTrackSupported;
                    mp3Supported = nativeSupported && player.mp3Supported;
                    aacSupported = nativeSupported && player.aacSupported;
                    player.player.setBufferSize(60, 60);
                    player.player.setOpenSLEnabled(false);

                    // Ordinal 0 turns replay gain off, 1 enables it with albumGain true, and 2
                    // enables it with albumGain false; any other ordinal changes nothing.
                    // setReplayGain re-enters ensureInitialized, which the reentrant lock allows,
                    // and because this.player is already set, that nested call is what builds the
                    // DSP holder.
                    switch (PlaybackServices.musicSettings.getReplayGainMode().ordinal()) {
                        case 0:
                            setReplayGain(false, false);
                            break;
                        case 1:
                            setReplayGain(true, true);
                            break;
                        case 2:
                            setReplayGain(true, false);
                            break;
                    }

                    if (!aacSupported) {
                        PlaybackServices.logExceptionSafely(new Exception("AAC Support Broken On This Device"));
                    }

                    if (!mp3Supported) {
                        PlaybackServices.logExceptionSafely(new Exception("MP3 Support Broken On This Device"));
                    }
                }

                player = this.player;
                // The limiter defaults to enabled when its preference is absent, while the global
                // DSP stays off unless enabled; the equalizer is applied last, once the DSP
                // exists.
                if (player != null && effects == null) {
                    effects = new PlaybackEngine.DspHolder();
                    effects.dsp.setEqualizer(1, 10, 44100, 2, 1);
                    effects.dsp.reset();
                    boolean limiterEnabled = AppSettings.getBoolean("pref_enable_limiter", true);
                    effects.dsp.setLimiterParams(PlaybackServices.musicSettings.getLimiterThreshold(), PlaybackServices.musicSettings.getLimiterRelease());
                    effects.dsp.setLimiterEnabled(limiterEnabled);
                    boolean enabled = AppSettings.getBoolean("audiofx.global.enable", false);
                    LogTags.DOC();
                    player.player.setDSPEnabled(enabled);
                    // the saved equalizer preset reaches the new DSP
                    PlaybackControls.applyEqualizer();
                }
            } catch (UnsatisfiedLinkError e) {
                // Native library loading failures and all other errors are swallowed here, leaving
                // effects null so the setters skip their DSP work.
                player = null;
                effects = null;
            } catch (final Throwable t1) {
                player = null;
                effects = null;
            }
        }
    }
}
