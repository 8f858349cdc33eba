/*
 * Drives the player's system notification and media session from song and state changes, running
 * the work on its own background handler. onSongChanged and onSongStateChanged drop queued work
 * and post the newest SongState, and handleMessage turns it into updateNotification and
 * updateMediaSession calls. updateNotification either shows the foreground notification, posts a
 * separate long-running notification with id 2201 while shutting down, or schedules a delayed
 * removal through message 1. The flags notificationShown, stopped, removeRequested and hasPlayed
 * and the field lastSong carry state between updates; removeNotification resets lastSong and
 * notificationShown so the next update starts the foreground notification again. Notification work
 * is posted as NotificationRequest objects to PlaybackServices.messageQueue.
 */
package app.audio.engine;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Message;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import app.audio.engine.PlayerService.PlayState;
import app.audio.engine.PlaybackModel.SongState;
import app.library.model.ArtworkTrack;
import app.media.browse.DefaultPlaybackHelper;
import app.music.util.RemoteConfig;
import app.ui.actions.AppSettings;
import app.util.AppContext;
import app.util.AppUtils;
import app.util.BackgroundHandler;
import app.util.DisplayUtil;
import app.util.LogManager;
import app.util.LogTags;
import app.util.NotificationRequest;

import com.calrelio.amp_library.utils.MediaButtonIntentReceiver;

public class NotificationController extends BackgroundHandler {
    /**
     * True once the foreground notification has been started; later foreground updates are posted
     * as update requests instead of starting foreground again, and removeNotification clears it.
     */
    public boolean notificationShown;
    /**
     * Set by shutdown and cleared when a Playing state is handled; when keepNotification is false
     * it forces removal even for PausedByTransientLossOfFocus.
     */
    public boolean stopped = false;
    public boolean foregroundStarted;
    public boolean removing;
    public Notification notification;
    public PlayerService service;
    public MediaSessionCompat mediaSession;
    /**
     * Last SongState accepted by updateNotification, used to skip repeated states; null lets the
     * next update through.
     */
    public SongState lastSong = null;
    /**
     * Set by message 3; when the notification is not kept it forces removal, and it is reset once
     * that removal is scheduled.
     */
    public boolean removeRequested = false;
    /**
     * Request code for the launch PendingIntent, incremented on each shown update so each call
     * uses a distinct code.
     */
    public int nextRequestCode = 200000;
    /**
     * Stays false until a Playing state has been handled, so no notification appears for a song
     * that was only loaded or paused.
     */
    public boolean hasPlayed;

    /**
     * FOREGROUND keeps the service in the foreground under PlayerService.NOTIFICATION_ID;
     * LONG_RUNNING posts a plain notification under id 2201 through NotificationManager.
     */
    public enum NotificationMode {
        FOREGROUND,
        LONG_RUNNING
    }

    public NotificationController(PlayerService service) {
        super("nh");

        this.service = service;

        hasPlayed = false;
    }

    /**
     * Asks the notification queue to cancel id 2201, the id used for LONG_RUNNING notifications;
     * action 0 is the cancel request, and any exception is dropped so the caller carries on.
     */
    public static void cancelLongRunningNotification() {
        try {
            LogTags.NOTIF("Canceling log running notifications");
            PlaybackServices.ensureMessageQueue();
            NotificationRequest nr = new NotificationRequest(null);
            nr.action = 0;
            nr.notificationId = 2201;
            PlaybackServices.messageQueue.post(nr);
        } catch (Exception ignored) { }
    }

    @Override
    public void handleMessage(final Message msg) {
        try {
            // Without a service nothing can be shown, so every message is ignored.
            if (service == null || msg == null) {
                LogTags.NOTIF("our service has died... no more notifications");
            } else {
                // Message codes: 1 removes the notification after the delay set by
                // stopForegroundDelayed, 3 records a user removal request, and 2 and 4 both carry
                // a SongState and are handled alike.
                switch (msg.what) {
                    case 1:
                        LogTags.NOTIF("Help remove notifications messages");
                        removeNotification(service, true);
                        break;
                    case 3:
                        LogTags.NOTIF("user requests removal");
                        removeRequested = true;
                        break;
                    case 4: // song/state update
                    case 2: // Song changed
                        if (msg.obj instanceof SongState) {
                            LogTags.NOTIF("song/state changed");
                            final SongState sd = (SongState) msg.obj;

                            // Suppressed states are still shown when playing; while shutting down
                            // the notification goes out in LONG_RUNNING mode instead of the
                            // foreground one.
                            if (!sd.suppressNotification || sd.state == PlayState.Playing) {
                                NotificationMode mode = NotificationMode.FOREGROUND;
                                if (sd.shutdownState != ShutdownState.NOT_SHUTTING_DOWN) {
                                    mode = NotificationMode.LONG_RUNNING;
                                }
                                updateNotification(service, sd, mode);
                            }

                            // We will update the lock screen for all actions
                            updateMediaSession(service, sd);
                        }
                        break;
                }
            }
        } catch (NoSuchFieldError ignored) { }
    }

