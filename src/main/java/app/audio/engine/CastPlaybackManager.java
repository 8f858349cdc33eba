/*
 * Plays audio on a Cast receiver by serving the current track through a local stream server,
 * loading it onto the device with its title, artist, album and artwork, and mirroring the
 * receiver's player state into a local state machine. Remote status flows through syncState into
 * StateController, whose setters call onStateChanged; that method updates the position tracker and
 * wake locks and notifies the PlayerService with intents carrying a "PrivateMethod" extra. Idle
 * and failure reports are delayed through a background handler, and handleIdle limits how often
 * idle is passed on. The service is held weakly, so most work is skipped once it is gone, and
 * after release the proxy server and controller fields are null.
 */
package app.audio.engine;

import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;

import app.library.model.ArtworkTrack;
import app.util.AppContext;
import app.util.BackgroundHandler;
import app.util.JobRunner;
import app.util.LogManager;
import app.util.LogTags;
import app.util.Stopwatch;

import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.NoConnectionException;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.MediaTrack;
import com.google.android.gms.common.images.WebImage;
import com.valrezo.audio.Bookmark;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.BindException;
import java.util.ArrayList;
import java.util.HashMap;

public class CastPlaybackManager {
    public StreamServer proxyServer;
    public StateController stateController;
    public PositionTracker positionTracker;
    /**
     * Gives each song a stable numeric id for its MediaTrack: the first new song gets 0, the next
     * 1, and a song loaded again reuses its id. Only the constructor clears this map.
     */
    public HashMap<ArtworkTrack, Integer> trackIds = new HashMap<>();
    public Integer nextTrackId = 0;

    public final WeakReference<PlayerService> serviceRef;

    public boolean suspended = false;

    /**
     * Measures time since handleIdle last passed an idle on; a second idle within 3000 ms is
     * dropped.
     */
    public Stopwatch idleTimer = new Stopwatch();
    public PlaybackHandler handler;
    /**
     * Measures time since the last media load; FINISHED or INTERRUPTED idle reports within 5000 ms
     * of it are deferred, not acted on.
     */
    public Stopwatch stateTimer = new Stopwatch();

    public CastPlaybackManager(final PlayerService service) {
        // Both timers are backdated before first use, so the 3000 ms and 5000 ms checks are not
        // held back by construction time.
        idleTimer.backdateOneYear();
        stateTimer.backdateOneYear();

        trackIds.clear();
        nextTrackId = 0;

        stateController = new StateController();
        handler        = new PlaybackHandler();
        serviceRef     = new WeakReference<>(service);
        positionTracker = new PositionTracker();

        PlaybackServices.getDefaultPlayback().onCastPlayerCreated(service);
        // Tries ports 8086 to 10999 in order. A BindException means the port is taken, so the next
        // one is tried. Any other IOException is logged and ends the scan, leaving the unstarted
        // server in proxyServer. If every port is taken, proxyServer ends up null.
        for (int p = 8086; p < 11000; p++) {
            proxyServer = new StreamServer(p);
            try {
                proxyServer.start();
                // started fine!
                break;
            } catch (BindException be) {
                proxyServer = null;
            } catch (IOException ioe) {
                LogManager.logThrowable(ioe, true);
                // only a port that is already taken is worth trying the next one
                break;
            }
        }

        // Registered after every field is set, so a callback routed back here finds the handler,
        // controller and tracker in place.
        CastManager.attachListeners(service, this);
    }

    public void syncState() {
        // Reads the receiver's player state. The controller only calls onStateChanged when that
        // state differs from the local one.
        int status = CastManager.getMediaStatus();

        stateController.syncState(status);
    }

    /**
     * Runs the delayed rechecks. Message 0 re-reports a FINISHED idle and message 1 an ERROR idle,
     * both with publishLiteOnly false. An idle check is posted when a report comes within 5000 ms
     * of a load and is delivered 5000 ms later, so stateTimer then reads at least 5000 and
     * onStateChanged goes on to handleIdle.
     */
    public class PlaybackHandler extends BackgroundHandler {
        public PlaybackHandler() {
            super("etrack");
        }

        @Override
        public void handleMessage(Message message) {
            if (message != null) {
                switch (message.what) {
                    case 0:
                        LogTags.CHROMECAST("we really seem to be idle");
                        onStateChanged(MediaStatus.PLAYER_STATE_IDLE, MediaStatus.IDLE_REASON_FINISHED, false);
                        break;

                    case 1:
                        LogTags.CHROMECAST("we really seem to have failed");
                        onStateChanged(MediaStatus.PLAYER_STATE_IDLE, MediaStatus.IDLE_REASON_ERROR, false);
                        break;
                }

            }
        }
    }

