/*
 * Drives the now-playing screen from playback state. bind pushes the current song, modes and play
 * state to the view, then subscribes to progress, position, a 500ms ticker and playback
 * broadcasts, each delivered on the main thread. Every subscription goes into the shared
 * disposables, so BasePresenter.unbind cancels them together. The scrub methods are called
 * repeatedly while a seek button is held: a repeat count of 0 records the starting position in
 * seekBase, and later calls seek relative to it. Fields such as currentSong, lastDisplayedSecond
 * and wasPlaying carry state between callbacks so the view is not updated redundantly.
 */
package app.player.presenter;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;

import app.music.util.RemoteConfig;
import app.ui.actions.AppSettings;
import app.ui.actions.PlaybackControls;
import app.media.browse.PlaybackProgress;
import app.library.model.ArtworkTrack;
import app.music.actions.MediaFiles;
import app.music.core.ui.views.NowPlayingView;
import app.functions.ErrorHandler;
import app.util.AppContext;
import app.util.JobRunner;
import app.util.LogManager;

import com.cantrowitz.rxbroadcast.RxBroadcast;
import com.valrezo.audio.Bookmark;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.flowable.FlowableInterval;
import io.reactivex.internal.operators.flowable.FlowableOnBackpressureDrop;
import io.reactivex.internal.operators.flowable.FlowableSubscribeOn;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class NowPlayingPresenter extends BasePresenter<NowPlayingView> {

    /**
     * Playback position captured when a hold starts; it is shifted by a track's duration when
     * scrubbing crosses into the next or previous track, so offsets stay relative to the new
     * track.
     */
    public long seekBase = 0;
    /**
     * Offset at which the last seek was issued; a new seek is sent only once the offset has grown
     * more than 250 past it.
     */
    public long lastScrubOffset;
    /**
     * Song whose favorite state was last requested; null forces updateFavorite to query again.
     */
    public ArtworkTrack currentSong;
    /**
     * Last whole second passed to setCurrentTime, used to skip repeat updates within the same
     * second.
     */
    public long lastDisplayedSecond;
    /**
     * Last active state applied by the 500ms ticker, not the raw playback state; it alternates
     * while paused.
     */
    public boolean wasPlaying;

    public NowPlayingPresenter() {
    }

    /**
     * A repeat count of 0 starts a scrub; any other count seeks forward by an amount that grows
     * with holdTime, 10 per unit for the first 5000 and 40 per unit after that. Example: holdTime
     * 2000 gives 20000, and holdTime 7000 gives 50000 + 2000 * 40 = 130000; both branches give
     * 50000 at 5000, so the curve has no jump.
     */
    public void scrubForward(int holdRepeatCount, long holdTime) {
        if (holdRepeatCount == 0) {
            seekBase = PlaybackControls.getPlaybackPosition();
            lastScrubOffset = 0;
        } else {
            long offsetAmount;
            if (holdTime < 5000) {
                offsetAmount = holdTime * 10;
            } else {
                offsetAmount = 50000 + (holdTime - 5000) * 40;
            }
            long newOffset = seekBase + offsetAmount;
            long duration = PlaybackControls.getSongDuration();
            // Past the end of the value read from getSongDuration, skip ahead and subtract it
            // from both base and offset so later repeats continue into the next track.
            if (newOffset >= duration) {
                PlaybackControls.skipToNext();
                seekBase -= duration;
                newOffset -= duration;
            }

            // Throttles seeks to steps of more than 250 of offset; a negative repeat count
            // bypasses the threshold.
            if (offsetAmount - lastScrubOffset > 250 || holdRepeatCount < 0) {
                PlaybackControls.playBookmark(new Bookmark(newOffset, ""));
                lastScrubOffset = offsetAmount;
            }
        }
    }

    /**
     * Same growth curve as scrubForward, but subtracting from seekBase. Example: seekBase 3000 and
     * holdTime 1000 give 3000 - 10000 = -7000, so playback steps back a track; with a previous
     * duration of 180000 the seek lands at 173000.
     */
    public void scrubBackward(int holdRepeatCount, long holdTime) {
        if (holdRepeatCount == 0) {
            seekBase = PlaybackControls.getPlaybackPosition();
            lastScrubOffset = 0;
        } else {
            long offsetAmount;
            if (holdTime < 5000) {
                offsetAmount = holdTime * 10;
            } else {
                offsetAmount = 50000 + (holdTime - 5000) * 40;
            }
            long newOffset = seekBase - offsetAmount;
            // Going below zero steps back a track, then adds that track's value from
            // getSongDuration so the offset lands inside it. The value is read after the skip,
            // unlike in scrubForward.
            if (newOffset < 0) {
                PlaybackControls.skipToPrevious(true);
                long duration = PlaybackControls.getSongDuration();
                seekBase += duration;
                newOffset += duration;
            }
            if (offsetAmount - lastScrubOffset > 250 || holdRepeatCount < 0) {
                PlaybackControls.playBookmark(new Bookmark(newOffset, ""));
                lastScrubOffset = offsetAmount;
            }
        }
    }

    /**
     * fraction is in thousandths of the song, matching the 0 to 1000 scale the seek bar is fed in
     * bind: 250 on a duration of 200000 seeks to 50000. Multiplying before dividing keeps fraction
     * / 1000 from truncating to 0.
     */
    public void seekToFraction(int fraction) {
        PlaybackControls.playBookmark(new Bookmark(PlaybackControls.getSongDuration() * fraction / 1000, ""));
    }

    /**
     * Reads the current song straight from PlaybackControls, so no bound view is needed.
     */
    public static void shareCurrentSong(Activity activity) {
        ArtworkTrack song = PlaybackControls.getCurrentSong();
        RemoteConfig.shareSong(activity, song);
    }

    @Override
    public void bind(NowPlayingView view) {
        // The view must be stored before the update calls below, because each of them does nothing
        // while view is null.
        super.bind(view);

        updateSongInfo();
        updateModes();
        updatePlayState(null);
        updateRepeat();

        // PlaybackProgress.instance is created here if nothing has set it yet.
        if (PlaybackProgress.instance == null)
            PlaybackProgress.instance = new PlaybackProgress();
        Flowable<Float> progressRatio = PlaybackProgress.instance.progressRatio;
        Scheduler progressScheduler = Schedulers.io();
        ObjectHelper.requireNonNull(progressScheduler, "scheduler is null");
        ObjectHelper.requireNonNull(progressScheduler, "scheduler is null");
        // The ratio is subscribed on the io scheduler and scaled by 1000 to the seek bar's integer
        // range, e.g. 0.25 becomes 250.
        disposables.add(new FlowableSubscribeOn<>(progressRatio, progressScheduler, true)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(f -> view.setSeekBarProgress((int) (f * 1000)), ErrorHandler.INSTANCE));
        if (PlaybackProgress.instance == null)
            PlaybackProgress.instance = new PlaybackProgress();
        Flowable<Long> currentPosition = PlaybackProgress.instance.currentPosition;
        Scheduler positionScheduler = Schedulers.io();
        ObjectHelper.requireNonNull(positionScheduler, "scheduler is null");
        ObjectHelper.requireNonNull(positionScheduler, "scheduler is null");
        disposables.add(new FlowableSubscribeOn<>(currentPosition, positionScheduler, true)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(millis -> {
                    // Milliseconds are reduced to whole seconds, and lastDisplayedSecond is
                    // updated on every emission, even without a view, so only a change of second
                    // reaches the view. Remaining mode shows duration seconds minus the current
                    // second, negated: a duration of 200000 at second 65 gives -135.
                    long currentSecond = millis / 1000;
                    if (currentSecond != lastDisplayedSecond && this.view != null) {
                        this.view.setCurrentTime(currentSecond);
                        if (AppSettings.getBoolean("pref_display_remaining_time", false)) {
                            this.view.setEndTime(-(PlaybackControls.getSongDuration() / 1000 - currentSecond));
                        }
                    }
                    lastDisplayedSecond = currentSecond;
                }, ErrorHandler.INSTANCE));

        // Stay active while playing; while paused, toggle the active state every 500ms
        TimeUnit unit = TimeUnit.MILLISECONDS;
        Scheduler intervalScheduler = Schedulers.computation();
        ObjectHelper.requireNonNull(unit, "unit is null");
        ObjectHelper.requireNonNull(intervalScheduler, "scheduler is null");
        FlowableInterval interval = new FlowableInterval(Math.max(0L, 500L), Math.max(0L, 500L), unit, intervalScheduler);
        disposables.add(new FlowableOnBackpressureDrop<>(interval)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(value -> {
                    // While playing this is always true; while paused it is the negation of the
                    // previous value. setActive is called only when the value changes.
                    boolean active = PlaybackControls.isPlaying() || !wasPlaying;
                    if (active != wasPlaying) {
                        if (this.view != null) {
                            this.view.setActive(active);
                        }
                    }
                    wasPlaying = active;
                }, ErrorHandler.INSTANCE));

        // Each listed action is handled in the switch below; LATEST keeps only the newest intent
        // when main-thread delivery lags.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.valrezo.fuel.metachanged");
        filter.addAction("com.valrezo.fuel.queuechanged");
        filter.addAction("com.valrezo.fuel.playstatechanged");
        filter.addAction("com.valrezo.fuel.shufflechanged");
        filter.addAction("com.valrezo.fuel.repeatchanged");
        filter.addAction("com.valrezo.fuel.serviceconnected");
        filter.addAction("com.valrezo.fuel.favoritechanged");
        disposables.add(RxBroadcast.fromBroadcast(AppContext.context, filter)
                .toFlowable(BackpressureStrategy.LATEST)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(intent -> {
                    String action = intent.getAction();
                    if (action != null) {
                        switch (action) {
                            case "com.valrezo.fuel.metachanged":
                                updateSongInfo();
                                break;

                            case "com.valrezo.fuel.queuechanged":
                                updateSongInfo();
                                break;

                            case "com.valrezo.fuel.playstatechanged":
                                updateSongInfo();
                                updatePlayState(intent);
                                break;

                            case "com.valrezo.fuel.shufflechanged":
                                updateSongInfo();
                                updateModes();
                                break;

                            case "com.valrezo.fuel.repeatchanged":
                                updateRepeat();
                                break;

                            case "com.valrezo.fuel.serviceconnected":
                                updateSongInfo();
                                updatePlayState(intent);
                                updateModes();
                                updateRepeat();
                                break;

                            case "com.valrezo.fuel.favoritechanged":
                                // Clearing currentSong makes updateFavorite query again even for
                                // the same song; the updateFavorite call inside updateSongInfo
                                // then finds currentSong already set and skips a second query.
                                currentSong = null;
                                updateFavorite();
                                updateSongInfo();
                                break;
                        }
                    }
                }, ErrorHandler.INSTANCE));
    }

    @Override
    public void unbind(NowPlayingView view) {
        super.unbind(view);
    }

    /**
     * Refreshes the song, the queue position, elapsed seconds, the end time and the favorite
     * state; does nothing while no view is bound.
     */
    public void updateSongInfo() {
        if (view != null) {
            view.setSong(PlaybackControls.getCurrentSong());
            // The value from getQueuePosition is shown plus one, e.g. 0 as "1 of size()".
            view.setTrackPosition(PlaybackControls.getQueuePosition() + 1, PlaybackControls.getQueue().size());
            view.setCurrentTime(PlaybackControls.getPlaybackPosition() / 1000);
            updateProgress();
            updateFavorite();
        }
    }

    /**
     * Sets the end label to the total seconds, or to the negative remaining time when
     * pref_display_remaining_time is on.
     */
    public void updateProgress() {
        if (view != null) {
            if (AppSettings.getBoolean("pref_display_remaining_time", false)) {
                // Remaining mode shows -(duration - position) / 1000: position 65000 and duration
                // 200000 give -135.
                view.setEndTime(-((PlaybackControls.getSongDuration() - PlaybackControls.getPlaybackPosition()) / 1000));
            } else {
                view.setEndTime(PlaybackControls.getSongDuration() / 1000);
            }
        }
    }

    /**
     * Queries the favorite flag on a background job only when the current song differs from
     * currentSong. currentSong is set before the job starts, so repeated calls for the same song
     * start one query. The view is read when the job finishes, so nothing is shown if it was
     * unbound meanwhile. A failure logs the error and clears currentSong so the next call retries.
     */
    public final void updateFavorite() {
        ArtworkTrack song = PlaybackControls.getCurrentSong();
        if (song != null && !song.equals(currentSong)) {
            currentSong = song;
            JobRunner.runBackground(() -> {
                try {
                    boolean fav = MediaFiles.isFavorite(song);
                    if (view != null) {
                        view.setFavorite(fav);
                    }
                } catch (Throwable e) {
                    LogManager.logThrowable(e, true);
                    currentSong = null;
                }
            });
        }
    }

    public final void updateRepeat() {
        if (view != null) {
            view.setRepeatMode(RemoteConfig.getRepeatMode());
        }
    }

    /**
     * Unlike updateRepeat, also pushes the shuffle mode.
     */
    public final void updateModes() {
        if (view != null) {
            view.setRepeatMode(RemoteConfig.getRepeatMode());
            view.setShuffleMode(RemoteConfig.getShuffleMode());
        }
    }

    /**
     * Prefers the playing extra carried by the broadcast, and falls back to
     * PlaybackControls.isPlaying when intent is null, as it is from bind, or when the intent lacks
     * the extra.
     */
    public final void updatePlayState(Intent intent) {
        if (view != null) {
            if (intent != null && intent.hasExtra("playing")) {
                view.setPlaying(intent.getBooleanExtra("playing", false));
            } else {
                view.setPlaying(PlaybackControls.isPlaying());
            }
        }
    }
}
