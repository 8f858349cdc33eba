/*
 * Wraps a single-use PowerManager wake lock. acquire creates the lock lazily and holds it for a
 * timeout. release frees it and marks the holder released, so later acquire calls do nothing.
 */
package app.util;

import android.content.Context;
import android.os.PowerManager;

import java.util.concurrent.TimeUnit;

public class WakeLockHolder {
    public PowerManager.WakeLock wakeLock;
    public String tag;
    public boolean released;
    public int lockType;

    public WakeLockHolder(String tag) {
        // -1 means no type was chosen, so createLock falls back to PARTIAL_WAKE_LOCK.
        this.lockType = -1;
        this.tag = tag;
    }

    public void acquire() {
        // Default timeout is 20 seconds, which is 20,000 ms.
        acquire(TimeUnit.SECONDS.toMillis(20L));
    }

    public final void createLock() {
        if (this.wakeLock == null && !released) {
            PowerManager powerManager = (PowerManager) AppContext.application.getSystemService(Context.POWER_SERVICE);
            if (powerManager != null) {
                int type = this.lockType != -1 ? this.lockType : PowerManager.PARTIAL_WAKE_LOCK;
                this.wakeLock = powerManager.newWakeLock(type, tag);
                if (this.wakeLock != null) {
                    // Without reference counting, one release frees the lock however many times it
                    // was acquired.
                    this.wakeLock.setReferenceCounted(false);
                }
            }
        }
    }

    public void release() {
        PowerManager.WakeLock localWakeLock = this.wakeLock;
        if (!released && localWakeLock != null) {
            // released is set and wakeLock cleared before the release call, so a second release
            // returns at once.
            released = true;
            wakeLock = null;
            localWakeLock.release();
        }
    }

    public void acquire(long timeout) {
        if (!released) {
            try {
                // A missing PowerManager leaves wakeLock null; the resulting exception is caught
                // and logged below.
                createLock();
                wakeLock.acquire(timeout);
            } catch (Throwable error) {
                LogManager.logThrowable(error, true);
            }
        }
    }
}
