/*
 * Runs small tasks either on a shared background pool or on the main thread through
 * AppContext.handler. Background variants run a task inline when already off the main thread and
 * queue it on EXECUTOR otherwise; UI variants run inline on the main thread and post otherwise,
 * while the post variants always queue. The Safely variants catch and log what the task throws,
 * and retryTask reruns a failing task with growing waits.
 */
package app.util;

import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressWarnings("WeakerAccess")
public class JobRunner<JobResult> {

    /**
     * Multipliers for the wait before each retry in retryTask, one per retry.
     */
    public final static int[] RETRY_DELAYS = new int[]{1, 1, 2, 3, 5, 8, 13};
    /**
     * Unbounded cached pool whose threads come from NamedThreadFactory as non-daemon,
     * minimum-priority threads.
     */
    public static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new NamedThreadFactory());

    public interface BackgroundTask {
        void execute();
    }

    public interface UiTask {
        void execute();
    }

    public static void executeBackground(BackgroundTask backgroundTask) {
        if (backgroundTask == null) {
            return;
        }
        try {
            // An OutOfMemoryError or InternalError while handing the task to the pool, such as a
            // failed thread start, drops the task silently.
            EXECUTOR.execute(backgroundTask::execute);
        } catch (OutOfMemoryError | InternalError ignored) {
        }
    }

    public static void runBackground(BackgroundTask backgroundTask) {
        // Runs inline when called off the main thread; on the main thread, or with a null task,
        // defers to executeBackground, which ignores null.
        if (backgroundTask != null && (Looper.myLooper() != Looper.getMainLooper())) {
            backgroundTask.execute();
        } else {
            executeBackground(backgroundTask);
        }
    }

    public static void runBackgroundSafely(BackgroundTask backgroundTask) {
        if (backgroundTask == null || (Looper.myLooper() != Looper.getMainLooper())) {
            try {
                backgroundTask.execute();
            } catch (Throwable e) {
                LogManager.logThrowable(e, true);
            }
        } else {
            try {
                EXECUTOR.execute(() -> {
                    try {
                        backgroundTask.execute();
                    } catch (Throwable t) {
                        LogManager.logThrowable(t, true);
                    }
                });
            } catch (OutOfMemoryError | InternalError ignored) {
            }
        }
    }

    // On failure waits RETRY_DELAYS[count] * waitTimeMillis and tries again until the delays run out
    public static void retryTask(BackgroundTask backgroundTask, int waitTimeMillis, int count) {
        // For example, with waitTimeMillis 1000 and count 0 a task that keeps failing runs 8
        // times, waiting 1, 1, 2, 3, 5, 8 and 13 seconds between attempts, 33 seconds in all. The
        // waits block the calling thread and the last failure is dropped.
        try {
            backgroundTask.execute();
        } catch (Throwable t) {
            if (count >= RETRY_DELAYS.length) {
                return;
            } else {
                int delay = RETRY_DELAYS[count];
                Stopwatch wait = new Stopwatch();
                AppUtils.waitUntilElapsed(delay * waitTimeMillis, wait);
                retryTask(backgroundTask, waitTimeMillis, count + 1);
            }
        }
    }

    public static void runWithRetry(BackgroundTask backgroundTask, int waitTimeMillis) {
        // Hands the task, wrapped with its wait time in a BoundAction, to the pool.
        executeBackground(new BoundAction(backgroundTask, waitTimeMillis));
    }

    public static void runOnUiThread(UiTask uiTask) {
        if (uiTask != null) {
            if (AppUtils.isMainThread()) {
                uiTask.execute();
            } else {
                AppContext.handler.post(uiTask::execute);
            }
        }
    }

    /**
     * Always queues, even on the main thread, so the task runs after the current message finishes.
     */
    public static void postToUiThread(UiTask uiTask) {
        if (uiTask != null) {
            AppContext.handler.post(uiTask::execute);
        }
    }

    public static void runOnUiThreadSafely(UiTask uiTask) {
        if (uiTask != null) {
            if (AppUtils.isMainThread()) {
                try {
                    uiTask.execute();
                } catch (Throwable t) {
                    LogManager.logThrowable(t, true);
                }
            } else {
                AppContext.handler.post(() -> {
                            try {
                                uiTask.execute();
                            } catch (Throwable t) {
                                LogManager.logThrowable(t, true);
                            }
                        }
                );
            }
        }
    }

    /**
     * runningDelayTime is in milliseconds, as Handler.postDelayed expects.
     */
    public static void postDelayedToUi(UiTask uiTask, long runningDelayTime) {
        if (uiTask != null) {
            AppContext.handler.postDelayed(uiTask::execute, runningDelayTime);
        }
    }

    /**
     * Classes used by the thread pool
     **/
    public static class NamedThreadFactory implements ThreadFactory {

        /**
         * Shared by all factories, so each new factory takes the next pool number.
         */
        public static final AtomicInteger POOL_NUMBER = new AtomicInteger(1);
        public final ThreadGroup group;
        public final AtomicInteger threadNumber = new AtomicInteger(1);
        public final String namePrefix;

        public NamedThreadFactory() {
            SecurityManager s = System.getSecurityManager();
            // Uses the security manager's thread group when one is installed, otherwise the
            // creating thread's group.
            this.group = (s != null) ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
            this.namePrefix = "ASyncJob-" + POOL_NUMBER.getAndIncrement() + "-thread-";
        }

        @Override
        public Thread newThread(Runnable r) {
            // Names are namePrefix plus a per-factory counter, for example ASyncJob-1-thread-1 for
            // the first thread of the first factory.
            Thread t = new Thread(this.group, r, this.namePrefix + threadNumber.getAndIncrement(), 0L);
            if (t.isDaemon()) {
                t.setDaemon(false);
            }
            if (t.getPriority() != Thread.MIN_PRIORITY) {
                t.setPriority(Thread.MIN_PRIORITY);
            }
            return t;
        }
    }

}
