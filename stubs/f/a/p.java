// Replaces RxJava 2's io.reactivex.Scheduler under its minified name f.a.p.
// Working replacement: a Scheduler that hands every call on to the real scheduler it names, looked
// up on each use (so RxJavaPlugins / RxAndroidPlugins scheduler hooks still apply).
package f.a;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

public class p extends Scheduler {
    private final Supplier<Scheduler> target;

    public p(Supplier<Scheduler> target) {
        this.target = target;
    }

    @Override
    public Worker createWorker() {
        return target.get().createWorker();
    }

    @Override
    public long now(TimeUnit unit) {
        return target.get().now(unit);
    }

    @Override
    public Disposable scheduleDirect(Runnable run, long delay, TimeUnit unit) {
        return target.get().scheduleDirect(run, delay, unit);
    }

    @Override
    public Disposable schedulePeriodicallyDirect(Runnable run, long initialDelay, long period, TimeUnit unit) {
        return target.get().schedulePeriodicallyDirect(run, initialDelay, period, unit);
    }
}
