package app.audio.engine;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.support.v4.media.session.MediaSessionCompat;

import app.audio.engine.PlaybackModel.SongState;
import app.library.model.ArtworkTrack;
import app.ui.actions.AppSettings;
import app.ui.model.SongQueue;
import app.util.Prefs;
import app.util.JobRunner;
import app.util.LogManager;
import app.util.LogTags;
import app.widget.MusicWidgetProvider4x1;

import com.calrelio.amp_library.playback.MusicService;
import com.valrezo.audio.Bookmark;

import core.playback.PlaybackBackend;
import core.util.reason.PlaybackReason;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The player behind the music service: the queue, the current song and its play state, shuffle
 * and repeat, and the private commands ("PrivateMethod" extras) that the controls, the engine and
 * the cast output send it. Every change is announced through postState.
 */
public abstract class PlayerService extends Service {

    /**
     * Ordinals 0 and 3 count as playing and 1 and 2 as paused, so the order is fixed.
     */
    public enum PlayState {
        Playing,
        PausedByTransientLossOfFocus,
        Paused,
        Buffering
    }

    public static final int NOTIFICATION_ID = 1911;

    /**
     * The play state of the running player, readable without a player instance.
     */
    public static final AtomicReference<PlayState> currentPlayState = new AtomicReference<>(PlayState.Paused);

    /**
     * Widget refreshes run one at a time, so they land in the order the songs changed; the thread
     * ends when idle.
     */
    public final ExecutorService widgetUpdates = new ThreadPoolExecutor(0, 1, 60L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(), new JobRunner.NamedThreadFactory());

    /**
     * The play queue. It starts empty and is replaced by every queue the player is given.
     */
    public static volatile Playlist currentQueue = new SongQueue(new ArrayList<>(), 0);

    /**
     * Change this only through setPlayState, so that it and currentPlayState stay equal.
     */
    public volatile PlayState playState = PlayState.Paused;
    public PlaybackBackend backend;
    public ArtworkTrack artworkTrack;
    /**
     * This is a copy of the queue position, taken after each queue change.
     */
    public int queueIndex;
    public int shuffleMode;
    public int repeatMode;
    public ShutdownState shutdownState = ShutdownState.NOT_SHUTTING_DOWN;
    public NotificationController notificationController;
    /**
     * The cast output, made by the service: while backend.outputType is ChromeCast it plays,
     * pauses and seeks the current song on the cast device and holds its position.
     */
    public CastPlaybackManager castPlayback;
    public MediaSessionCompat mediaSession;
    /**
     * Set once the player has been given something to play, so a saved queue no longer replaces
     * it.
     */
    public volatile boolean ready;
    /**
     * Where the current song starts when it is opened next, e.g. after a restore or a seek before
     * it was opened.
     */
    public long resumePosition;
    /**
     * Failures in a row. playQueue and onTrackEnded reset it, and onPlaybackError stops once it
     * reaches the queue size.
     */
    public int errorCount;

