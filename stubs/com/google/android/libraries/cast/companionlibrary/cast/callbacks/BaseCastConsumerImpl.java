// Replaces the Cast Companion Library's BaseCastConsumerImpl.
// Plain stand-in: the connection events of a cast manager, each doing nothing unless overridden.
package com.google.android.libraries.cast.companionlibrary.cast.callbacks;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.common.ConnectionResult;

public abstract class BaseCastConsumerImpl {
    /** onConnected */
    public void onConnected() {
    }

    /** onDisconnected */
    public void d() {
    }

    /** onConnectionFailed; true lets the manager handle the failure */
    public boolean a(ConnectionResult result) {
        return true;
    }

    /** onConnectionSuspended */
    public void a(int cause) {
    }

    /** onConnectivityRecovered */
    public void a() {
    }

    /** onFailed(resourceId, statusCode) */
    public void a(int resourceId, int statusCode) {
    }

    /** onCastDeviceDetected */
    public void a(androidx.mediarouter.media.MediaRouter.RouteInfo route) {
    }

    /** onDeviceSelected */
    public void a(CastDevice device) {
    }

    /** onCastAvailabilityChanged */
    public void b(boolean castPresent) {
    }

    /** onUiVisibilityChanged */
    public void c(boolean visible) {
    }

    /** onReconnectionStatusChanged */
    public void b(int status) {
    }
}