    /**
     * Position is the stored elapsedMs plus the running offset while playing; for example, 30000
     * stored and 12000 on the offset gives 42000. The path is empty when there is no current song.
     * Returns null once the service is gone.
     */
    public Bookmark currentBookmark() {
        Bookmark result = null;

        PlayerService service = serviceRef.get();
        if (service != null) {
            long elapsedTime = positionTracker.elapsedMs;
            if (positionTracker.offset != null)
                elapsedTime += positionTracker.offset.elapsedMillis();
            ArtworkTrack currentSong = service.getCurrentSong();
            String songPath = "";
            if (currentSong != null)
                songPath = currentSong.getPath();
            result = new Bookmark(elapsedTime, songPath);
        }
        return result;
    }

    public final void cancelFailedCheck() {
        if (handler != null)
            handler.handler.removeMessages(1);
    }

    /**
     * Removing before posting keeps at most one pending check of each kind, so a repeated report
     * restarts the 5000 ms wait instead of stacking messages.
     */
    public void scheduleFailedCheck() {
        LogTags.CHROMECAST("got failed, delay and check");
        if (handler != null) {
            handler.handler.removeMessages(1);
            handler.sendDelayed(handler.obtainMessage(1, null), 5000);
        }
    }

    public final void cancelIdleCheck() {
        if (handler != null)
            handler.handler.removeMessages(0);

    }

    public void scheduleIdleCheck() {
        LogTags.CHROMECAST("got idle, delay and check");
        if (handler != null) {
            handler.handler.removeMessages(0);
            handler.sendDelayed(handler.obtainMessage(0, null), 5000);
        }
    }

    /**
     * Saves only while connected, for a bookmarkable song whose stored bookmark has the same name
     * as the service's. A position strictly within 10000 ms of the stored one is skipped.
     * Otherwise it is rewound by 15000 ms, or reset to 0 when under 15000 ms or within 10000 ms of
     * the end. For example, 70000 against a stored 50000 with a duration of 300000 saves 55000.
     */
    public void saveBookmark(ArtworkTrack currentSong) throws Exception {
        PlayerService service = serviceRef.get();
        if (service != null && CastManager.isConnected()) {
            Bookmark bookmark = currentBookmark();
            if (currentSong != null) {
                try {
                    Boolean result = currentSong.isBookmarkable();
                    if (result != null && result) {
                        bookmark = service.getBookmark();

                        Bookmark b = currentSong.getBookmark();
                        // When the names differ, nothing is saved, so the bookmark from
                        // currentBookmark is only used by the name check.
                        if (bookmark.isSameName(b)){
                            long bTime = b.getPosition();
                            long eTime = service.getDuration();
                            // Equal positions pass neither test, so an unchanged position is not
                            // skipped here.
                            if ((bookmark.getPosition() < bTime && (bookmark.getPosition() + 10000) > bTime)
                                    ||
                                (bookmark.getPosition() > bTime && (bookmark.getPosition() - 10000) < bTime)
                                    ) {
                                LogManager.logVerbose("Not saving bookmark because " + bookmark + " & " + b + " are similar");
                                return;
                            }

                            if (bookmark.getPosition() < 15000 || bookmark.getPosition() + 10000 > eTime) {
                                bookmark.setPosition(0);
                            } else {
                                bookmark.setPosition(Math.max(bookmark.getPosition() - 15000, 0));
                            }

                            currentSong.setBookmark(bookmark);
                            if (service.artworkTrack != null)
                                service.artworkTrack.setBookmark(bookmark);

                            PlaybackServices.getDefaultPlayback().saveBookmark(null);
                        }
                    }
                } catch (SQLiteException e) {
                    LogManager.logThrowable(e, true);
                    return;
                }
            }
        }
    }

    /**
     * Refreshes local state, then pauses the remote media if a session is connected and media is
     * loaded. A lost connection during the pause is ignored.
     */
    public void ensureConnected() throws Exception {
        syncState();
        final VideoCastManager castContext = CastManager.getCastContext();
        if (castContext != null) {
            if (CastManager.isConnected() && castContext.isRemoteMediaLoaded()) {
                try {
                    castContext.pause();
                } catch (NoConnectionException ignored) {
                }
                return;
            }
        }
        return;
    }