    /**
     * Clears queued work and posts message 1 to run removeNotification 1500 ms later; a song or
     * state change in that window calls removePendingMessages, which drops message 1 and keeps the
     * notification.
     */
    public void stopForegroundDelayed() {
        removing = true;
        LogTags.NOTIF("Removing notification");
        removePendingMessages();
        Message msg = obtainMessage(1, null);
        LogTags.NOTIF("Sending delayed stop foreground");
        sendDelayed(msg, 1500);
    }

    /**
     * Drops queued removals and updates but not message 3, so a pending user removal request
     * survives.
     */
    public final void removePendingMessages() {
        handler.removeMessages(1);
        handler.removeMessages(4);
        handler.removeMessages(2);
    }

    /**
     * Removes the notification at once and also cancels the long-running one, since isKill is
     * passed as true.
     */
    public void onTransition(final SongState before) {
        if (service != null) {
            LogTags.NOTIF("transition... remove notification");
            removeNotification(service, true);

            removing = true;
        }
    }

    /**
     * Only the newest state matters, so older queued updates and any delayed removal are discarded
     * before this one is posted with no delay.
     */
    public void onSongStateChanged(final SongState state) {
        removing = false;

        LogTags.NOTIF("Song state changed");
        removePendingMessages();
        Message msg = obtainMessage(4, state);
        sendDelayed(msg, 0);
    }

    /**
     * Marks the controller stopped so later states that are not kept remove the notification, then
     * removes it at once; killedByUser also cancels the long-running notification.
     */
    public void shutdown(boolean killedByUser) {
        LogTags.NOTIF("Removing notification on shutdown");
        stopped = true;
        if (service != null) {
            removePendingMessages();
            removeNotification(service, killedByUser);
        }
    }

    /**
     * Same as onSongStateChanged but posted as message 2.
     */
    public void onSongChanged(final SongState state) {
        removing = false;

        LogTags.NOTIF("Song changed");
        removePendingMessages();
        Message msg = obtainMessage(2, state);
        sendDelayed(msg, 0);
    }

    /**
     * Resetting lastSong and notificationShown lets the next update pass the repeat check and
     * start foreground again. The foreground notification is cancelled and foreground stopped;
     * with isKill the long-running id 2201 is cancelled as well.
     */
    public final void removeNotification(final PlayerService service, final boolean isKill) {
        LogTags.NOTIF("_removeNotification called");

        lastSong = null;

        notificationShown = false;
        LogManager.logDebug("_removeNotif called");
        if (service.playState == PlayState.Playing) {
            LogTags.NOTIF("We are stopping while the user thinks we are playing music???");
            LogTags.NOTIF("------  WHY?? BAD?? ----------");
        }
        service.cancelNotification(Integer.valueOf(PlayerService.NOTIFICATION_ID));
        service.stopForeground(true);

        if (isKill) {
            cancelLongRunningNotification();
        }
    }

