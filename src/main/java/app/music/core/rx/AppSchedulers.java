package app.music.core.rx;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/** The schedulers the app's background jobs run on. */
public final class AppSchedulers {
    /**
     * RxJava's shared pool for blocking work; it adds threads as jobs wait.
     */
    public static final Scheduler io = Schedulers.io();
}