    /**
     * Playback position split in two: elapsedMs holds the time already accumulated, and offset is
     * a stopwatch running only while playing. Pausing or buffering folds the offset into elapsedMs
     * and nulls it.
     */
    public class PositionTracker {
        public Stopwatch offset = null;
        public long elapsedMs = 0;

        public void reset() {
            elapsedMs = 0;
            offset = null;
        }
    }

    /**
     * Local mirror of the receiver's state. Each setter calls onStateChanged only when the state
     * actually changes. Wake locks are held while playing and released 20000 ms after a
     * non-playing state is reached.
     */
    public class StateController {
        public boolean wakeLocksHeld = false;
        public PlayerState playerState = PlayerState.Disconnected;
        public WakeLocks wakeLocks = new WakeLocks();

        public StateController() {}

        /**
         * A single Runnable instance, so removeCallbacks can cancel the same pending release that
         * postDelayed queued.
         */
        public Runnable idleRunnable = this::releaseLocks;

        /**
         * Synchronized with acquireLocks. The flag stops a double release, and nulling the locks
         * lets acquire create fresh ones.
         */
        public final synchronized void releaseLocks() {
            if (wakeLocksHeld) {
                if (wakeLocks.wifiLock != null) {
                    wakeLocks.wifiLock.release();
                    wakeLocks.wifiLock = null;
                }
                if (wakeLocks.wakeLock != null) {
                    wakeLocks.wakeLock.release();
                    wakeLocks.wakeLock = null;
                }
                wakeLocksHeld = false;
            }
        }

        /**
         * Restarts the 20000 ms release timer. Pausing and resuming within that time keeps the
         * locks, because acquireLocks removes the pending release.
         */
        public final void scheduleRelease() {
            PlayerService service = serviceRef.get();
            if (service != null) {
                AppContext.handler.removeCallbacks(idleRunnable);
                AppContext.handler.postDelayed(idleRunnable, 20000);
            }
        }

        /**
         * Cancels any pending release first, then acquires only if none are held, so repeated
         * PLAYING reports take the locks once.
         */
        public final synchronized void acquireLocks() {
            PlayerService service = serviceRef.get();
            if (service != null) {
                AppContext.handler.removeCallbacks(idleRunnable);
                if (!wakeLocksHeld) {
                    wakeLocksHeld = true;
                    wakeLocks.acquire(service);
                }
            }
        }

        public void setPaused() {
            cancelFailedCheck();

            // A pause report while buffering is ignored, so buffering is left only by playing,
            // idle or disconnect.
            if (playerState != PlayerState.Buffering) {
                LogTags.CHROMECAST("STATE = PAUSED");
                if (playerState != PlayerState.NotPlaying) {
                    // The state is set before onStateChanged, which calls back into setPaused with
                    // publishLiteOnly true. The nested call sees NotPlaying and stops, so the
                    // recursion is one level deep. The same pattern holds in setBuffering and
                    // setPlaying.
                    playerState = PlayerState.NotPlaying;
                    onStateChanged(MediaStatus.PLAYER_STATE_PAUSED, 0, true);
                }
                scheduleRelease();
            }
        }

        public void setBuffering() {
            cancelFailedCheck();

            LogTags.CHROMECAST("STATE = Buffering");
            if (playerState != PlayerState.Buffering) {
                playerState = PlayerState.Buffering;
                onStateChanged(MediaStatus.PLAYER_STATE_BUFFERING, 0, true);
            }
        }

        public void setPlaying() {
            cancelFailedCheck();

            LogTags.CHROMECAST("STATE = PLAYING");
            if (playerState != PlayerState.Playing) {
                playerState = PlayerState.Playing;
                onStateChanged(MediaStatus.PLAYER_STATE_PLAYING, 0, true);
            }
            // Runs on every call, even when already playing, which also cancels any pending lock
            // release.
            acquireLocks();
        }

        /**
         * Pending rechecks are cancelled, and handleIdle skips its notification once the state is
         * Disconnected.
         */
        void setDisconnected() {
            cancelFailedCheck();
            cancelIdleCheck();

            LogTags.CHROMECAST("STATE = Disconnected");
            if (playerState != PlayerState.Disconnected) {
                playerState = PlayerState.Disconnected;
                onStateChanged(MediaStatus.PLAYER_STATE_IDLE, MediaStatus.IDLE_REASON_FINISHED, true);
            }
            scheduleRelease();
        }

