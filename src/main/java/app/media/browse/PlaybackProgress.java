package app.media.browse;

import app.audio.engine.PlayerService;
import app.ui.actions.PlaybackControls;

import com.calrelio.amp_library.playback.MusicService;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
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
     * and drops values that come in faster than they are consumed. The value is the position
     * divided by the duration.
     */
    public Flowable<Float> progressRatio = Flowable.defer(() -> Observable.interval(32L, TimeUnit.MILLISECONDS).filter(tick -> {
                PlayerService current = MusicService.instance;
                return current != null && current.getDuration() > 0L;
            })
            .map(tick -> (float) PlaybackControls.getPlaybackPosition() / PlaybackControls.getSongDuration())
            .toFlowable(BackpressureStrategy.DROP)).share();
    public Flowable<Long> currentPosition;
    public static PlaybackProgress instance;

    public PlaybackProgress() {
        // Every 150 ms while a player exists, it emits the playback position.
        Callable callable = () -> Observable.interval(150L, TimeUnit.MILLISECONDS).filter(tick -> MusicService.instance != null)
                .map(tick -> PlaybackControls.getPlaybackPosition())
                .toFlowable(BackpressureStrategy.DROP);
        ObjectHelper.requireNonNull(callable, "supplier is null");
        currentPosition = new FlowableDefer<>(callable).share();
    }
}
