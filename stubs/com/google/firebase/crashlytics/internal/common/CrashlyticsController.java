// Replaces Firebase Crashlytics' CrashlyticsController.
// Plain stand-in: its background worker runs report tasks one at a time, off the caller's
// thread.
package com.google.firebase.crashlytics.internal.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CrashlyticsController {
    /** The background worker. */
    public final Worker backgroundWorker = new Worker();

    /** Crashlytics' CrashlyticsBackgroundWorker. */
    public static final class Worker {
        private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
            Thread thread = new Thread(r, "Crashlytics Exception Handler");
            thread.setDaemon(true);
            return thread;
        });

        public void submit(Runnable task) {
            executor.execute(task);
        }
    }
}