        /**
         * Receiver IDLE maps to NotInitialized and is reported as an INTERRUPTED idle. State
         * values outside the four listed cases are ignored.
         */
        public void syncState(int remoteMediaPlayerState) {
            switch (remoteMediaPlayerState) {
                case MediaStatus.PLAYER_STATE_BUFFERING:
                    setBuffering();
                    break;
                case MediaStatus.PLAYER_STATE_PAUSED:
                    setPaused();
                    break;
                case MediaStatus.PLAYER_STATE_PLAYING:
                    setPlaying();
                    break;
                case MediaStatus.PLAYER_STATE_IDLE:
                    LogTags.CHROMECAST("STATE = NotInitialized");
                    if (playerState != PlayerState.NotInitialized) {
                        playerState = PlayerState.NotInitialized;
                        onStateChanged(MediaStatus.PLAYER_STATE_IDLE, MediaStatus.IDLE_REASON_INTERRUPTED, true);
                    }
                    scheduleRelease();
                    break;
            }
        }

    }

    public void release() {
        // The handler is nulled first, so later cancel and schedule calls become no-ops during and
        // after teardown.
        if (handler != null) {
            handler.stop();
            handler = null;
        }
        // Deletes the artwork file written by setCurrentSong before stopping the server.
        // Exceptions from stopping it are printed, not thrown.
        if (proxyServer.cacheFile != null) {
            PlaybackServices.appConfig.createDefaultPlayback();
            proxyServer.cacheFile.delete();
        }
        proxyServer.cacheFile = null;
        try {
            proxyServer.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        proxyServer = null;

        if (stateController != null) {
            stateController.releaseLocks();
            stateController = null;
        }

        // The cast consumer is removed and the app stopped only when a listener is registered.
        // Errors while stopping or disconnecting are ignored.
        VideoCastManager castContext = CastManager.getCastContext();
        if (castContext != null) {
            if (CastManager.castListener != null) {
                castContext.removeVideoCastConsumer(CastManager.castListener);
                try {
                    castContext.stopApplication();
                    castContext.disconnect();
                } catch (Exception ignored) {
                }

                CastManager.castListener = null;
            }
        }
        CastManager.release();
    }

    public void disconnect() {
        LogTags.CHROMECAST("Reset idle = disconnect()");
        // Local state goes to Disconnected first. The remote stop and disconnect run later on the
        // UI thread and only while the service is alive.
        stateController.setDisconnected();
        if (serviceRef.get() != null) {
            JobRunner.runOnUiThread(() -> {
                VideoCastManager castContext = CastManager.getCastContext();
                if (castContext != null) {
                    try {
                        castContext.stopApplication();
                        castContext.disconnect();
                    } catch (Exception ignored) {
                    }
                }
            });
        }
    }

    /**
     * Loads a song onto the receiver at position ms. It cancels pending rechecks, restarts
     * stateTimer, builds media info from the stream URL with metadata and artwork, resets the
     * position tracker to the start position, sends the load request and marks the state as
     * buffering. Finally it posts the new state to the service. A null song or a gone service is
     * only logged.
     */
    public void setCurrentSong(ArtworkTrack song, long position, boolean beginPlayOnConnect) throws Exception {
        final PlayerService service = serviceRef.get();
        if (service == null) {
            LogTags.CHROMECAST("Don't set current song on emptry service");
        } else {
            if (song != null) {
                cancelIdleCheck();
                cancelFailedCheck();

                stateTimer.reset();

                syncState();
                LogTags.CHROMECAST("set current song = " + song.getTitle());

                // The server is pointed at the song before its URL is read, since the URL doubles
                // as the content id.
                proxyServer.currentSong = song;
                String url      = proxyServer.getUrl();
                String mediaId  = url;
                String mimeType = "audio/*";
                MediaInfo.Builder mediaInfo = new MediaInfo.Builder(url);

                if (mediaId == null)
                    throw new IllegalArgumentException("contentID cannot be null");

                mediaInfo.setContentType(mimeType);

                MediaMetadata mediaMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MUSIC_TRACK);
                mediaMetadata.putString(MediaMetadata.KEY_TITLE, song.getTitle());
                mediaMetadata.putString(MediaMetadata.KEY_ARTIST, song.getArtist());
                mediaMetadata.putString(MediaMetadata.KEY_ALBUM_TITLE, song.albumName);
                // Deleting the previous artwork file first means at most one cached file exists at
                // a time.
                if (proxyServer.cacheFile != null) {
                    PlaybackServices.appConfig.createDefaultPlayback();
                    proxyServer.cacheFile.delete();
                }

                Long start = System.nanoTime();
                Uri imageUri = null;
                Bitmap b = PlaybackServices.getDefaultPlayback().createArtwork(proxyServer.currentSong);
                if (b != null) {
                    // The file is named after the nanoTime value taken just above, so each load
                    // gets a new name. The bitmap is written as PNG at quality 90 and advertised
                    // to the receiver as the stream URL with ".jpg" appended. A write failure is
                    // logged and the media is sent without an image.
                    proxyServer.cacheFile = new File(AppContext.context.getCacheDir() + File.separator + start.toString());
                    try {
                        FileOutputStream out = new FileOutputStream(proxyServer.cacheFile);
                        b.compress(Bitmap.CompressFormat.PNG, 90, out);
                        out.close();
                        imageUri = Uri.parse(proxyServer.getUrl() + ".jpg");
                    } catch (FileNotFoundException e) {
                        LogManager.logThrowable(e, true);
                    } catch (IOException e) {
                        LogManager.logThrowable(e, true);
                    }
                }
                if (imageUri != null) {
                    WebImage image = new WebImage(imageUri, 0, 0);
                    mediaMetadata.addImage(image);
                }

                mediaInfo.setMetadata(mediaMetadata);
                mediaInfo.setStreamType(MediaInfo.STREAM_TYPE_BUFFERED);

                if (url != null) {
                    Integer id = trackIds.get(song);
                    if (id == null) {
                        trackIds.put(song, nextTrackId);
                        id = nextTrackId;
                        nextTrackId += 1;
                    }
                    long trackId = id;

                    String name = song.getTitle();
                    ArrayList<MediaTrack> tracks = new ArrayList<>();
                    MediaTrack track = new MediaTrack(trackId,
                            MediaTrack.TYPE_AUDIO,
                            null,
                            null,
                            name,
                            null,
                            0,
                            null,
                            null);
                    tracks.add(track);

                    mediaInfo.setMediaTracks(tracks);

                    positionTracker.reset();
                    // Offset stays null until the receiver reports PLAYING, so currentBookmark
                    // returns the start position while loading.
                    positionTracker.elapsedMs = position;

                    LogTags.CHROMECAST(new StringBuilder().append("Load media = ").append(song.getTitle()).append(" begin play on connect = ").append(beginPlayOnConnect).toString());

                    stateTimer.reset();

                    cancelFailedCheck();
                    cancelIdleCheck();

                    // The start position is narrowed to int milliseconds, as loadMedia takes;
                    // values past Integer.MAX_VALUE would wrap.
                    int p = (int) position;

                    VideoCastManager castContext = CastManager.getCastContext();
                    if (castContext != null) {
                        castContext.loadMedia(mediaInfo.build(), beginPlayOnConnect, p, null);
                    }
                    // Buffering is set locally right after the load request, before the receiver
                    // reports anything, and the new state is posted to the service.
                    stateController.setBuffering();

                    service.postState(new PlaybackModel.SongState(PlayerService.currentPlayState.get(), service.queueIndex, service.getBookmark(), service.getDuration(), service.artworkTrack, service.shuffleMode, null), PlaybackEvent.PLAYSTATE_CHANGED, false);
                }
            } else
                LogTags.CHROMECAST("CANNOT START NULL SONG!!");
        }
    }

