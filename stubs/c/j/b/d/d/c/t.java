// Replaces Google Play services' Cast client (CastClientImpl, com.google.android.gms.cast.internal)
// under its minified name c.j.b.d.d.c.t.
// Working replacement for the local Cast device stand-in (com.google.android.gms.cast.LocalCastDevice):
// no network discovery; connect() reaches a device only when a test or the start runner made it
// present. Calls go to the device through the project's binder proxy
// (cast.media.channel.DeviceControllerProxy); the device answers on this client's listener binder,
// whose parcels are read with the project's creators, and the answers reach the calls and callbacks
// on the client's looper.
package c.j.b.d.d.c;

import android.content.Context;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import app.lib.mobile.services.common.settings.ClientConfig;

import cast.data.ApplicationResult;
import cast.media.channel.DeviceControllerInterface;
import cast.media.channel.DeviceControllerProxy;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.LocalCastDevice;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Cast device calls run only against locally registered Cast devices. connect() attaches this
 * client's listener binder to a present LocalCastDevice and wraps the binder it returns in a
 * DeviceControllerProxy. The library's client instead binds to the Cast service of Google Play
 * services. sendMessage and setMessageReceivedCallbacks go out through that proxy. The device's
 * answers arrive on the listener binder and are parsed on the binder thread. They then run on the
 * looper's handler, which finishes the pending b0 calls with their results.
 */
public class t implements Api.Client {
    /** ICastDeviceControllerListener: what the device reports to the client. */
    public static final String LISTENER_DESCRIPTOR = "com.google.android.gms.cast.internal.ICastDeviceControllerListener";
    public static final int ON_DISCONNECTED = 1;
    public static final int ON_APPLICATION_CONNECTED = 2;
    public static final int ON_APPLICATION_CONNECTION_FAILURE = 3;
    public static final int ON_APPLICATION_DISCONNECTED = 4;
    public static final int ON_MESSAGE_RECEIVED = 5;
    public static final int ON_SEND_MESSAGE_RESULT = 6;
    public static final int ON_STOP_APPLICATION_RESULT = 7;

    private final CastDevice device;
    private final Cast.Listener castListener;
    private final GoogleApiClient.ConnectionListener connectionListener;
    private final GoogleApiClient.FailureListener failureListener;
    private final Handler handler;
    private final Map<String, Cast.MessageReceivedCallback> messageCallbacks = new ConcurrentHashMap<>();
    private final Map<Long, b0> pendingMessages = new ConcurrentHashMap<>();
    private final AtomicLong lastRequestId = new AtomicLong();
    private volatile DeviceControllerProxy service;
    private b0 pendingApplicationCall;
    private b0 pendingStopCall;

