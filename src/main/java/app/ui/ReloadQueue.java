package app.ui;

import app.util.AppContext;
import app.util.LogManager;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 *
 * Base class for a background thread that handles queued reload requests one at a time.
 * Subclasses implement {@link app.ui.ReloadQueue#reload(Object)}.
 *
 */
public abstract class ReloadQueue {

    /**
     * Identity placeholder for a reload without a model; the worker turns it back into null.
     */
    public Object noModel = new Object();
    /**
     * Not volatile, so the worker depends on the interrupt to wake up and see the change.
     */
    public boolean stopped = false;
    public final BlockingQueue<Object> queue = new LinkedBlockingQueue<Object>();
    public Thread thread = new Thread(new Runnable() {
        @Override
        public void run() {
            // Minimum priority keeps reloads behind UI work.
            Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
            while (!stopped) {
                try {
                    Object model = queue.take();

                    AppContext.beginReload();

                    // The placeholder object stands for a request without a model
                    if (model == noModel) {
                        model = null;
                    }
                    try {
                        // A failing reload is logged and the loop goes on to the next request.
                        reload(model);
                    } catch (Throwable t) {
                        LogManager.logThrowable(t, true);
                    }

                } catch(InterruptedException e) {
                    // Loop re-checks the stopped flag
                } catch(Exception e) {
                    LogManager.logThrowable(e, true);
                }
            }
        }
    });

    protected abstract void reload(Object model);

    public ReloadQueue() {
        thread.setName("ReloadThread");
        // Starts inside the constructor, so the thread may call reload before a subclass's
        // constructor has finished.
        thread.start();
    }
}
