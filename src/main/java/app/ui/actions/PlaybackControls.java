/*
 * Static entry points the UI uses to drive playback through the running MusicService, reached
 * through the static MusicService.instance; almost every method does nothing, or returns a
 * default, when that is null. Queue and transport actions either call the service directly or send
 * it an Intent carrying a numeric PrivateMethod command. Slower work, such as loading an equalizer
 * preset, applying limiter settings, toggling favourites or starting a playlist, runs through
 * JobRunner on a background thread. Song lists from Rx Singles load on the io scheduler and are
 * handled on the main thread. The class also builds the rating dialog and the feedback email with
 * zipped logs attached.
 */
package app.ui.actions;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.NetworkOnMainThreadException;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.widget.Toast;

import com.annimon.stream.function.Predicate;
import app.ads.AdWaterfall;
import app.audio.engine.AudioEngineHolder;
import app.audio.engine.NullPlaylist;
import app.audio.engine.OutputType;
import app.audio.engine.PlaybackServices;
import app.audio.engine.Playlist;
import core.playback.PlaybackBackend;
import app.audio.engine.PlayerService;
import app.consent.Analytics;
import app.util.JobRunner;
import app.util.StringResourceIds;
import core.util.RatingDialog;
import app.util.AppContext;
import core.util.ZipBuilder;
import app.util.LogManager;
import core.util.reason.PlaybackReason;
import app.util.LogTags;
import app.util.AppUtils;
import core.util.LogFiles;
import app.music.util.RemoteConfig;
import app.media.browse.EqualizerPresetStore;
import app.functions.Callback;
import app.functions.ErrorHandler;
import app.music.actions.MediaFiles;
import app.library.model.ArtworkTrack;
import app.library.model.AlbumArtist;
import app.ui.model.SongQueue;

import com.google.android.gms.ads.AdListener;
import com.valrezo.audio.Bookmark;
import com.valrezo.audio.DSPPreset;
import com.valrezo.tools.JRTProvider;
import com.calrelio.amp_library.KoalaApp;
import com.calrelio.amp_library.playback.MusicService;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import music.musica.musicplayer.R;

public class PlaybackControls {
    /**
     * Posted through applyEqualizer; the preset is loaded and applied off the main thread,
     * and a missing backend simply skips the apply.
     */
    public static Runnable updateRunnable = () -> JobRunner.runBackground(() -> {
        final PlayerService player = MusicService.instance;
        if (player != null) {
            DSPPreset newPreset = EqualizerPresetStore.loadPreset();
            try {
                // The backend is read once into a local, so the null check and the call use the
                // same reference.
                PlaybackBackend backend = player.backend;
                if (backend != null) {
                    backend.applyPreset(newPreset, true, true);
                }
            } catch (RemoteException e) {
                LogManager.logThrowable(e, true);
            }
        }
    });

    /**
     * The remote "s4s" value is read twice. As a boolean it sets paid, giving 5 positive stars
     * instead of 4. As a string it is parsed into the threshold, which defaults to 7. For example,
     * the value "true" gives paid true, and because "true" is not a number the parse fails, is
     * logged, and the threshold stays 7.
     */
    public static boolean showRatingDialog(final Activity context, boolean fromClose) {
        boolean paid = false;
        if (Analytics.isEnabled()) {
            Boolean val = Analytics.getValue("s4s").asBoolean();
            if (val != null) {
                paid = val;
            }
        }

        RatingDialog.Builder builder = new RatingDialog.Builder(context);

        int thresh = 7;
        if (Analytics.isEnabled()) {
            String val = Analytics.getValue("s4s").asString();
            if (val != null) {
                try {
                    thresh = Integer.valueOf(val);
                } catch (Throwable t) {
                    LogManager.logThrowable(t, true);
                }
            }
        }
        builder.threshold = thresh;
        builder.preventionKey = "has_rated";
        builder.fromClose = fromClose;

        String laterText;
        // Opened from the close path, the later button reads "maybe later" from the app strings;
        // otherwise it uses the platform cancel string.
        if (fromClose) {
            laterText = context.getResources().getString(StringResourceIds.rating_dialog_maybe_later);
        } else {
            laterText = AppContext.instance.getString(android.R.string.cancel);
        }

        LogManager.logInfo("LATER: from close = " + laterText);
        builder.laterText = laterText;
        builder.positiveStars = paid ? 5 : 4;
        // Feedback from the dialog goes to sendFeedbackEmail with the rating text and the bar's
        // star value.
        builder.ratingListener = (rating, ratingBar) -> sendFeedbackEmail(context, rating, ratingBar.getRating());

        RatingDialog rate = new RatingDialog(builder.context, builder);
        rate.setCancelable(false);
        // The dialog cannot be cancelled, so it closes only through its own buttons; the return
        // value is whatever show reports.
        return rate.show();
    }