    /**
     * A transient loss, including a duckable one, pauses as PausedByTransientLossOfFocus, and only
     * that state is resumed on regaining focus. A pause by the user or a permanent loss is never
     * undone by a gain.
     */
    public final AudioManager.OnAudioFocusChangeListener focusListener = change -> {
        switch (change) {
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                if (playState == PlayState.Playing) {
                    pause(PlayState.PausedByTransientLossOfFocus);
                }
                break;
            case AudioManager.AUDIOFOCUS_GAIN:
                if (playState == PlayState.PausedByTransientLossOfFocus) {
                    play();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                if (playState == PlayState.Playing) {
                    pause(PlayState.Paused);
                }
                break;
        }
    };

    /**
     * Sends a playback reason (PlaybackReason) to the running player as private command 33.
     */
    public static void dispatchReason(int reason) {
        // With no running player the reason is dropped.
        PlayerService player = MusicService.instance;
        if (player != null) {
            Intent intent = new Intent();
            intent.putExtra("reason", reason);
            intent.putExtra("PrivateMethod", 33);
            player.sendIntent(intent);
        }
    }

    /**
     * Another Playlist is copied into a SongQueue with the same songs and position, then stored.
     * Later calls and changes then use that one object.
     */
    public SongQueue queue() {
        Playlist q = currentQueue;
        if (!(q instanceof SongQueue)) {
            q = new SongQueue(q.getSongs(), q.getPosition());
            currentQueue = q;
        }
        return (SongQueue) q;
    }

    public Prefs servicePrefs() {
        return Prefs.open(this, "Service");
    }

    /**
     * Reads shuffle and repeat, and takes over the queue and position saved by the last run
     * unless something was given to play meanwhile.
     */
    public void restoreState() {
        Prefs prefs = servicePrefs();
        shuffleMode = prefs.getInt("aa", 0);
        repeatMode = prefs.getInt("ab", 0);
        long position = prefs.getLong("pos", 0);
        // The queue starts empty, so an empty or failed load restores nothing.
        SongQueue saved = new SongQueue(new ArrayList<>(), 0);
        saved.load(this);
        // This locks the same monitor as playQueue, which sets ready first. A queue given
        // meanwhile therefore wins over the saved one.
        synchronized (this) {
            if (!ready && queue().isEmpty() && !saved.isEmpty()) {
                // Only repeat-all (2) makes the queue wrap.
                saved.setRepeat(this, repeatMode == 2);
                currentQueue = saved;
                artworkTrack = saved.getCurrentSong();
                queueIndex = saved.getPosition();
                // The saved position applies when the song is first opened, not to a song already
                // playing.
                resumePosition = position;
                postState(PlaybackEvent.QUEUE_CHANGED);
                postState(PlaybackEvent.META_CHANGED);
            }
        }
    }

    /**
     * Saves the queue and the position in the current song.
     */
    public void saveState() {
        try {
            SongQueue q = queue();
            q.save(this);
            // The position comes from getBookmark, so while casting it is the cast device's
            // position.
            servicePrefs().putLong("pos", getBookmark().position);
        } catch (RuntimeException e) {
            LogManager.logThrowable(e, false);
        }
    }

    public PlayState getPlayState() {
        return playState;
    }

    public void setPlayState(PlayState state, String reason) {
        LogTags.MS("Play state " + state + ": " + reason);
        playState = state;
        currentPlayState.set(state);
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public ArtworkTrack getCurrentSong() {
        return artworkTrack;
    }

    /**
     * The position in the current song, as a bookmark named by the song's path.
     */
    public Bookmark getBookmark() {
        ArtworkTrack song = artworkTrack;
        PlaybackBackend b = backend;
        // While casting, castPlayback holds the position, not the local backend.
        if (b != null && b.outputType == OutputType.ChromeCast && castPlayback != null) {
            return castPlayback.currentBookmark();
        }
        // The backend's position counts only when it has this very song loaded; otherwise the
        // pending resumePosition does. For example, a restored song with resumePosition 90000 and
        // nothing loaded yields 90000.
        long position = b != null && b.loaded && song != null && song.equals(b.getCurrentSong())
                ? b.getPosition() : resumePosition;
        // With no song the name is empty, which restoreBookmark treats as the current song.
        return new Bookmark(position, song != null ? song.getPath() : "");
    }

    /**
     * A loaded backend's duration is used for the current song; otherwise the track's own duration
     * is used, or 0 with no song.
     */
    public long getDuration() {
        ArtworkTrack song = artworkTrack;
        if (song == null) {
            return 0;
        }
        PlaybackBackend b = backend;
        if (b != null && b.loaded && song.equals(b.getCurrentSong())) {
            return b.getDuration();
        }
        return song.getDuration();
    }

    public SongState currentState() {
        // Bookmark and duration are read now, so the snapshot doesn't follow later changes.
        return new SongState(playState, queueIndex, getBookmark(), getDuration(), artworkTrack, shuffleMode, shutdownState);
    }

    public void postState(PlaybackEvent event) {
        postState(currentState(), event, false);
    }

    /**
     * Hands a state to the notification and media session, broadcasts the event's action (with
     * the extras playing, id, artist, album and track) and refreshes the widgets.
     */
    public void postState(SongState state, PlaybackEvent event, boolean suppressNotification) {
        // This writes to the given state object itself.
        state.suppressNotification = suppressNotification;
        NotificationController controller = notificationController;
        if (controller != null) {
            // Only META_CHANGED counts as a new song; every other event is a state change.
            if (event == PlaybackEvent.META_CHANGED) {
                controller.onSongChanged(state);
            } else {
                controller.onSongStateChanged(state);
            }
        }
        if (event.action != null) {
            Intent intent = new Intent(event.action);
            // Setting the package keeps the broadcast inside this app.
            intent.setPackage(getPackageName());
            // Buffering counts as playing, as elsewhere in this class.
            intent.putExtra("playing", state.state == PlayState.Playing || state.state == PlayState.Buffering);
            // Without a song, only the playing extra is sent.
            if (state.song != null) {
                intent.putExtra("id", state.song.id);
                intent.putExtra("artist", state.song.getArtist());
                intent.putExtra("album", state.song.albumName);
                intent.putExtra("track", state.song.getTitle());
            }
            sendBroadcast(intent);
        }
        // The refresh runs on the widget thread, not the caller's. Errors are logged so they don't
        // reach the executor.
        widgetUpdates.execute(() -> {
            try {
                new MusicWidgetProvider4x1().onPlaybackChanged(state, event);
            } catch (RuntimeException e) {
                LogManager.logThrowable(e, false);
            }
        });
    }

    public void cancelNotification(Integer id) {
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // A null id cancels nothing.
        if (nm != null && id != null) {
            nm.cancel(id);
        }
    }

    /**
     * Builds the engine on first use and takes backend.stateLock when a song is open; the caller
     * releases it.
     */
    public void prepareBackend() {
        PlaybackBackend b = backend;
        if (b != null) {
            b.player();
            if (b.getCurrentSong() != null) {
                // The lock is taken only when a song is open, so the caller must test the same
                // condition before releasing it.
                b.stateLock.lock();
            }
        }
    }

    /**
     * Opens the current song of the queue at the position and starts it when play is set. A song
     * that can't be opened is skipped, up to once around the queue; returns false when nothing
     * could be opened.
     */
    public synchronized boolean openCurrent(long position, boolean play) {
        SongQueue q = queue();
        // tries counts failed opens, so each song is tried at most once. In a 3-song queue at
        // position 1, positions 1, 2 and 0 are tried before it gives up.
        for (int tries = 0; ; tries++) {
            ArtworkTrack song = q.getCurrentSong();
            // The fields follow the song being tried, even if it then fails to open.
            artworkTrack = song;
            queueIndex = q.getPosition();
            resumePosition = position;
            if (song == null || backend == null) {
                return false;
            }
            // A non-local output isn't loaded here; the cast device gets the song through
            // castLoad.
            if (backend.outputType != OutputType.Local || backend.load(song, position)) {
                break;
            }
            LogTags.MS("Can't open " + song.getPath());
            if (tries + 1 >= q.size()) {
                setPlayState(PlayState.Paused, "nothing playable");
                postState(PlaybackEvent.META_CHANGED);
                postState(PlaybackEvent.PLAYSTATE_CHANGED);
                return false;
            }
            // This wraps to the first song. A skipped-to song starts at 0, not at the requested
            // position.
            q.setPosition(this, (q.getPosition() + 1) % q.size());
            position = 0;
        }
        // META_CHANGED is posted only after a song opened.
        postState(PlaybackEvent.META_CHANGED);
        if (play) {
            play();
        } else {
            // The song was opened without starting, so a Playing state would be wrong.
            if (playState == PlayState.Playing) {
                setPlayState(PlayState.Paused, "opened");
            }
            postState(PlaybackEvent.PLAYSTATE_CHANGED);
        }
        return true;
    }

    /**
     * Makes the queue the player's queue, shuffled when shuffle is 1, and opens its current song.
     * An empty queue changes nothing.
     */
    public synchronized void playQueue(Playlist playlist, int shuffle, boolean play) {
        // ready is set even for an empty queue, so a later restoreState can't take over.
        ready = true;
        if (playlist == null || playlist.isEmpty()) {
            LogTags.MS("Nothing to play in an empty queue");
            return;
        }
        // Other Playlist types are copied into a SongQueue.
        SongQueue q = playlist instanceof SongQueue ? (SongQueue) playlist : new SongQueue(playlist.getSongs(), playlist.getPosition());
        // Only 1 shuffles; any other value keeps the order.
        q.setShuffle(this, shuffle == 1);
        q.setRepeat(this, repeatMode == 2);
        currentQueue = q;
        // A new queue starts a fresh error streak.
        errorCount = 0;
        postState(PlaybackEvent.QUEUE_CHANGED);
        // The first song opens at 0, whatever resumePosition holds.
        openCurrent(0, play);
    }

    /**
     * Mode 2 appends the songs to the queue, 3 puts them right after the current song. An empty
     * queue takes them as a whole and opens the first without playing it.
     */
    public synchronized void enqueue(Playlist songs, int mode) {
        if (songs == null || songs.isEmpty()) {
            return;
        }
        SongQueue q = queue();
        boolean wasEmpty = q.isEmpty();
        // Any mode other than 3 appends.
        if (mode == 3) {
            q.insertNext(songs);
        } else {
            q.append(this, songs);
        }
        postState(PlaybackEvent.QUEUE_CHANGED);
        // wasEmpty was read before adding, so only the first songs put into an empty queue get
        // opened.
        if (wasEmpty) {
            openCurrent(0, false);
        }
    }

    /**
     * Adds the song at the queue index, or at the end for -1. A null song removes the song at the
     * index instead; removing the current song opens the one that takes its place.
     */
    public synchronized void enqueue(ArtworkTrack song, int index) {
        SongQueue q = queue();
        if (song != null) {
            boolean wasEmpty = q.isEmpty();
            q.addSong(this, song, index);
            queueIndex = q.getPosition();
            postState(PlaybackEvent.QUEUE_CHANGED);
            if (wasEmpty) {
                openCurrent(0, false);
            }
            return;
        }
        // This is read before the removal, which may shift the position.
        boolean current = index == q.getPosition();
        // Null means nothing was removed, so the state stays as it was.
        if (q.removeSong(index) == null) {
            return;
        }
        queueIndex = q.getPosition();
        postState(PlaybackEvent.QUEUE_CHANGED);
        if (current) {
            if (q.isEmpty()) {
                // Removing the last song leaves an empty queue and stops.
                stopPlayback();
            } else {
                // The song taking its place keeps playing only if the player was Playing.
                openCurrent(0, playState == PlayState.Playing);
            }
        }
    }

    /**
     * Moves the song at from to to, as private command 28 asks.
     */
    public synchronized void moveSong(int from, int to) {
        SongQueue q = queue();
        q.moveSong(this, from, to);
        queueIndex = q.getPosition();
        // QUEUE_MOVED is broadcast with the same action as QUEUE_CHANGED.
        postState(PlaybackEvent.QUEUE_MOVED);
    }

    /**
     * 1 shuffles the queue (the current song stays current), 0 returns it to its order.
     */
    public synchronized void setShuffleMode(int mode) {
        shuffleMode = mode;
        // restoreState reads this key back as the shuffle mode.
        servicePrefs().putInt("aa", mode);
        SongQueue q = queue();
        q.setShuffle(this, mode == 1);
        queueIndex = q.getPosition();
        postState(PlaybackEvent.SHUFFLE_CHANGED);
    }

    /**
     * 0 plays the queue once, 1 repeats the current song, 2 repeats the whole queue.
     */
    public synchronized void setRepeatMode(int mode) {
        repeatMode = mode;
        servicePrefs().putInt("ab", mode);
        // Only repeat-all wraps the queue; repeat-one is handled in onTrackEnded.
        queue().setRepeat(this, mode == 2);
        postState(PlaybackEvent.REPEAT_CHANGED);
    }

    public void requestAudioFocus() {
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            am.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    public void abandonAudioFocus() {
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            am.abandonAudioFocus(focusListener);
        }
    }

    /**
     * Plays the current song, opening it first when needed. Does nothing without a song.
     */
    public synchronized void play() {
        ArtworkTrack song = queue().getCurrentSong();
        if (song == null || backend == null) {
            return;
        }
        if (backend.outputType == OutputType.Local) {
            // The song is reopened when the backend holds nothing or another song, at
            // resumePosition so a restored or seeked position is kept. Opening with play false
            // avoids calling back into play.
            if (!backend.loaded || !song.equals(backend.getCurrentSong())) {
                if (!openCurrent(resumePosition, false)) {
                    return;
                }
            }
            requestAudioFocus();
            backend.play();
        } else if (castPlayback != null) {
            // the song already on the cast device resumes there, another one is sent to it
            StreamServer proxy = castPlayback.proxyServer;
            if (proxy != null && song.equals(proxy.currentSong) && CastManager.isConnected()) {
                try {
                    CastManager.play(this, false, castPlayback.stateController.playerState);
                } catch (Exception e) {
                    CastManager.handleError(e, this);
                }
            } else {
                castLoad(song, resumePosition, true);
            }
        }
        setPlayState(PlayState.Playing, "play");
        postState(PlaybackEvent.PLAYSTATE_CHANGED);
    }

    /**
     * Pauses and keeps the position; state tells why (Paused or PausedByTransientLossOfFocus).
     */
    public synchronized void pause(PlayState state) {
        if (backend != null) {
            backend.pause();
            if (backend.outputType == OutputType.ChromeCast && castPlayback != null) {
                try {
                    castPlayback.ensureConnected();
                } catch (Exception e) {
                    CastManager.handleError(e, this);
                }
            }
        }
        // The position is read after the backend paused, so it is where playback stopped.
        resumePosition = getBookmark().position;
        setPlayState(state, "pause");
        // A transient pause keeps focus so that the gain callback can resume it.
        if (state == PlayState.Paused) {
            abandonAudioFocus();
        }
        postState(PlaybackEvent.PLAYSTATE_CHANGED);
        // Every pause saves the queue and position.
        saveState();
    }

    /**
     * Buffering counts as playing, so it toggles to a pause.
     */
    public void togglePause() {
        if (playState == PlayState.Playing || playState == PlayState.Buffering) {
            pause(PlayState.Paused);
        } else {
            play();
        }
    }

    /**
     * The next song of the queue. Past the last song a forced (user) skip or repeat-all goes back
     * to the first; otherwise the queue ends there, paused at its first song.
     */
    public synchronized void next(boolean force) {
        SongQueue q = queue();
        if (q.isEmpty()) {
            return;
        }
        int pos = q.getPosition() + 1;
        // This is read before the song changes.
        boolean play = playState == PlayState.Playing || playState == PlayState.Buffering;
        // For example, in a 5-song queue at position 4, pos 5 wraps to 0. Without force or
        // repeat-all, song 0 is opened paused.
        if (pos >= q.size()) {
            pos = 0;
            if (!force && repeatMode != 2) {
                play = false;
            }
        }
        q.setPosition(this, pos);
        openCurrent(0, play);
    }

    /**
     * The song before the current one; at the first song repeat-all goes to the last song, else the
     * first song starts over.
     */
    public synchronized void previous() {
        SongQueue q = queue();
        if (q.isEmpty()) {
            return;
        }
        int pos = q.getPosition() - 1;
        if (pos < 0) {
            // Without repeat-all, the first song starts over.
            pos = repeatMode == 2 ? q.size() - 1 : 0;
        }
        q.setPosition(this, pos);
        openCurrent(0, playState == PlayState.Playing || playState == PlayState.Buffering);
    }

    /**
     * The current song ended: repeat-one plays it again, otherwise the queue moves on.
     */
    public synchronized void onTrackEnded() {
        // A song that played to its end clears the error streak.
        errorCount = 0;
        if (repeatMode == 1 && artworkTrack != null) {
            openCurrent(0, true);
        } else {
            next(false);
        }
    }

    /**
     * The engine failed on the current song: the next one is tried, until every song of the queue
     * has failed in a row.
     */
    public synchronized void onPlaybackError(int what) {
        LogTags.MS("Playback error " + what);
        errorCount++;
        SongQueue q = queue();
        // In a 4-song queue the fourth failure in a row stops playback. An empty queue stops at
        // the first failure.
        if (errorCount >= q.size()) {
            errorCount = 0;
            if (backend != null) {
                backend.stop();
            }
            setPlayState(PlayState.Paused, "errors");
            postState(PlaybackEvent.PLAYSTATE_CHANGED);
        } else {
            // force lets the skip wrap past the last song even without repeat-all.
            next(true);
        }
    }

    /**
     * Seeks in the current song. A bookmark naming another song of the queue (by path) makes that
     * song current first.
     */
    public synchronized void restoreBookmark(Bookmark bookmark) {
        if (bookmark == null) {
            return;
        }
        ArtworkTrack song = artworkTrack;
        // A null or empty name, or the current song's path, means the current song.
        if (bookmark.name != null && !bookmark.name.isEmpty() && (song == null || !bookmark.name.equals(song.getPath()))) {
            SongQueue q = queue();
            q.restoreBookmark(this, bookmark);
            openCurrent(bookmark.position, playState == PlayState.Playing);
            return;
        }
        // Negative positions become 0.
        long position = Math.max(0, bookmark.position);
        resumePosition = position;
        if (backend != null && backend.outputType == OutputType.ChromeCast && castPlayback != null && song != null) {
            // the cast device seeks by loading the song again at the position
            castLoad(song, position, playState == PlayState.Playing || playState == PlayState.Buffering);
        } else if (backend != null && backend.loaded && song != null && song.equals(backend.getCurrentSong())) {
            // When the song isn't loaded, only resumePosition changes; it applies when the song is
            // opened.
            backend.seekTo(position);
        }
        postState(PlaybackEvent.POSITION_CHANGED);
    }

    /**
     * Closes the current song and leaves the queue as it is, paused.
     */
    public synchronized void stopPlayback() {
        if (backend != null) {
            backend.stop();
        }
        // The queue's current song stays current, so play can reopen it from 0.
        artworkTrack = queue().getCurrentSong();
        queueIndex = queue().getPosition();
        resumePosition = 0;
        setPlayState(PlayState.Paused, "stop");
        abandonAudioFocus();
        postState(PlaybackEvent.META_CHANGED);
        postState(PlaybackEvent.PLAYSTATE_CHANGED);
    }

    /**
     * Back to local output at the current position, paused; the cast output calls this when its
     * device goes away or fails.
     */
    public synchronized void reset() {
        // This is read while outputType may still be ChromeCast, so it is the cast device's
        // position.
        long position = getBookmark().position;
        if (backend != null) {
            backend.outputType = OutputType.Local;
        }
        if (playState == PlayState.Playing || playState == PlayState.Buffering) {
            setPlayState(PlayState.Paused, "output reset");
        }
        // The song is reloaded locally at that position, without playing.
        openCurrent(position, false);
        postState(PlaybackEvent.OUTPUT_CHANGED);
    }

    /**
     * Sends the song to the cast device at the position, playing when play is set; a cast error
     * gives playback back to the phone.
     */
    public void castLoad(ArtworkTrack song, long position, boolean play) {
        try {
            // Every caller shown checks castPlayback for null first.
            castPlayback.setCurrentSong(song, position, play);
        } catch (Exception e) {
            LogManager.logThrowable(e, false);
            CastManager.handleError(e, this);
        }
    }

    /**
     * Runs one private command. The codes: 9 DSP switched, 14 queue refresh, 28 move a queue song
     * (pos to pos2), 33 playback reason, 37 and 39 song ended in the engine, 40 engine error
     * (pos = error), 47 cast output ready, 49 song ended on the cast output, 50 and 51 the cast
     * output plays or pauses.
     */
    public void sendIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // Without the extra the code is -1, which falls to the default.
        int code = intent.getIntExtra("PrivateMethod", -1);
        try {
            switch (code) {
                case 9:
                    if (backend != null && backend.player() != null) {
                        backend.player().setDSPEnabled(AppSettings.getBoolean("audiofx.global.enable", false));
                    }
                    break;
                case 14:
                    postState(PlaybackEvent.QUEUE_CHANGED);
                    break;
                case 28:
                    moveSong(intent.getIntExtra("pos", -1), intent.getIntExtra("pos2", -1));
                    break;
                case 33:
                    // Other reasons are ignored.
                    switch (intent.getIntExtra("reason", 0)) {
                        case PlaybackReason.USER_PLAY:
                            play();
                            break;
                        case PlaybackReason.USER_PAUSE:
                            pause(PlayState.Paused);
                            break;
                        case PlaybackReason.USER_PREVIOUS:
                            previous();
                            break;
                    }
                    break;
                case 37:
                case 39:
                case 49:
                    onTrackEnded();
                    break;
                case 40:
                    onPlaybackError(intent.getIntExtra("pos", 0));
                    break;
                case 47:
                    if (backend != null) {
                        // This is read before the output switches, so it is still the local
                        // position.
                        long position = getBookmark().position;
                        // The local player is paused so it doesn't play along with the cast
                        // device.
                        backend.pause();
                        backend.outputType = OutputType.ChromeCast;
                        resumePosition = position;
                        postState(PlaybackEvent.OUTPUT_CHANGED);
                        if (castPlayback != null && artworkTrack != null) {
                            castLoad(artworkTrack, position, playState == PlayState.Playing || playState == PlayState.Buffering);
                        }
                    }
                    break;
                case 50:
                    // Only the state changes; the cast device is already playing.
                    setPlayState(PlayState.Playing, "cast playing");
                    postState(PlaybackEvent.PLAYSTATE_CHANGED);
                    break;
                case 51:
                    setPlayState(PlayState.Paused, "cast paused");
                    postState(PlaybackEvent.PLAYSTATE_CHANGED);
                    break;
                default:
                    LogTags.MS("Unknown private method " + code);
                    break;
            }
        } catch (RuntimeException e) {
            LogManager.logThrowable(e, true);
        }
    }
}
