// Replaces Google Play services' com.google.android.gms.common.api.Api.
// Plain stand-in: the client types API calls run against (Api.AnyClient, b_2; Api.Client) and the
// builder of an API's client (Api.AbstractClientBuilder).
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;

import app.lib.mobile.services.common.settings.ClientConfig;

public final class Api {
    /**
     * This class cannot be built, unlike the library's public Api constructor.
     */
    private Api() {
    }

    /** Api.AnyClient: the client an API call runs against. */
    public interface b_2 {
    }

    /** Api.Client: a client that connects to its service. */
    public interface Client extends b_2 {
        void connect();

        void disconnect();

        boolean isConnected();
    }

    /** Api.AbstractClientBuilder: makes an API's client from the options the app gave. */
    public abstract static class ClientBuilder {
        public abstract Client buildClient(Context context, Looper looper, ClientConfig config, Object options,
                GoogleApiClient.ConnectionListener connectionListener, GoogleApiClient.FailureListener failureListener);
    }
}
