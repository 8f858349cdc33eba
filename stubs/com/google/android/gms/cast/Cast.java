// Replaces Google Play services' com.google.android.gms.cast.Cast.
// Plain stand-in: the nested types the project's Cast calls and the cast manager stand-in use.
package com.google.android.gms.cast;

import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.common.api.Status;

public final class Cast {
    private Cast() {
    }

    /** Cast.ApplicationConnectionResult: the outcome of launching or joining a receiver app. */
    public interface a_3 extends Result {
        /** getStatus */
        Status c();

        /** getApplicationMetadata */
        ApplicationMetadata f();

        /** getApplicationStatus */
        String e();

        /** getSessionId */
        String g();

        /** getWasLaunched */
        boolean d();
    }

    /** The base of the Cast API's calls that end in a Status. */
    public abstract static class f_2 extends c.j.b.d.d.c.b0 {
        public f_2(GoogleApiClient client) {
            super(client);
        }
    }

    /** Cast.CastOptions: the device to connect to and who hears of it. */
    public static final class Options {
        public final CastDevice device;
        public final long flags;
        public final Listener listener;
        public final Bundle extras;

        public Options(CastDevice device, long flags, Listener listener, Bundle extras) {
            this.device = device;
            this.flags = flags;
            this.listener = listener;
            this.extras = extras;
        }
    }

    /** Cast.Listener: what the connected device reports outside any call. */
    public abstract static class Listener {
        /**
         * The library Listener has more callbacks, such as onApplicationStatusChanged; this stub
         * keeps only these two, with empty bodies.
         */
        public void onApplicationDisconnected(int statusCode) {
        }

        public void onVolumeChanged() {
        }
    }

    /** Cast.MessageReceivedCallback: a message from the receiver on a namespace. */
    public interface MessageReceivedCallback {
        void onMessageReceived(CastDevice device, String namespace, String message);
    }
}
