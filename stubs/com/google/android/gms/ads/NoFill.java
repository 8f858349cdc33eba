// Helper of the Google Mobile Ads stand-ins (no class of this name is in the SDK): delivers the
// "no fill" answer of a load on the main thread, after the load call returns, as the SDK calls back.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

final class NoFill {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private NoFill() {
    }

    static void post(Runnable callback) {
        MAIN.post(callback);
    }
}
