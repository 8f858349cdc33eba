// Replaces Firebase Crashlytics' CrashlyticsController under its minified name c.j.d.i.e.k.t.
// Plain stand-in: its background worker (f) runs report tasks one at a time, off the caller's
// thread.
package c.j.d.i.e.k;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class t {
    /** The background worker. */
    public final Worker f = new Worker();

    /** Crashlytics' CrashlyticsBackgroundWorker. */
    public static final class Worker {
        private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
            Thread thread = new Thread(r, "Crashlytics Exception Handler");
            thread.setDaemon(true);
            return thread;
        });

        /** submit */
        public void a(Runnable task) {
            executor.execute(task);
        }
    }
}