    /**
     * Central reaction to a state change. Every call first cancels a pending idle recheck, so any
     * newer report supersedes it. publishLiteOnly is true when the controller's own setters call
     * in; it forces the notification even though the local state already matches.
     */
    public void onStateChanged(int newState, int idleReason, boolean publishLiteOnly) {
        cancelIdleCheck();
        PlayerService service = serviceRef.get();

        if (service != null) {
            switch (newState) {
                case MediaStatus.PLAYER_STATE_PLAYING:
                    cancelFailedCheck();

                    LogTags.CHROMECAST("State = Playing");
                    // Starts timing playback only if not already running, so repeated PLAYING
                    // reports do not restart the offset.
                    if (positionTracker.offset == null)
                        positionTracker.offset = new Stopwatch();
                    if (stateController.playerState != PlayerState.Playing ||
                            publishLiteOnly) {
                        stateController.setPlaying();
                        Intent playing = new Intent();
                        playing.putExtra("PrivateMethod", 50);
                        // Intent extra 50 signals playing; 51 below signals paused and 49 in
                        // handleIdle signals idle.
                        service.sendIntent(playing);
                    }
                    break;

                case MediaStatus.PLAYER_STATE_PAUSED:
                    LogTags.CHROMECAST("State = Paused");
                    if (positionTracker.offset != null) {
                        // Folds the running offset into the stored position. For example, 30000
                        // stored and 12000 on the offset gives 42000 with no offset running.
                        long p = positionTracker.offset.elapsedMillis() + positionTracker.elapsedMs;
                        positionTracker.offset = null;
                        positionTracker.elapsedMs = p;
                    } else {
                        positionTracker.offset = null;
                    }
                    if (stateController.playerState != PlayerState.NotPlaying ||
                            publishLiteOnly) {
                        stateController.setPaused();
                        try {
                            Intent paused = new Intent();
                            paused.putExtra("PrivateMethod", 51);
                            service.sendIntent(paused);
                        } catch (Exception e) {
                        }
                    }
                    break;

                case MediaStatus.PLAYER_STATE_BUFFERING:
                    cancelFailedCheck();

                    LogTags.CHROMECAST("State = Buffering");
                    stateController.setBuffering();

                    if (positionTracker.offset != null) {
                        // The same fold as for pause, so the position freezes while the receiver
                        // buffers.
                        positionTracker.elapsedMs = positionTracker.offset.elapsedMillis() + positionTracker.elapsedMs;
                        positionTracker.offset = null;
                    } else {
                        positionTracker.offset = null;
                    }
                    try {
                        service.postState(new PlaybackModel.SongState(PlayerService.currentPlayState.get(), service.queueIndex, service.getBookmark(), service.getDuration(), service.artworkTrack, service.shuffleMode, null), PlaybackEvent.PLAYSTATE_CHANGED, false);
                    } catch (Exception e) {
                    }
                    break;

                case MediaStatus.PLAYER_STATE_IDLE:
                    LogTags.CHROMECAST("State = Idle + Reason = " + idleReason);

                    // FINISHED or INTERRUPTED within 5000 ms of a load is deferred. For example,
                    // idle at 2000 ms schedules a recheck at 7000 ms, which then reaches
                    // handleIdle unless a newer state or load cancels it. ERROR is handled at
                    // once.
                    final long elapsedTransitionTime = stateTimer.elapsedMillis();
                    if (MediaStatus.IDLE_REASON_FINISHED == idleReason) {
                        if (elapsedTransitionTime < 5000) {
                            scheduleIdleCheck();
                        } else {
                            handleIdle();
                        }
                    } else if (MediaStatus.IDLE_REASON_ERROR == idleReason) {
                        handleIdle();
                    } else if (MediaStatus.IDLE_REASON_INTERRUPTED == idleReason) {
                        if (elapsedTransitionTime < 5000) {
                            scheduleIdleCheck();
                        } else {
                            handleIdle();
                        }
                    } else {
                        // Any other idle reason is treated as a pause.
                        stateController.setPaused();
                    }
                    break;

                default:
                    LogTags.CHROMECAST("State = UNKNOWN!!");
                    break;
            }
        }
    }

    /**
     * Passes an idle on to the service at most once per 3000 ms; for example, two idles 1000 ms
     * apart log "Too many idle's" for the second. That message is also logged when the service is
     * gone. No idle intent is sent while disconnected, and the position tracker is cleared before
     * the intent goes out.
     */
    public final void handleIdle() {
        // Index 3 skips getStackTrace, handleIdle and its direct caller, so the logged frame is
        // one level further up.
        StackTraceElement element = Thread.currentThread().getStackTrace()[3];
        String caller = element.getFileName() + ": " + element.getLineNumber();
        LogTags.MS("Inpecting Idle from " + caller);

        cancelFailedCheck();
        cancelIdleCheck();

        final PlayerService service = serviceRef.get();
        if (service != null && idleTimer.elapsedMillis() > 3000L) {
            idleTimer.reset();

            if (stateController.playerState != PlayerState.Disconnected) {
                positionTracker.reset();
                LogTags.CHROMECAST("Sending Chromecast Idle");

                Intent task = new Intent();
                task.putExtra("PrivateMethod", 49);
                service.sendIntent(task);
            }
        } else {
            LogTags.MS("Too many idle's");
        }
    }
}