    /** The device's answers: read on the binder thread, handled on the client's looper. */
    private final Binder listener = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code < ON_DISCONNECTED || code > ON_STOP_APPLICATION_RESULT) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(LISTENER_DESCRIPTOR);
            Runnable answer;
            switch (code) {
                case ON_DISCONNECTED: {
                    int reason = data.readInt();
                    answer = () -> {
                        if (service != null) {
                            service = null;
                            connectionListener.onConnectionSuspended(reason);
                        }
                    };
                    break;
                }
                case ON_APPLICATION_CONNECTED: {
                    ApplicationMetadata metadata = data.readInt() != 0
                            ? ApplicationMetadata.CREATOR.createFromParcel(data) : null;
                    String applicationStatus = data.readString();
                    String sessionId = data.readString();
                    boolean wasLaunched = data.readInt() != 0;
                    answer = () -> finishApplicationCall(
                            new ApplicationConnection(metadata, applicationStatus, sessionId, wasLaunched));
                    break;
                }
                case ON_APPLICATION_CONNECTION_FAILURE: {
                    int statusCode = data.readInt();
                    answer = () -> a(statusCode);
                    break;
                }
                case ON_APPLICATION_DISCONNECTED: {
                    int statusCode = data.readInt();
                    answer = () -> castListener.onApplicationDisconnected(statusCode);
                    break;
                }
                case ON_MESSAGE_RECEIVED: {
                    String namespace = data.readString();
                    String message = data.readString();
                    answer = () -> {
                        Cast.MessageReceivedCallback callback = messageCallbacks.get(namespace);
                        if (callback != null) {
                            callback.onMessageReceived(device, namespace, message);
                        }
                    };
                    break;
                }
                case ON_SEND_MESSAGE_RESULT: {
                    long requestId = data.readLong();
                    int statusCode = data.readInt();
                    answer = () -> {
                        b0 call = pendingMessages.remove(requestId);
                        if (call != null) {
                            call.a(new Status(statusCode, null));
                        }
                    };
                    break;
                }
                default: {
                    int statusCode = data.readInt();
                    answer = () -> b(statusCode);
                    break;
                }
            }
            handler.post(() -> {
                // answers for a client that disconnected meanwhile are dropped
                if (service != null || code == ON_DISCONNECTED) {
                    answer.run();
                }
            });
            return true;
        }
    };

    /**
     * The context, client settings, flags and extras are accepted but never used here, whereas the
     * library's client hands them on when it binds to the Play services Cast service.
     */
    public t(Context context, Looper looper, ClientConfig config, CastDevice device, long flags,
            Cast.Listener listener, Bundle extras, GoogleApiClient.ConnectionListener connectionListener,
            GoogleApiClient.FailureListener failureListener) {
        this.device = device;
        this.castListener = listener;
        this.connectionListener = connectionListener;
        this.failureListener = failureListener;
        this.handler = new Handler(looper);
    }

    /** Binds to the device; a device that is not present fails the connection. */
    @Override
    public void connect() {
        LocalCastDevice target = LocalCastDevice.find(device);
        if (target == null) {
            // A device that is not registered locally fails the connection at once, posted to the
            // looper, with no discovery or retry.
            handler.post(() -> failureListener.onConnectionFailed(new ConnectionResult(7)));
            return;
        }
        service = new DeviceControllerProxy(target.attach(listener));
        handler.post(() -> {
            if (service != null) {
                connectionListener.onConnected(null);
            }
        });
    }

    @Override
    public void disconnect() {
        DeviceControllerProxy s = service;
        service = null;
        messageCallbacks.clear();
        if (s != null) {
            try {
                s.disconnect();
            } catch (RemoteException ignored) {
            }
        }
    }

    @Override
    public boolean isConnected() {
        return service != null;
    }

    /** Registers the pending launch or join call. */
    public void a(b0 call) {
        pendingApplicationCall = call;
    }

    /** Registers the pending stop-application call. */
    public void b(b0 call) {
        pendingStopCall = call;
    }

    /** The bound remote service; throws while not connected, as the library does. */
    public IInterface getService() {
        DeviceControllerProxy s = service;
        if (s == null) {
            throw new IllegalStateException("Not connected. Call connect() and wait for onConnected() to be called.");
        }
        return s;
    }

    /** isConnected */
    public boolean m() {
        return isConnected();
    }

    /** Finishes the pending launch or join call with a failure status code. */
    public void a(int statusCode) {
        finishApplicationCall(new ApplicationResult(new Status(statusCode, null)));
    }

    /** Finishes the pending stop-application call with a status code. */
    public void b(int statusCode) {
        b0 call = pendingStopCall;
        pendingStopCall = null;
        if (call != null) {
            call.a(new Status(statusCode, null));
        }
    }

    private void finishApplicationCall(Cast.a_3 result) {
        b0 call = pendingApplicationCall;
        pendingApplicationCall = null;
        if (call != null) {
            call.a(result);
        }
    }

    /** Sends a message on the namespace; the call finishes when the device acknowledges it. */
    public void sendMessage(String namespace, String message, b0 call) throws RemoteException {
        if (namespace == null || namespace.isEmpty()) {
            throw new IllegalArgumentException("The namespace cannot be null or empty");
        }
        if (message == null || message.length() > 65536) {
            throw new IllegalArgumentException("Message exceeds maximum size");
        }
        DeviceControllerInterface s = (DeviceControllerInterface) getService();
        long requestId = lastRequestId.incrementAndGet();
        pendingMessages.put(requestId, call);
        try {
            s.sendCustomMessage(namespace, message, requestId);
        } catch (RemoteException | RuntimeException e) {
            pendingMessages.remove(requestId);
            throw e;
        }
    }

    /** Cast.CastApi.setMessageReceivedCallbacks: the receiver's messages on the namespace. */
    public void setMessageReceivedCallbacks(String namespace, Cast.MessageReceivedCallback callback)
            throws RemoteException {
        messageCallbacks.put(namespace, callback);
        ((DeviceControllerInterface) getService()).sendNamespace(namespace);
    }

    /** The application a launch or join connected to. */
    public static final class ApplicationConnection implements Cast.a_3 {
        private final ApplicationMetadata metadata;
        private final String applicationStatus;
        private final String sessionId;
        private final boolean wasLaunched;

        public ApplicationConnection(ApplicationMetadata metadata, String applicationStatus, String sessionId,
                boolean wasLaunched) {
            this.metadata = metadata;
            this.applicationStatus = applicationStatus;
            this.sessionId = sessionId;
            this.wasLaunched = wasLaunched;
        }

        @Override
        public Status c() {
            return new Status(0, null);
        }

        @Override
        public ApplicationMetadata f() {
            return metadata;
        }

        @Override
        public String e() {
            return applicationStatus;
        }

        @Override
        public String g() {
            return sessionId;
        }

        @Override
        public boolean d() {
            return wasLaunched;
        }
    }
}
