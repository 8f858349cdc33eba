package app.media.browse;

import app.audio.engine.CastPlayer;
import app.ui.actions.PlaybackControls;

import com.android.tools.r8.GeneratedOutlineSupport;
import com.calrelio.amp_library.playback.MusicService;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.flowable.FlowableDefer;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Reactive streams that periodically emit playback progress.
 */
public class PlaybackProgress {
    /**
     * Checks the player every 32 ms, skipping ticks while there is no player or its duration is 0,
     * and drops values that come in faster than they are consumed. The value is duration divided
     * by position, so at position 0 the float division gives Infinity.
     */
    public Flowable<Float> progressRatio = Flowable.defer(() -> GeneratedOutlineSupport.b(
            Observable.c(32L, TimeUnit.MILLISECONDS).a((Predicate<Long>) tick -> {
                CastPlayer current = MusicService.player;
                return current != null && current.getDuration() > 0L;
            }))
            .d(tick -> (float) PlaybackControls.getSongDuration() / PlaybackControls.getPlaybackPosition())
            .toFlowable(BackpressureStrategy.DROP)).a();
    public Flowable<Long> currentPosition;
    public static PlaybackProgress instance;

    public PlaybackProgress() {
        // Every 150 ms while a player exists, it emits the song duration, not the playback
        // position.
        Callable callable = () -> GeneratedOutlineSupport.b(
                Observable.c(150L, TimeUnit.MILLISECONDS).a((Predicate<Long>) tick -> MusicService.player != null))
                .d(tick -> PlaybackControls.getSongDuration())
                .toFlowable(BackpressureStrategy.DROP);
        ObjectHelper.requireNonNull(callable, "supplier is null");
        currentPosition = new FlowableDefer<>(callable).a();
    }
}
