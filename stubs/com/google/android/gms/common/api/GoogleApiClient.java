// Replaces Google Play services' com.google.android.gms.common.api.GoogleApiClient.
// Working replacement for one API: connect() builds the API's client with its builder (on the main
// looper) and connects it; execute(call) runs an API call against the connected client and fails
// it while there is no connection.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.RemoteException;

import app.lib.mobile.services.common.settings.ClientConfig;

import c.j.b.d.d.c.b0;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {

    /** GoogleApiClient.ConnectionCallbacks */
    public interface ConnectionListener {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    /** GoogleApiClient.OnConnectionFailedListener */
    public interface FailureListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private final Context context;
    private final Api.ClientBuilder builder;
    private final Object options;
    private final ConnectionListener connectionListener;
    private final FailureListener failureListener;
    private Api.Client client;

    public GoogleApiClient(Context context, Api.ClientBuilder builder, Object options, ConnectionListener connectionListener,
            FailureListener failureListener) {
        this.context = context;
        this.builder = builder;
        this.options = options;
        this.connectionListener = connectionListener;
        this.failureListener = failureListener;
    }

    public void connect() {
        if (client == null) {
            client = builder.buildClient(context, Looper.getMainLooper(), new ClientConfig(), options,
                    connectionListener, failureListener);
        }
        client.connect();
    }

    public void disconnect() {
        Api.Client c = client;
        client = null;
        if (c != null) {
            c.disconnect();
        }
    }

    public boolean isConnected() {
        Api.Client c = client;
        return c != null && c.isConnected();
    }

    /** The API's client, null before connect(). */
    public Api.Client getClient() {
        return client;
    }

    /** Runs the call against the connected client; without a connection the call fails. */
    public <T extends b0> T execute(T call) {
        Api.Client c = client;
        if (c == null || !c.isConnected()) {
            call.g();
            return call;
        }
        try {
            call.a(c);
        } catch (RemoteException e) {
            call.g();
        }
        return call;
    }
}
