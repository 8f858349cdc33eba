// Helper of the Audience Network stand-ins (no class of this name is in the SDK): delivers the
// "no fill" error of a load on the main thread, after the load call returns.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

final class NoFill {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private NoFill() {
    }

    static void post(Ad ad, AdListener listener) {
        // A null listener gets nothing.
        if (listener != null) {
            MAIN.post(() -> listener.onError(ad, AdError.NO_FILL));
        }
    }
}
