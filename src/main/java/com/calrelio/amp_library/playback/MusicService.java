/*
 * Runs playback as a service and routes every control path into the shared player methods
 * inherited from PlayerService: start commands with an action, private intents (extra, broadcast
 * or sendCommand), the bound LocalBinder and the media session callback. onCreate builds the parts
 * in a fixed order: audio session id, playback backend, media session, notification controller,
 * private receiver, the static instance, restored state, cast manager and sleep-timer watch.
 * onDestroy saves state and then releases those parts. The sleep timer reaches playback through
 * its countdown subscription, which either pauses at once or sets pauseAtSongEnd for onTrackEnded
 * to consume.
 */
package com.calrelio.amp_library.playback;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.media.session.MediaSessionCompat;

import app.audio.engine.AudioEngineHolder;
import app.audio.engine.CastPlaybackManager;
import app.audio.engine.PlayerService;
import app.audio.engine.NotificationController;
import app.audio.engine.PlaybackServices;
import app.audio.engine.ServiceBinder;
import app.audio.engine.ShutdownState;
import app.media.browse.BrowserTree;
import app.media.browse.DefaultPlaybackHelper;
import app.ui.actions.SleepTimer;
import app.util.AppContext;
import app.util.JobRunner;
import app.util.LogManager;
import app.util.LogTags;

import com.calrelio.amp_library.utils.MediaButtonIntentReceiver;
import com.valrezo.audio.Bookmark;

import core.playback.PlaybackBackend;

import io.reactivex.disposables.Disposable;

/**
 * The music service: owns the player, its media session and notification, and takes the commands
 * of the widgets, media buttons and notification ("com.valrezo.audio.musicservicecommand.*"
 * actions) and the private commands ("PrivateMethod" intents and broadcasts).
 */
public class MusicService extends PlayerService {
    /**
     * CMD_NEXT and CMD_NEXT2 take the same branch in onStartCommand, next(true).
     */
    public static final String CMD_NEXT = "com.valrezo.audio.musicservicecommand.next";
    public static final String CMD_NEXT2 = "com.valrezo.audio.musicservicecommand.next2";
    public static final String CMD_PREVIOUS2 = "com.valrezo.audio.musicservicecommand.previous2";
    public static final String CMD_TOGGLEPAUSE2 = "com.valrezo.audio.musicservicecommand.togglepause2";
    public static final String CMD_PLAY = "com.valrezo.audio.musicservicecommand.play";
    public static final String CMD_PAUSE = "com.valrezo.audio.musicservicecommand.pause";
    public static final String CMD_SHUFFLE = "com.valrezo.audio.musicservicecommand.shuffle";
    public static final String CMD_REPEAT = "com.valrezo.audio.musicservicecommand.repeat";

    /**
     * The running service, or null.
     */
    public static volatile MusicService instance;

    /**
     * onBind hands this one binder to every client, and LocalBinder.getService returns this
     * service object itself.
     */
    public final IBinder binder = new LocalBinder();

