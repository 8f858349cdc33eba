// Replaces the Cast Companion Library's BaseCastManager.
// Working replacement for the local Cast device stand-in: there is no route discovery, so a device
// is only connected when a test, the start runner or the media-route chooser (the menu's route item
// offers the local Cast devices present) selects one (selectDevice). The connection goes
// through Play services' stand-ins to the project's Cast calls (cast.data.CastClientBuilder,
// LaunchApplicationCall); the manager keeps its consumers and counts the visible screens using it.
package com.google.android.libraries.cast.companionlibrary.cast;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.view.MenuItemCompat;
import androidx.mediarouter.app.MediaRouteActionProvider;

import cast.data.CastClientBuilder;
import cast.data.LaunchApplicationCall;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.libraries.cast.companionlibrary.cast.callbacks.BaseCastConsumerImpl;
import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.common.ConnectionResult;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BaseCastManager {
    protected final List<BaseCastConsumerImpl> baseConsumers = new CopyOnWriteArrayList<>();
    protected boolean connected;
    private int visibleUiCount;
    private int features;
    protected Context context;
    protected String applicationId;
    protected CastDevice selectedDevice;
    protected GoogleApiClient apiClient;
    protected String sessionId;

    /** Cast.Listener: the receiver application went away. */
    private final Cast.Listener castListener = new Cast.Listener() {
        @Override
        public void onApplicationDisconnected(int statusCode) {
            BaseCastManager.this.onApplicationDisconnected(statusCode);
            disconnect();
        }
    };

    private final GoogleApiClient.ConnectionListener connectionListener = new GoogleApiClient.ConnectionListener() {
        @Override
        public void onConnected(Bundle connectionHint) {
            connected = true;
            for (BaseCastConsumerImpl consumer : baseConsumers) {
                consumer.onConnected();
            }
            launchApplication();
        }

        @Override
        public void onConnectionSuspended(int cause) {
            for (BaseCastConsumerImpl consumer : baseConsumers) {
                consumer.a(cause);
            }
            disconnect();
        }
    };

    private final GoogleApiClient.FailureListener failureListener = result -> {
        for (BaseCastConsumerImpl consumer : baseConsumers) {
            consumer.a(result);
        }
        disconnect();
    };

    /**
     * The flags are only stored and nothing here reads them, unlike the library, which turns on
     * the features they name.
     */
    public void enableFeatures(int features) {
        this.features = features;
    }

    /** A route chosen from the menu's route item connects to its device. */
    public MenuItem addMediaRouterButton(Menu menu, int menuResourceId) {
        MenuItem item = menu.findItem(menuResourceId);
        androidx.core.view.ActionProvider provider = MenuItemCompat.getActionProvider(item);
        // No route selector is set on the provider, unlike the library; a chosen route goes
        // straight to selectDevice.
        if (provider instanceof MediaRouteActionProvider) {
            ((MediaRouteActionProvider) provider).routeListener = this::selectDevice;
        }
        return item;
    }

    /** A screen using the manager became visible. */
    public synchronized void incrementUiCounter() {
        // Only counts here; the library also tells consumers through onUiVisibilityChanged.
        visibleUiCount++;
    }

    /** A screen using the manager went away. */
    public synchronized void decrementUiCounter() {
        if (visibleUiCount > 0) {
            visibleUiCount--;
        }
    }

    public void addBaseCastConsumer(BaseCastConsumerImpl consumer) {
        if (consumer != null && !baseConsumers.contains(consumer)) {
            baseConsumers.add(consumer);
        }
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * onDeviceSelected: connects to the device and launches the receiver application on it; null
     * disconnects. Called by tests and the start runner, as the route chooser would.
     */
    public void selectDevice(CastDevice device) {
        if (apiClient != null) {
            disconnect();
        }
        if (device == null) {
            return;
        }
        selectedDevice = device;
        for (BaseCastConsumerImpl consumer : baseConsumers) {
            consumer.a(device);
        }
        apiClient = new GoogleApiClient(context, new CastClientBuilder(),
                new Cast.Options(device, 0L, castListener, null), connectionListener, failureListener);
        apiClient.connect();
    }

    private void launchApplication() {
        GoogleApiClient client = apiClient;
        if (client == null) {
            return;
        }
        LaunchApplicationCall call = new LaunchApplicationCall(client, applicationId);
        call.setResultCallback(result -> {
            Cast.a_3 connection = (Cast.a_3) result;
            if (apiClient != client) {
                return;
            }
            if (connection.c().isSuccess()) {
                sessionId = connection.g();
                onApplicationConnected(connection.f(), connection.g(), connection.d());
            } else {
                onApplicationConnectionFailed(connection.c().getStatusCode());
                disconnect();
            }
        });
        client.execute(call);
    }

    protected abstract void onApplicationConnected(ApplicationMetadata metadata, String sessionId,
            boolean wasLaunched);

    protected abstract void onApplicationConnectionFailed(int errorCode);

    protected abstract void onApplicationDisconnected(int errorCode);

    /** The session is gone: the manager drops what it kept of it. */
    protected abstract void onDisconnected();

    /** Ends the connection to the device; the consumers hear onDisconnected. */
    public void disconnect() {
        GoogleApiClient client = apiClient;
        boolean wasConnected = connected;
        apiClient = null;
        connected = false;
        sessionId = null;
        selectedDevice = null;
        if (client != null) {
            client.disconnect();
        }
        onDisconnected();
        if (wasConnected) {
            for (BaseCastConsumerImpl consumer : baseConsumers) {
                consumer.d();
            }
        }
    }
}
