// Replaces Amazon Publisher Services' DtbLog.
// Plain stand-in: writes to the device log only.
package com.amazon.device.ads;

import android.util.Log;

public final class DtbLog {
    private DtbLog() {
    }

    public static void a(String message) {
        Log.d("DTB", message);
    }
}
