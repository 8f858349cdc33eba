// Replaces Firebase Crashlytics' task that writes a non-fatal exception report under its minified
// name c.j.d.i.e.k.m_2.
// Plain stand-in: records the exception in the device log only; nothing is stored for upload or
// sent anywhere.
package c.j.d.i.e.k;

import android.util.Log;

import com.google.firebase.crashlytics.internal.common.CrashlyticsController;

import java.util.Date;

public class m_2 implements Runnable {
    private final Date timestamp;
    private final Throwable exception;
    private final Thread thread;

    /**
     * The controller is ignored; the library's task writes the report through it.
     */
    public m_2(CrashlyticsController controller, Date timestamp, Throwable exception, Thread thread) {
        this.timestamp = timestamp;
        this.exception = exception;
        this.thread = thread;
    }

    @Override
    public void run() {
        Log.w("FirebaseCrashlytics", "Non-fatal exception on thread " + thread.getName() + " at " + timestamp,
                exception);
    }
}