    /**
     * Private commands that arrive as broadcasts (the engine's error report).
     */
    public final BroadcastReceiver privateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The whole intent goes to sendIntent, the same path as a start intent with a
            // "PrivateMethod" extra and as sendCommand.
            sendIntent(intent);
        }
    };

    /**
     * Follows the sleep timer's countdown (seconds left); at 0 playback pauses, or pauses when the
     * current song ends if the timer finishes the last song (pauseAtSongEnd).
     */
    public Disposable sleepTimerWatch;
    /**
     * Written by onSleepTimerEnd when finish-last-song is set; read and cleared by onTrackEnded.
     */
    public volatile boolean pauseAtSongEnd;

    public class LocalBinder extends Binder {
        public MusicService getService() {
            return MusicService.this;
        }
    }

    /**
     * Unbinds the activities that are going away from the service.
     */
    public static void unbind() {
        ServiceBinder.unbindFinished();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogTags.MS("Service created");

        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The id is generated only on API 21 and later; a result of 0 or less leaves
        // AudioEngineHolder.audioSessionId unchanged. It is stored before the engine holder is
        // built on the next line.
        if (am != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int session = am.generateAudioSessionId();
            if (session > 0) {
                AudioEngineHolder.audioSessionId = session;
            }
        }
        backend = new PlaybackBackend(new AudioEngineHolder(this));

        ComponentName buttonReceiver = new ComponentName(this, MediaButtonIntentReceiver.class);
        Intent button = new Intent(Intent.ACTION_MEDIA_BUTTON);
        button.setComponent(buttonReceiver);
        // The pending intent names MediaButtonIntentReceiver explicitly and is immutable; the
        // flags set below make the session take media buttons and transport controls, which then
        // reach SessionCallback.
        mediaSession = new MediaSessionCompat(this, "MusicService", buttonReceiver,
                PendingIntent.getBroadcast(this, 0, button, PendingIntent.FLAG_IMMUTABLE));
        mediaSession.setCallback(new SessionCallback());
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);

        notificationController = new NotificationController(this);
        // The notification controller needs the session before it can show anything.
        notificationController.mediaSession = mediaSession;

        IntentFilter filter = new IntentFilter("PrivateMethod");
        // On Android 13 and later the receiver is registered as not exported, so it gets only
        // broadcasts sent from inside the app. Earlier versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(privateReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(privateReceiver, filter);
        }

        // Set before restoreState and the cast manager are built; onDestroy clears it only if it
        // still points to this service.
        instance = this;
        restoreState();

        // the cast output: the local proxy and the cast device listeners
        castPlayback = new CastPlaybackManager(this);

        sleepTimerWatch = SleepTimer.getInstance().countdown.subscribe(left -> {
            // The countdown emits the seconds left, and only 0 acts. onSleepTimerEnd is posted to
            // AppContext.handler, so it runs on that handler's thread rather than on the
            // emitter's.
            if (left == 0) {
                AppContext.handler.post(this::onSleepTimerEnd);
            }
        });
    }

    public void onSleepTimerEnd() {
        // With finish-last-song set this only raises the flag. Otherwise it pauses only a Playing
        // or Buffering player, so a player that is already paused is left alone.
        if (SleepTimer.getInstance().finishLastSong) {
            pauseAtSongEnd = true;
        } else if (playState == PlayState.Playing || playState == PlayState.Buffering) {
            pause(PlayState.Paused);
        }
    }

    /**
     * After the sleep timer has ended with finish-last-song set, the queue moves on paused.
     */
    @Override
    public synchronized void onTrackEnded() {
        if (pauseAtSongEnd) {
            // The flag is cleared first, so only the first track end after the timer is held back;
            // later track ends go to super.onTrackEnded.
            pauseAtSongEnd = false;
            pause(PlayState.Paused);
            next(false);
        } else {
            super.onTrackEnded();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // An intent with an action goes only to the switch, and unknown actions are ignored. The
        // "PrivateMethod" extra is checked only when there is no action.
        if (intent != null && intent.getAction() != null) {
            String action = intent.getAction();
            LogTags.MS("Command " + action);
            switch (action) {
                case CMD_NEXT:
                case CMD_NEXT2:
                    next(true);
                    break;
                case CMD_PREVIOUS2:
                    // like the previous button of the app: a song more than 2 s in starts over
                    if (getBookmark().position > 2000) {
                        restoreBookmark(new Bookmark(0, ""));
                    } else {
                        previous();
                    }
                    break;
                case CMD_TOGGLEPAUSE2:
                    togglePause();
                    break;
                case CMD_PLAY:
                    play();
                    break;
                case CMD_PAUSE:
                    if (playState == PlayState.Playing || playState == PlayState.Buffering) {
                        pause(PlayState.Paused);
                    }
                    break;
                case CMD_SHUFFLE:
                    // 1 becomes 0, and any other value becomes 1.
                    setShuffleMode(shuffleMode == 1 ? 0 : 1);
                    break;
                case CMD_REPEAT:
                    // none -> all -> one -> none, as the app's repeat button
                    setRepeatMode(repeatMode == 0 ? 2 : repeatMode == 2 ? 1 : 0);
                    break;
            }
        } else if (intent != null && intent.hasExtra("PrivateMethod")) {
            sendIntent(intent);
        }
        // START_NOT_STICKY: if the system kills the service, it does not restart it unless start
        // intents are still pending.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Runs a private command (see PlayerService.sendIntent).
     */
    public void sendCommand(Intent intent) {
        sendIntent(intent);
    }

    @Override
    public void onDestroy() {
        LogTags.MS("Service destroyed");
        shutdownState = ShutdownState.SHUTTING_DOWN;
        // State is saved before the timer watch, receiver, session, cast manager and backend are
        // released.
        saveState();
        if (sleepTimerWatch != null) {
            sleepTimerWatch.dispose();
        }
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; the exception is logged and teardown goes on.
            unregisterReceiver(privateReceiver);
        } catch (IllegalArgumentException e) {
            LogManager.logThrowable(e, false);
        }
        if (notificationController != null) {
            // Each part is set to null after release, so code running later sees that it is gone.
            notificationController.shutdown(false);
            notificationController.stop();
            notificationController = null;
        }
        if (mediaSession != null) {
            mediaSession.setActive(false);
            mediaSession.release();
            mediaSession = null;
        }
        abandonAudioFocus();
        if (castPlayback != null) {
            castPlayback.release();
            castPlayback = null;
        }
        if (backend != null) {
            backend.release();
        }
        // The play state is reported as Paused after the backend is released.
        setPlayState(PlayState.Paused, "service destroyed");
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * The lock screen, headsets and car units control the player through the media session.
     */
    public class SessionCallback extends MediaSessionCompat.Callback {
        @Override
        public void onPlay() {
            play();
        }

        @Override
        public void onPause() {
            // onPause and onStop both pause without stopping.
            pause(PlayState.Paused);
        }

        @Override
        public void onSkipToNext() {
            next(true);
        }

        @Override
        public void onSkipToPrevious() {
            // Unlike CMD_PREVIOUS2, this always calls previous(), with no 2-second restart rule.
            previous();
        }

        @Override
        public void onStop() {
            pause(PlayState.Paused);
        }

        @Override
        public void onSeekTo(long pos) {
            // The seek position is applied as a bookmark, in the same way as the restart at 0 in
            // onStartCommand.
            restoreBookmark(new Bookmark(pos, ""));
        }

        @Override
        public void onPlayFromMediaId(String mediaId, Bundle extras) {
            BrowserTree.playMediaId(MusicService.this, mediaId);
        }

        @Override
        public void onPlayFromSearch(String query, Bundle extras) {
            // The search runs on a background thread through JobRunner, on the default playback
            // cast to DefaultPlaybackHelper.
            JobRunner.runBackground(() -> ((DefaultPlaybackHelper) PlaybackServices.getDefaultPlayback()).playFromSearch(query, extras));
        }
    }
}