    /**
     * Builds an ACTION_SEND mail with one fixed recipient. For uiRating 4.0 the subject becomes
     * "Feedback: 4.0 Star", followed by a space and the version name. The body holds the rating
     * text, then version and device details. When a log file exists, a zipped log is attached.
     */
    public static void sendFeedbackEmail(Activity context, String rating, float uiRating) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/html");
        String[] recipients = new String[1];
        recipients[0] = "feedback@mail.example";
        intent.putExtra(Intent.EXTRA_EMAIL, recipients);
        String subject = "Fuel Music Player ";
        // A zero or negative star value keeps the generic subject.
        if (uiRating > 0) {
            subject = "Feedback: " + uiRating + " Star";
        }
        // If the version lookup fails, the exception is printed and the subject is sent without a
        // version.
        try {
            PackageInfo pinfo = AppContext.context.getPackageManager().getPackageInfo(
                    "music.musica.musicplayer", 0);
            subject += " " + pinfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        StringBuilder msg = new StringBuilder();
        // Rating text, when present, leads the body, followed by blank lines before the version
        // and device lines.
        if (rating != null) {
            msg.append(rating).append("\n").append("\n").append("\n");
        }
        // Stays empty if the package lookup fails, so the body then starts straight with the
        // device line.
        String versionInfo = "";
        try {
            PackageInfo pInfo = AppContext.context.getPackageManager().getPackageInfo("music.musica.musicplayer", 0);
            versionInfo = "\n\nVersion: " + pInfo.versionName + " Version Code: " + pInfo.versionCode;
        } catch (Exception ignored) {
        }
        String os = Build.VERSION.RELEASE;

        msg.append(versionInfo).append("\nDevice: " + Build.MODEL +
                " (" + Build.DEVICE.toUpperCase() + ")" +
                " by " + Build.MANUFACTURER +
                " on Android " + os);

        intent.putExtra(Intent.EXTRA_TEXT, msg.toString());

        try {
            File initialLog = LogManager.getLogFile(AppContext.context);
            // No log attachment is made when the log file is missing. An IOException while zipping
            // is logged, and the mail still opens without EXTRA_STREAM.
            if (initialLog.exists()) {
                File dir = LogFiles.getLogDir(AppContext.context, false);
                String fullPathToLog = dir.getAbsolutePath() + File.separator + "log.txt";

                File logPath = new File(fullPathToLog);
                File zippedLog = new File(logPath.getAbsolutePath() + File.separator + "log.txt");

                ZipBuilder.Builder builder = ZipBuilder.create();

                // The same zippedLog path is passed to zipLogs and then turned into the content
                // Uri attached to the mail.
                LogFiles.zipLogs(AppContext.context, builder, initialLog.getAbsolutePath(), zippedLog.getAbsolutePath(), false);
                intent.putExtra(Intent.EXTRA_STREAM, JRTProvider.getUriForFile(AppContext.context, "music.musica.musicplayer.provider", zippedLog));
            }
        } catch (IOException e) {
            LogManager.logThrowable(e, true);
        }

        // If no app can handle the send intent, only a log line is written and the user sees
        // nothing.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogManager.logInfo("No email activity found");
        }
    }

    /**
     * The toggle runs on a background thread. Its callback receives true when the song was added
     * to favourites and false when it was removed. It shows the matching toast and then broadcasts
     * the favoritechanged action.
     */
    public static void favoriteCurrentSong() {
        final PlayerService player = MusicService.instance;
        if (player != null) {
            ArtworkTrack s = player.getCurrentSong();
            // Since s is already declared as ArtworkTrack, this check only rules out null.
            if (s instanceof ArtworkTrack) {
                final ArtworkTrack song = s;
                final Callback<Boolean> callback = b -> {
                    if (b) {
                        String toastStr = AppContext.context.getResources().getString(R.string.song_to_favourites, song.getTitle());
                        AppUtils.showToast(toastStr, Toast.LENGTH_SHORT);
                    } else {
                        String toastStr = AppContext.context.getResources().getString(R.string.song_removed_from_favourites, song.getTitle());
                        AppUtils.showToast(toastStr, Toast.LENGTH_SHORT);
                    }
                    Intent msg = new Intent("com.valrezo.fuel.favoritechanged");
                    AppContext.context.sendBroadcast(msg);
                };

                JobRunner.runBackground(() -> MediaFiles.toggleFavorite(song, callback));
            }
        }
    }

    /**
     * A stored mode of 1 becomes 0, and any other value, including 0, becomes 1.
     */
    public static void toggleShuffle() {
        MusicService playerService = MusicService.instance;
        if (playerService != null) {
            int state = RemoteConfig.getShuffleMode();
            if (state == 1)
                state = 0;
            else
                state = 1;
            playerService.setShuffleMode(state);
        }
    }

    /**
     * Sets the play state to Playing first, then sends the next command as a forced service-start
     * Intent aimed at the class from PlaybackServices. A RuntimeException from startService is
     * only logged.
     */
    public static void skipToNext() {
        MusicService instance = MusicService.instance;
        if (instance != null) {
            instance.setPlayState(PlayerService.PlayState.Playing, "user skip");
            // Entry 3 of the current stack is logged, as file name and line, as the origin of the
            // skip; it serves only the log.
            StackTraceElement[] stack = Thread.currentThread().getStackTrace();
            StackTraceElement cur = stack[3];
            String line = cur.getFileName() + ": " + cur.getLineNumber();
            LogTags.MS("Sending skip from " + line);
            try {
                Intent intent = new Intent("com.valrezo.audio.musicservicecommand.next");
                ComponentName name = new ComponentName(instance, PlaybackServices.getServiceClass());
                intent.setComponent(name);
                intent.putExtra("force", true);
                instance.startService(intent);
            } catch (RuntimeException e) {
                LogManager.logThrowable(e, true);
            }
        }
    }

    /**
     * Chooses by isPlaying, so the two ordinals it accepts dispatch USER_PAUSE and every other
     * state dispatches USER_PLAY. The interaction is recorded even when no service is running.
     */
    public static void togglePlayback() {
        Analytics.recordInteraction();
        if (MusicService.instance != null) {
            if (isPlaying()) {
                PlayerService.dispatchReason(PlaybackReason.USER_PAUSE);
            } else {
                PlayerService.dispatchReason(PlaybackReason.USER_PLAY);
            }
        }
    }

    /**
     * Cycles the stored repeat mode 0 to 2, 2 to 1 and 1 to 0; for example, mode 2 becomes 1. Any
     * other stored value reaches the default branch and throws before setRepeatMode is called.
     */
    public static void toggleRepeatMode() {
        MusicService playerService = MusicService.instance;
        if (playerService != null) {
            int state = RemoteConfig.getRepeatMode();
            switch (state) {
                case 0:
                    state = 2;
                    break;

                case 1:
                    state = 0;
                    break;

                case 2:
                    state = 1;
                    break;

                default:
                    throw new NetworkOnMainThreadException();
            }
            playerService.setRepeatMode(state);
        }
    }

    /**
     * With mayRestart and a position above 2000, this restores a bookmark at position 0 and
     * dispatches USER_PLAY. Otherwise it goes back a track. For example, position 2500 with
     * mayRestart restarts the song, while 1500, or mayRestart false, goes to the previous song.
     */
    public static void skipToPrevious(boolean mayRestart) {
        if (mayRestart && getPlaybackPosition() > 2000) {
            Bookmark b = new Bookmark(0, "");
            playBookmark(b);
            if (MusicService.instance != null) {
                PlayerService.dispatchReason(PlaybackReason.USER_PLAY);
            }
        } else {
            final PlayerService instance = MusicService.instance;
            if (instance != null) {
                // The play state is set to Playing before USER_PREVIOUS is dispatched, in the same
                // order skipToNext uses.
                instance.setPlayState(PlayerService.PlayState.Playing, "user previous");
                PlayerService.dispatchReason(PlaybackReason.USER_PREVIOUS);
                StackTraceElement[] stack = Thread.currentThread().getStackTrace();
                StackTraceElement cur = stack[3];
                String line = cur.getFileName() + ": " + cur.getLineNumber();
                LogTags.MS("Sending previous from " + line);
            }
        }
    }

    /**
     * Compares ordinals rather than named constants: ordinals 0 and 3 of PlayState count as
     * playing, so reordering that enum changes this result.
     */
    public static boolean isPlaying() {
        MusicService s = MusicService.instance;
        if (s != null) {
            int ordinal = s.getPlayState().ordinal();
            return ordinal == 0 || ordinal == 3;
        }
        return false;
    }

    public static void applyLimiterSettingsAsync() {
        JobRunner.runBackground(PlaybackControls::applyLimiterSettings);
    }

    /**
     * Reads the enable flag (default on) and the threshold and release values, prepares the
     * backend, and then applies the values only when the output is Local and an audio engine
     * exists. Any Throwable, from preparation or from applying, is only logged.
     */
    public static void applyLimiterSettings() {
        try {
            PlayerService player = MusicService.instance;
            if (player != null) {
                boolean en = AppSettings.getBoolean("pref_enable_limiter", true);
                int attack = PlaybackServices.musicSettings.getLimiterThreshold();
                int release = PlaybackServices.musicSettings.getLimiterRelease();
                player.prepareBackend();
                PlaybackBackend backend = player.backend;
                if (backend != null && backend.getCurrentSong() != null) {
                    try {
                        if (backend.outputType == OutputType.Local) {
                            AudioEngineHolder audio = backend.engineSet.audio;
                            if (audio != null) {
                                audio.applyLimiter(en, attack, release);
                            }
                        }
                    } finally {
                        // The unlock runs in finally, so it happens whether or not the limiter was
                        // applied, but only on the path where the backend and its current song are
                        // non-null.
                        backend.stateLock.unlock();
                    }
                }
            }
        } catch (Throwable t) {
            LogManager.logThrowable(t, true);
        }
    }

    /**
     * Returns null when there is no service or no current song.
     */
    public static AlbumArtist getCurrentAlbumArtist() {
        if (MusicService.instance != null) {
            ArtworkTrack s = getCurrentSong();
            if (s != null) {
                return s.getAlbumArtist();
            }
        }
        return null;
    }

    public static ArtworkTrack getCurrentSong() {
        final PlayerService instance = MusicService.instance;
        return instance != null ? instance.getCurrentSong() : null;
    }

    public static String getCurrentTitle() {
        String title = null;
        final PlayerService instance = MusicService.instance;
        if (instance != null) {
            ArtworkTrack s = instance.getCurrentSong();
            if (s instanceof ArtworkTrack) {
                title = s.getTitle();
            }
        }
        return title;
    }

    /**
     * Returns the current song's album artist name, or null when there is no service or no song.
     */
    public static String getCurrentMediaKey() {
        String title = null;
        final PlayerService instance = MusicService.instance;
        if (instance != null) {
            ArtworkTrack s = instance.getCurrentSong();
            if (s instanceof ArtworkTrack) {
                AlbumArtist aa = s.getAlbumArtist();
                title = aa.name;
            }
        }
        return title;
    }

    public static String getCurrentAlbum() {
        String album = null;
        final PlayerService instance = MusicService.instance;
        if (instance != null) {
            ArtworkTrack s = instance.getCurrentSong();
            if (s instanceof ArtworkTrack) {
                album = s.albumName;
            }
        }
        return album;
    }

    /**
     * Returns the current song's file path, or null when there is no service or no song.
     */
    public static String getCurrentSongPath() {
        String album = null;
        final PlayerService instance = MusicService.instance;
        if (instance != null) {
            ArtworkTrack s = instance.getCurrentSong();
            if (s != null) {
                album = s.getPath();
            }
        }
        return album;
    }

    /**
     * Any exception from the service yields 0, the same value as having no service, so callers
     * cannot tell the two cases apart.
     */
    public static long getSongDuration() {
        long duration = 0;
        final PlayerService instance = MusicService.instance;
        if (instance != null) {
            try {
                duration = instance.getDuration();
            } catch (Exception e) {
                duration = 0;
            }
        }
        return duration;
    }

    /**
     * Reads the bookmark's position; as with the duration, any exception or a missing service
     * gives 0, which skipToPrevious treats as the start of the song.
     */
    public static long getPlaybackPosition() {
        long position = 0;
        final PlayerService instance = MusicService.instance;
        if (instance != null) {
            try {
                position = instance.getBookmark().position;
            } catch (Exception e) {
                position = 0;
            }
        }
        return position;
    }

    /**
     * Never returns null: callers get currentQueue when a backend exists, and a fresh
     * NullPlaylist otherwise.
     */
    public static Playlist getQueue() {
        // currentQueue is static on PlayerService; the instance only decides whether a backend
        // exists.
        Playlist queue = null;
        final PlayerService instance = MusicService.instance;
        if (instance != null) {
            if (instance.backend != null) {
                queue = PlayerService.currentQueue;
            } else {
                queue = new NullPlaylist();
            }
        } else {
            queue = new NullPlaylist();
        }
        return queue;
    }

    /**
     * Picks the queue the same way getQueue does. Any Throwable while reading the position is
     * logged and gives 0.
     */
    public static int getQueuePosition() {
        int pos = 0;
        final PlayerService instance = MusicService.instance;
        if (instance != null) {
            try {
                Playlist queue;
                if (instance.backend != null) {
                    queue = PlayerService.currentQueue;
                } else {
                    queue = new NullPlaylist();
                }
                pos = queue.getPosition();
            } catch (Throwable t) {
                LogManager.logThrowable(t, true);
                pos = 0;
            }
        }
        return pos;
    }

    /**
     * Debounces: each call removes the pending runnable and reposts it 500 ms later. Calls at 0,
     * 200 and 400 ms therefore load and apply the preset once, at 900 ms.
     */
    public static void applyEqualizer() {
        AppContext.handler.removeCallbacks(updateRunnable);
        AppContext.handler.postDelayed(updateRunnable, 500L);
    }

    /**
     * An index at or past the end of the queue is ignored. Otherwise a copy of the queue is moved
     * to that index and played with the stored shuffle mode.
     */
    public static void playAt(int whichSong) {
        final PlayerService playerService = MusicService.instance;
        if (playerService != null) {
            Playlist queue = getQueue();
            if (queue != null && !queue.isEmpty()) {
                if (whichSong < queue.size()) {
                    // Casts to SongQueue, so this only works when the queue really is one; the
                    // copy is repositioned, not the live queue.
                    queue = new SongQueue((SongQueue) queue);
                    queue.setPosition(AppContext.context, whichSong);
                    playerService.playQueue(queue, RemoteConfig.getShuffleMode(), true);
                }
            }
        }
    }

    /**
     * Wraps the songs in a SongQueue starting at 0 and enqueues it with mode 2. The callback gets
     * a plural message filled with the song count, so 3 songs yields the plural form with 3.
     * Nothing is reported when no service is running.
     */
    public static void enqueueSongs(List<ArtworkTrack> songs, Callback<String> callback) {
        final MusicService playerService = MusicService.instance;
        if (playerService != null) {
            playerService.enqueue(new SongQueue(songs, 0), 2);
            callback.onResult(AppContext.context.getResources().getQuantityString(
                    R.plurals.NNNtrackstoqueue, songs.size(), songs.size()));
        }
    }

    /**
     * Same as enqueueSongs except that it passes mode 3 to enqueue.
     */
    public static void enqueueNext(List<ArtworkTrack> songs, Callback<String> callback) {
        final MusicService playerService = MusicService.instance;
        if (playerService != null) {
            playerService.enqueue(new SongQueue(songs, 0), 3);
            callback.onResult(AppContext.context.getResources().getQuantityString(
                    R.plurals.NNNtrackstoqueue, songs.size(), songs.size()));
        }
    }

    /**
     * Returns before subscribing when no service is running, so the source is never loaded.
     * Otherwise the list is loaded on io and handed to ResultConsumer on the main thread.
     */
    public static void enqueueFromSource(Single<List<ArtworkTrack>> songSource, Callback<String> callback) {
        if (MusicService.instance == null) {
            return;
        }

        songSource.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ResultConsumer(callback),
                        ErrorHandler.INSTANCE);
    }

    public static void setShuffleMode(int mode) {
        MusicService playerService = MusicService.instance;
        if (playerService != null) {
            playerService.setShuffleMode(mode);
        }
    }

    /**
     * Enqueues a null track with the given mode value, so only the mode argument is passed to the
     * service.
     */
    public static void playWithMode(int endOfQueue) {
        MusicService playerService = MusicService.instance;
        if (playerService != null) {
            playerService.enqueue((ArtworkTrack) null, endOfQueue);
        }
    }

    @SuppressLint("CheckResult")
    public static void playRandomSong(Activity activity, Single<List<ArtworkTrack>> songSource) {
        // Shuffle is switched on before loading. The list then starts at a random index in [0,
        // size) with shuffle false, so playSongsWithAds leaves the mode at 1. An empty list does
        // nothing.
        setShuffleMode(1);
        songSource.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(list -> {
            if (!list.isEmpty()) {
                int position = new Random().nextInt(list.size());
                playSongsWithAds(activity, list, position, false);
            }
        }, ErrorHandler.INSTANCE);
    }

    @SuppressLint("CheckResult")
    public static void playAllSongs(Activity activity, Single<List<ArtworkTrack>> songSource) {
        // Passes shuffle true, so unless pref_remember_shuffle is on, the shuffle mode is reset to
        // 0 before playing from index 0. An empty list shows the empty-playlist toast.
        songSource.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(list -> playSongsWithAds(activity, list, 0, true), ErrorHandler.INSTANCE);
    }

    /**
     * With shuffle true and pref_remember_shuffle off (its default), the shuffle mode is set to 0
     * before anything else, even when the list turns out to be empty.
     */
    public static void playSongsWithAds(Activity activity, final List<ArtworkTrack> songs, int position, boolean shuffle) {
        if (shuffle && !AppSettings.getBoolean("pref_remember_shuffle", false)) {
            setShuffleMode(0);
        }
        MusicService service = MusicService.instance;
        // An empty list or a missing service shows the empty-playlist toast and stops; a negative
        // position is then clamped to 0.
        if (songs.size() == 0 || service == null) {
            AppUtils.showToastResource(R.string.empty_playlist, Toast.LENGTH_LONG);
            return;
        }
        if (position < 0) {
            position = 0;
        }
        // startPos holds the clamped position because position is reassigned, and a reassigned
        // variable cannot be captured by the lambda and listener below.
        int startPos = position;
        AdWaterfall adManager = activity instanceof AdWaterfall.AdHost
                ? ((AdWaterfall.AdHost) activity).getAdManager() : null;
        // An interstitial is tried only when the activity hosts an ad manager and the app allows
        // ads. Playback starts after the ad closes, after it fails to load, or at once when
        // showInterstitial reports that no ad was shown.
        if (adManager != null && KoalaApp.instance.canShowAds()) {
            JobRunner.runOnUiThread(() -> {
                boolean adShowing = adManager.showInterstitial(activity, new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        JobRunner.runBackground(new PlayQueueTask(service, songs, startPos, shuffle));
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        JobRunner.runBackground(new PlayQueueTask(service, songs, startPos, shuffle));
                    }
                });
                if (!adShowing) {
                    JobRunner.runBackground(new PlayQueueTask(service, songs, startPos, shuffle));
                }
            });
        } else {
            // Without ads, the task starts at once on a background thread.
            JobRunner.runBackground(new PlayQueueTask(service, songs, position, shuffle));
        }
    }

    /**
     * Called from PlayQueueTask.execute on a background thread. It first sends private command 14,
     * the same command requestQueueRefresh sends. It then plays a new SongQueue at whichSong with
     * the stored shuffle mode and dispatches USER_PLAY.
     */
    public static void startPlaylistAt(MusicService service, List songs, int whichSong) {
        Analytics.recordInteraction();
        Intent intent = new Intent();
        intent.putExtra("PrivateMethod", 14);
        service.sendCommand(intent);
        service.playQueue(new SongQueue(songs, whichSong), RemoteConfig.getShuffleMode(), true);
        PlayerService.dispatchReason(PlaybackReason.USER_PLAY);
    }

    /**
     * Sends a private command with no arguments, e.g. 9 after the DSP was switched on or off.
     */
    public static void sendCommand(int command) {
        MusicService service = MusicService.instance;
        if (service != null) {
            Intent intent = new Intent();
            intent.putExtra("PrivateMethod", command);
            service.sendCommand(intent);
        }
    }

    public static void setPlaybackReason(int reason) {
        MusicService service = MusicService.instance;
        if (service != null) {
            Intent intent = new Intent();
            intent.putExtra("reason", reason);
            intent.putExtra("PrivateMethod", 33);
            service.sendCommand(intent);
        }
    }

    /**
     * Both positions travel as extras beside command 28, and the send is logged.
     */
    public static void setQueuePosition(int pos, int pos2) {
        MusicService service = MusicService.instance;
        if (service != null) {
            Intent intent = new Intent();
            intent.putExtra("pos", pos);
            intent.putExtra("pos2", pos2);
            intent.putExtra("PrivateMethod", 28);
            LogTags.MS("Sending set queue position");
            service.sendCommand(intent);
        }
    }

    public static void requestQueueRefresh() {
        MusicService service = MusicService.instance;
        if (service != null) {
            Intent intent = new Intent();
            intent.putExtra("PrivateMethod", 14);
            service.sendCommand(intent);
        }
    }

    public static void playFromUri(Uri uri) {
        final MusicService service = MusicService.instance;
        if (uri == null || service == null) {
            return;
        }
        String path;

        if ("file".equals(uri.getScheme())) {
            path = uri.getPath();
        } else {
            path = uri.toString();
        }
        // setReady(true) happens before the null-path check, so the service is marked ready even
        // when nothing is played.
        service.setReady(true);

        if (path == null) {
            return;
        }

        Uri uri2 = Uri.parse(path);

        long id = -1;
        try {
            // A non-numeric or missing last segment throws NumberFormatException and leaves id at
            // -1, which forces path matching.
            id = Long.valueOf(uri2.getLastPathSegment());
        } catch (NumberFormatException ignored) {

        }

        Predicate<ArtworkTrack> filter;

        if (id != -1 && (path.startsWith(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.toString())
                || path.startsWith(MediaStore.Files.getContentUri("external").toString()))) {
            long finalId = id;
            filter = g -> g.id == finalId;
        } else {
            if (uri2 != null && path.startsWith("content://")) {
                path = uri2.getPath();
            }
            final String newPath = path;
            filter = g -> newPath.equals(g.path);
        }

        // Takes the first emission of the filtered song list and plays only its first match, as a
        // one-song queue with shuffle mode 0. An empty result plays nothing, and a source that
        // ends without emitting reaches ErrorHandler.
        AppServices.getInstance()
                .getSongs(filter)
                .firstOrError()
                .subscribe(list -> {
                    if (!list.isEmpty()) {
                        ArtworkTrack g = list.get(0);

                        ArrayList<ArtworkTrack> songs = new ArrayList<>();
                        songs.add(g);
                        service.playQueue(new SongQueue(songs, 0), 0, true);
                    }
                }, ErrorHandler.INSTANCE);
    }

    /**
     * Enqueues the songs one at a time with mode -1, in list order.
     */
    public static void addAllToQueue(List<ArtworkTrack> songs) {
        final PlayerService playerService = MusicService.instance;
        if (playerService != null) {
            for (ArtworkTrack song : songs) {
                playerService.enqueue(song, -1);
            }
        }
    }

    /**
     * skipToPrevious passes a Bookmark at position 0 here.
     */
    public static void playBookmark(Bookmark b) {
        final MusicService playerService = MusicService.instance;
        if (playerService != null) {
            playerService.restoreBookmark(b);
        }
    }
}
