/*
 * Gives a subclass its own looper thread. The constructor starts a LooperThread and blocks until
 * that thread has prepared its Looper, then binds a MessageHandler to it. Messages obtained or
 * sent through this object run on that thread and are routed back to the subclass's handleMessage.
 * Both helper classes hold the owner only weakly, so messages are skipped once the owner is
 * collected. stop() drops pending messages and ends the loop.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import java.lang.ref.WeakReference;

/**
 * Runs handleMessage on its own low-priority looper thread.
 */
public abstract class BackgroundHandler {

    public Handler handler;
    public LooperThread looperThread;

    /**
     * Setup errors are not rethrown, so handler or looperThread may stay null after construction.
     */
    public BackgroundHandler(String name) {
        try {
            looperThread = new LooperThread(this, name);
            // The handler needs a Looper, and LooperThread's constructor does not return until one
            // has been assigned.
            handler = new BackgroundHandler.MessageHandler(looperThread.looper, this);
        } catch (Throwable ignored) {

        }
    }

    public Message obtainMessage(int what, Object extra) {
        return handler.obtainMessage(what, extra);
    }

    /**
     * Pending messages are removed first, then quit() makes Looper.loop() return on the worker
     * thread, which ends it.
     */
    public void stop() {
        handler.removeCallbacksAndMessages(null);
        looperThread.looper.quit();
    }

    /**
     * delay is in milliseconds from now, counted on the uptime clock that Handler uses.
     */
    public void sendDelayed(Message msg, int delay) {
        handler.sendMessageDelayed(msg, delay);
    }

    public abstract void handleMessage(Message msg);

    /**
     * Owns the worker thread and publishes its Looper under lock, so the constructing thread can
     * wait for it.
     */
    public static class LooperThread implements Runnable {
        public WeakReference<BackgroundHandler> owner;
        public final Object lock = new Object();
        public Looper looper;

        public LooperThread(BackgroundHandler owner, String name) {
            this.owner = new WeakReference<BackgroundHandler>(owner);
            Thread thread = new Thread(null, this, name);
            thread.setPriority(Thread.MIN_PRIORITY);
            thread.start();

            // wait until the new thread has prepared its looper
            synchronized (lock) {
                // The loop checks looper again after each wakeup. This covers spurious wakeups and
                // a thread that finished preparing before this wait began. Interruptions are
                // ignored and the wait goes on.
                while (looper == null) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                    }
                }
            }
        }

        @Override
        public void run() {
            Throwable error = null;

            // Sets the OS thread priority to background, separate from the Java priority the
            // constructor already lowered.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

            // Preparing and assigning looper inside the same lock the constructor waits on means
            // the waiting thread sees the assigned value.
            synchronized (lock) {
                Looper.prepare();
                looper = Looper.myLooper();
                lock.notifyAll();
            }

            try {
                // Dispatches messages until the looper quits; a normal quit returns here without
                // logging anything.
                Looper.loop();
                return;
            } catch (IllegalStateException | NullPointerException | OutOfMemoryError e) {
                error = e;
            }

            // An error that escapes the loop is logged only while the owner is still reachable.
            final BackgroundHandler handlerOwner = owner.get();
            if (error != null && handlerOwner != null) {
                LogManager.logThrowable(error, true);

            }

        }
    }

    /**
     * Forwards each message to the owner on the looper thread. Exceptions are caught and logged,
     * so a failing message does not escape into Looper.loop().
     */
    public static class MessageHandler extends Handler {
        public WeakReference<BackgroundHandler> owner;

        public MessageHandler(Looper looper, BackgroundHandler owner) {
            super(looper);
            this.owner = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            final BackgroundHandler owner = this.owner.get();
            if (owner != null) {
                try {
                    owner.handleMessage(msg);
                } catch (Exception error) {
                    LogManager.logThrowable(error, true);
                }
            }
        }
    }
}
