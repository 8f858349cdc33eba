/*
 * Keeps at most one pending request id and its callback, with a timeout run on the main thread.
 * startRequest replaces any pending request, tells the old callback through
 * onPreviousRequestReplaced, and schedules a timeout that cancels with code 15. completeRequest
 * finishes only a matching id, while cancelRequest finishes whatever is pending. Both go through
 * finishRequest, which calls onRequestFinished, resets the id to -1 and removes the timeout.
 */
package cast.media.channel;

import android.os.Handler;
import android.os.Looper;

import java.util.Locale;

public final class RequestTracker {
    public static final Logger LOG = new Logger("RequestTracker");
    /**
     * Static, so every tracker instance synchronises on the same monitor, not only on its own
     * state.
     */
    public static final Object LOCK = new Object();

    /**
     * Bound to the main looper, so timeouts run on the main thread whichever thread starts a
     * request.
     */
    public final Handler handler;
    public Runnable timeoutRunnable;
    /**
     * -1 means nothing is pending; matchesRequest and completeRequest never match while it is -1.
     */
    public long requestId;
    public long timeoutMs;
    public RequestCallback pendingCallback;

    public RequestTracker(long timeoutMs) {
        this.timeoutMs = timeoutMs;
        this.requestId = -1L;
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * The swap happens under the lock, but the replaced callback is notified outside it; the old
     * request gets only onPreviousRequestReplaced, never onRequestFinished.
     */
    public final void startRequest(long requestId, RequestCallback callback) {
        long oldRequestId;
        RequestCallback oldCallback;
        synchronized (LOCK) {
            oldRequestId = this.requestId;
            oldCallback = this.pendingCallback;
            this.requestId = requestId;
            this.pendingCallback = callback;
        }

        if (oldCallback != null) {
            oldCallback.onPreviousRequestReplaced(oldRequestId);
        }

        // Removing the previous timeout before posting the new one means only the newest request
        // can time out.
        synchronized (LOCK) {
            if (this.timeoutRunnable != null) {
                this.handler.removeCallbacks(this.timeoutRunnable);
            }

            // If the request has already finished, the id is -1 and the timeout does nothing;
            // otherwise it finishes the request with code 15.
            this.timeoutRunnable = () -> {
                synchronized (LOCK) {
                    if (this.requestId == -1L) {
                        return;
                    }
                    cancelRequest(15);
                }
            };

            this.handler.postDelayed(this.timeoutRunnable, this.timeoutMs);
        }
    }

    public final boolean isRequestPending() {
        synchronized (LOCK) {
            return this.requestId != -1L;
        }
    }

    public final boolean matchesRequest(long requestId) {
        boolean matches = false;
        synchronized (LOCK) {
            if (this.requestId != -1L && this.requestId == requestId) {
                matches = true;
            }

            return matches;
        }
    }

    /**
     * Returns false and changes nothing when no request is pending or the id differs, so replies
     * to replaced requests are ignored.
     */
    public final boolean completeRequest(long requestId, int errorCode, Object extraData) {
        synchronized (LOCK) {
            boolean completed;
            if (this.requestId != -1L && this.requestId == requestId) {
                String description = String.format(Locale.ROOT, "request %d completed", requestId);
                this.finishRequest(errorCode, extraData, description);
                completed = true;
            } else {
                completed = false;
            }

            return completed;
        }
    }

    /**
     * Finishes the pending request, whatever its id, with errorCode and no data; returns false
     * when nothing was pending.
     */
    public final boolean cancelRequest(int errorCode) {
        synchronized (LOCK) {
            boolean cleared;
            if (this.requestId != -1L) {
                String description = String.format(Locale.ROOT, "clearing request %d", this.requestId);
                this.finishRequest(errorCode, null, description);
                cleared = true;
            } else {
                cleared = false;
            }

            return cleared;
        }
    }

    /**
     * The callback runs while LOCK is held and before the id is cleared; the nested synchronized
     * block re-enters the same monitor, which Java permits.
     */
    public final void finishRequest(int errorCode, Object extraData, String description) {
        LOG.debug(description);
        synchronized (LOCK) {
            if (this.pendingCallback != null) {
                this.pendingCallback.onRequestFinished(this.requestId, errorCode, extraData);
            }

            this.requestId = -1L;
            this.pendingCallback = null;
            synchronized (LOCK) {
                if (this.timeoutRunnable != null) {
                    this.handler.removeCallbacks(this.timeoutRunnable);
                    this.timeoutRunnable = null;
                }
            }
        }

    }
}