    @SuppressLint("NewApi")
    public final void updateMediaSession(final PlayerService service, final SongState sd) {
        if (sd != null && service != null) {
            // Handle play buttons
            ComponentName compName = new ComponentName(AppContext.context, MediaButtonIntentReceiver.class);

            AudioManager am = (AudioManager) service.getSystemService(Context.AUDIO_SERVICE);
            am.registerMediaButtonEventReceiver(compName);

            SmartMode smartMode = SmartMode.OFF;

            if (mediaSession != null && this.service != null && sd.song != null) {
                DefaultPlaybackHelper bs = (DefaultPlaybackHelper) PlaybackServices.getDefaultPlayback();

                Bitmap bmp = null;
                // Skip, search and media-id actions are always offered; play or pause is added
                // below according to state.
                long actions =
                        PlaybackStateCompat.ACTION_SKIP_TO_NEXT |
                                PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS |
                                PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID |
                                PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH;
                int state = PlaybackStateCompat.STATE_PLAYING;
                float actualVolume = 0;
                // ordinal 0 is Playing; ordinals 1 and 2 are reported as paused
                switch (sd.state.ordinal()) {
                    case 0 -> {
                        if (!mediaSession.isActive()) mediaSession.setActive(true);
                        actions |= PlaybackStateCompat.ACTION_PAUSE;
                        ArtworkTrack current = sd.song;
                        // actualVolume is passed to setState as the playback speed, which the
                        // system uses to advance the shown position; e.g. a speed setting of 1.5
                        // on a song that does not use normal speed reports 1.5, while a
                        // normal-speed song reports 1.0.
                        if (current != null && current.usesNormalSpeed()) {
                            actualVolume = 1.0f;
                        } else if (sd.song != null) {
                            actualVolume = PlaybackServices.musicSettings.getPlaybackSpeed();
                        } else {
                            actualVolume = 1.0f;
                        }
                    }
                    case 1, 2 -> {
                        actions |= PlaybackStateCompat.ACTION_PLAY;
                        state = PlaybackStateCompat.STATE_PAUSED;
                    }
                    default -> {
                    }
                }
                PlaybackStateCompat.Builder builder = new PlaybackStateCompat.Builder();
                builder.setActions(actions);

                try {
                    // Position in ms from the service bookmark; if reading it fails, the error is
                    // logged and no new playback state is set on the session.
                    long pos = this.service.getBookmark().position;
                    LogTags.NOTIF("Current position given to the system is... " + pos + "ms");
                    builder.setState(state, pos, actualVolume);
                    mediaSession.setPlaybackState(builder.build());
                } catch (Exception e) {
                    LogManager.logThrowable(e, true);
                }

                ArtworkTrack song = sd.song;
                if (song instanceof ArtworkTrack) {
                    try {
                        // art is loaded at the size of the shorter screen side
                        if (bs.artworkSize == 0) {
                            Display defaultDisplay = ((WindowManager) AppContext.context.getSystemService(Context.WINDOW_SERVICE))
                                    .getDefaultDisplay();
                            DisplayMetrics metrics = new DisplayMetrics();
                            defaultDisplay.getMetrics(metrics);
                            bs.artworkSize = Math.min(metrics.widthPixels, metrics.heightPixels);
                        }
                        // Load failures, including running out of memory, are logged and leave bmp
                        // null, so metadata is still published without art.
                        bmp = RemoteConfig.loadSongBitmap(song, bs.artworkSize);
                    } catch (RuntimeException e) {
                        LogManager.logThrowable(e, true);
                    } catch (OutOfMemoryError e) {
                        LogManager.logThrowable(e, true);
                    }
                }

                // Update lock screen
                MediaMetadataCompat.Builder md = new MediaMetadataCompat.Builder();
                md.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, song.getArtist());
                md.putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ARTIST, song.albumArtistName);
                md.putString(MediaMetadataCompat.METADATA_KEY_ALBUM, song.albumName);
                md.putString(MediaMetadataCompat.METADATA_KEY_TITLE, song.getTitle());
                md.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, song.getDuration());
                if (bmp != null) {
                    md.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, bmp);
                } else {
                    md.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, null);
                }

                mediaSession.setMetadata(md.build());
            }
        }
    }

    @SuppressLint("NewApi")
    public final void updateNotification(final PlayerService service, final SongState sd, NotificationMode notificationMode) {
        LogTags.NOTIF("<=== Start Update ===>");

        try {
            if (sd.shutdownState != ShutdownState.NOT_SHUTTING_DOWN) {
                // This means that we are in the process of shutting down
                notificationMode = NotificationMode.LONG_RUNNING;
            }

            // Until the first Playing state, non-playing states are dropped entirely.
            if (!hasPlayed && sd.state != PlayState.Playing) {
                LogTags.NOTIF("Never played anything");
                return;
            }

            if (lastSong != null) {
                SongState lastSD = lastSong;
                // Two states count as the same when song, state, duration, track number, song id
                // and shutdown state all match; e.g. a second Paused message for the same song
                // returns here without posting anything.
                boolean sameState = lastSD.song != null && lastSD.song.equals(sd.song)
                        && lastSD.state.equals(sd.state)
                        && lastSD.duration == sd.duration
                        && lastSD.trackNumber == sd.trackNumber
                        && lastSD.songId == sd.songId
                        && lastSD.shutdownState == sd.shutdownState;
                if (sameState) {
                    LogTags.NOTIF("Already handled song with state " + sd.state);
                    return;
                }
            }

            if (sd.song == null) {
                LogTags.NOTIF("Umm, no song");
                return;
            }
            lastSong = sd;

            // Preference "ac" or the remove-when-paused setting makes a non-playing state drop the
            // notification; "ac" is cleared once playback starts.
            boolean removeWhenPaused = AppSettings.getPrefs().getBoolean("ac", false)
                    || PlaybackServices.musicSettings.removeWhenPaused();

            boolean keepNotification;
            if (sd.state == PlayState.Playing) {
                hasPlayed = true;
                stopped = false;
                AppSettings.getPrefs().putBoolean("ac", false);
                LogTags.NOTIF("Begin playing " + sd.song.getPath());
                keepNotification = true;
            } else {
                keepNotification = !removeWhenPaused;
            }

            boolean doUpdateNotif = true;

            // Only a state that is not kept can lead to removal: removeRequested or stopped force
            // it, otherwise only PausedByTransientLossOfFocus is still shown. E.g. Paused with
            // removeWhenPaused set removes it; PausedByTransientLossOfFocus with no request and
            // not stopped shows it.
            if (!keepNotification) {
                if (removeRequested || stopped) {
                    doUpdateNotif = false;
                } else if ((sd.state != PlayState.Playing) && (sd.state != PlayState.PausedByTransientLossOfFocus)) {
                    LogTags.NOTIF("Removing notification because we are not playing");
                    doUpdateNotif = false;
                }
            }

            if (doUpdateNotif) {
                LogTags.NOTIF("Show notification");

                Intent notificationIntent = AppUtils.getLaunchIntent(
                        service, PlaybackServices.getAppId(), Intent.FLAG_ACTIVITY_SINGLE_TOP);
                try {
                    // A NullPointerException while creating the PendingIntent is ignored and the
                    // update continues.
                    PendingIntent.getActivity(service, nextRequestCode++, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
                } catch (NullPointerException ignored) {
                }

                // On Android 8 and later the channels my_channel_02 (low importance) and
                // my_channel_03 (minimum importance) are created on each shown update; creating an
                // existing channel again leaves it registered.
                if (DisplayUtil.isAtLeastOreo()) {
                    NotificationManager mNotificationManager =
                            (NotificationManager) AppContext.context.getSystemService(Context.NOTIFICATION_SERVICE);
                    String NOTIFICATION_CHANNEL_ID = "my_channel_02";

                    NotificationChannel mChannel;
                    String name = "Notifications";

                    int importance = NotificationManager.IMPORTANCE_LOW;
                    mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, importance);
                    mNotificationManager.createNotificationChannel(mChannel);

                    NOTIFICATION_CHANNEL_ID = "my_channel_03";
                    importance = NotificationManager.IMPORTANCE_MIN;
                    mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Background Information", importance);
                    mNotificationManager.createNotificationChannel(mChannel);
                }

                DefaultPlaybackHelper bs = (DefaultPlaybackHelper) PlaybackServices.getDefaultPlayback();
                Notification no = bs.buildNotification(service, sd);
                LogTags.NOTIF("Got standard notification");

                int notificationId = PlayerService.NOTIFICATION_ID;

                // LONG_RUNNING notifies id 2201 without entering foreground; FOREGROUND first
                // cancels that notification and then uses NOTIFICATION_ID.
                if (notificationMode == NotificationMode.LONG_RUNNING) {
                    NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
                    nm.notify(2201, no);
                } else {
                    cancelLongRunningNotification();
                    AppSettings.getPrefs().putBoolean("ad", false);
                    // The first foreground show goes through startForeground; later ones post an
                    // update request (action 2) under the same id, so foreground is not restarted
                    // for each change.
                    if (!notificationShown) {
                        LogTags.NOTIF("Starting notification");
                        PlaybackServices.startForeground(this.service, notificationId, no);
                        notificationShown = true;
                    } else {
                        LogTags.NOTIF("Updating notification");

                        PlaybackServices.ensureMessageQueue();
                        NotificationRequest nr = new NotificationRequest(null);
                        nr.action = 2;
                        nr.notificationId = notificationId;
                        nr.notification = no;
                        PlaybackServices.messageQueue.post(nr);
                    }
                }
            } else {
                cancelLongRunningNotification();

                LogTags.NOTIF("Removing notification soon");

                // Reset so one user request causes one removal.
                removeRequested = false;

                // Removal waits 1500 ms so a quick following state change can keep the
                // notification.
                stopForegroundDelayed();
            }
        } finally {
            LogTags.NOTIF("<=== Update Over ===>");
        }
    }
}
