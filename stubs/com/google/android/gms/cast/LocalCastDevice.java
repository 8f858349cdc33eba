// Not a library class: the plain local Cast device stand-in, a receiver that does a Cast device's
// part on this machine. There is no network discovery: a device is present only while a test or the
// start runner holds it (new LocalCastDevice(name); selected with the cast manager's selectDevice).
// Working stand-in: it takes the Play services client's binder calls (ICastDeviceController, as the
// project's cast.media.channel.DeviceControllerProxy sends them), runs the one receiver application
// it is asked to launch, plays the media of a LOAD by fetching its bytes over HTTP from a loopback
// address only (the app's local proxy), and reports its media status back on the media namespace.
package com.google.android.gms.cast;

import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LocalCastDevice {
    public static final String CONTROLLER_DESCRIPTOR = "com.google.android.gms.cast.internal.ICastDeviceController";
    public static final String MEDIA_NAMESPACE = "urn:x-cast:com.google.cast.media";

    private static final Map<String, LocalCastDevice> PRESENT = new ConcurrentHashMap<>();
    private static int lastId;

    public final CastDevice castDevice;
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "local-cast-device");
        thread.setDaemon(true);
        return thread;
    });
    private volatile IBinder listener;

    // the receiver application and its media player; touched on the worker thread only
    private String applicationId;
    private String sessionId;
    private int sessions;
    private long mediaSessionId;
    private JSONObject media;
    private String playerState = "IDLE";
    private String idleReason;
    private long basePosition;
    private long playingSince;
    private volatile byte[] mediaBytes;
    private volatile byte[] imageBytes;
    private volatile int loads;

    private final Binder controller = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1: // disconnect
                    data.enforceInterface(CONTROLLER_DESCRIPTOR);
                    listener = null;
                    return true;
                case 5: { // stopApplication(sessionId)
                    data.enforceInterface(CONTROLLER_DESCRIPTOR);
                    String stopSession = data.readString();
                    worker.execute(() -> stopApplication(stopSession));
                    return true;
                }
                // Status and volume requests are accepted and dropped: no status is sent back and
                // the volume never changes, whereas a Cast receiver answers a status request and
                // applies a new volume.
                case 6: // requestStatus
                case 7: // setVolume
                case 11:
                case 12: // namespaces the sender listens on
                    data.enforceInterface(CONTROLLER_DESCRIPTOR);
                    return true;
                case 9: { // sendMessage(namespace, message, requestId)
                    data.enforceInterface(CONTROLLER_DESCRIPTOR);
                    String namespace = data.readString();
                    String message = data.readString();
                    long requestId = data.readLong();
                    worker.execute(() -> onMessage(namespace, message, requestId));
                    return true;
                }
                case 13: { // launchApplication(applicationId, options)
                    data.enforceInterface(CONTROLLER_DESCRIPTOR);
                    String appId = data.readString();
                    // Of the launch options only the relaunch flag is used; language and
                    // credentials have no effect on the launch.
                    LaunchOptions options = data.readInt() != 0 ? LaunchOptions.CREATOR.createFromParcel(data) : null;
                    boolean relaunch = options != null && options.b;
                    worker.execute(() -> launch(appId, null, relaunch));
                    return true;
                }
                case 14: { // joinApplication(applicationId, sessionId, options)
                    data.enforceInterface(CONTROLLER_DESCRIPTOR);
                    String appId = data.readString();
                    String joinSession = data.readString();
                    if (data.readInt() != 0) {
                        zzbf.CREATOR.createFromParcel(data);
                    }
                    worker.execute(() -> launch(appId, joinSession, false));
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    };

    public LocalCastDevice(String name) {
        String id;
        synchronized (LocalCastDevice.class) {
            id = "local-cast-device-" + (++lastId);
        }
        castDevice = new CastDevice(id, "127.0.0.1", name, "Local Cast device", "1", 8009,
                Collections.emptyList(), 4, 0, null, null, 5, "127.0.0.1", null, null);
        PRESENT.put(id, this);
    }

    /** The present device the descriptor names, or null. */
    public static LocalCastDevice find(CastDevice device) {
        return device != null ? PRESENT.get(device.getDeviceId()) : null;
    }

    /** The devices present now (the media-route chooser's list). */
    public static Collection<LocalCastDevice> present() {
        return PRESENT.values();
    }

    /** A sender connects: its listener hears the device; the device's controller binder is returned. */
    public IBinder attach(IBinder senderListener) {
        listener = senderListener;
        return controller;
    }

    /** The device goes away: the connected sender is told. */
    public void remove() {
        PRESENT.remove(castDevice.getDeviceId());
        worker.execute(() -> {
            send(c.j.b.d.d.c.t.ON_DISCONNECTED, p -> p.writeInt(0));
            listener = null;
        });
    }

    /** The bytes fetched for the last loaded media, or null. */
    public byte[] getMediaBytes() {
        return mediaBytes;
    }

    /** The bytes fetched for the last loaded media's image, or null. */
    public byte[] getImageBytes() {
        return imageBytes;
    }

    public int getLoadCount() {
        return loads;
    }

    /** The player state: IDLE, PLAYING or PAUSED. */
    public String getPlayerState() {
        return call(() -> playerState);
    }

    /** The play position in ms. */
    public long getPosition() {
        return call(this::position);
    }

    /** The content id (URL) of the loaded media, or null. */
    public String getContentId() {
        return call(() -> media != null ? media.optString("contentId", null) : null);
    }

    private <T> T call(java.util.concurrent.Callable<T> read) {
        try {
            return worker.submit(read).get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private long position() {
        return "PLAYING".equals(playerState) ? basePosition + SystemClock.elapsedRealtime() - playingSince : basePosition;
    }

    private void send(int code, Consumer<Parcel> writer) {
        IBinder target = listener;
        if (target == null) {
            return;
        }
        Parcel p = Parcel.obtain();
        try {
            p.writeInterfaceToken(c.j.b.d.d.c.t.LISTENER_DESCRIPTOR);
            writer.accept(p);
            target.transact(code, p, null, IBinder.FLAG_ONEWAY);
        } catch (RemoteException ignored) {
        } finally {
            p.recycle();
        }
    }

    private void launch(String appId, String joinSession, boolean relaunch) {
        boolean running = appId != null && appId.equals(applicationId);
        if (joinSession != null && (!running || !joinSession.equals(sessionId))) {
            // CastStatusCodes.APPLICATION_NOT_RUNNING
            send(c.j.b.d.d.c.t.ON_APPLICATION_CONNECTION_FAILURE, p -> p.writeInt(2005));
            return;
        }
        boolean launched = !running || relaunch;
        if (launched) {
            applicationId = appId;
            sessionId = castDevice.getDeviceId() + "-session-" + (++sessions);
            clearMedia();
        }
        ApplicationMetadata metadata = new ApplicationMetadata(appId, "Local receiver",
                Collections.singletonList(MEDIA_NAMESPACE), null, null, null, null);
        String session = sessionId;
        send(c.j.b.d.d.c.t.ON_APPLICATION_CONNECTED, p -> {
            p.writeInt(1);
            metadata.writeToParcel(p, 0);
            p.writeString(null);
            p.writeString(session);
            p.writeInt(launched ? 1 : 0);
        });
    }

    private void stopApplication(String stopSession) {
        if (sessionId == null || !sessionId.equals(stopSession)) {
            send(c.j.b.d.d.c.t.ON_STOP_APPLICATION_RESULT, p -> p.writeInt(2005));
            return;
        }
        applicationId = null;
        sessionId = null;
        clearMedia();
        send(c.j.b.d.d.c.t.ON_STOP_APPLICATION_RESULT, p -> p.writeInt(0));
        send(c.j.b.d.d.c.t.ON_APPLICATION_DISCONNECTED, p -> p.writeInt(0));
    }

    private void clearMedia() {
        media = null;
        playerState = "IDLE";
        idleReason = null;
        basePosition = 0;
    }

    private void onMessage(String namespace, String message, long transportId) {
        // the message reached the receiver
        send(c.j.b.d.d.c.t.ON_SEND_MESSAGE_RESULT, p -> {
            p.writeLong(transportId);
            p.writeInt(sessionId != null ? 0 : 2005);
        });
        if (sessionId == null || !MEDIA_NAMESPACE.equals(namespace)) {
            return;
        }
        long requestId = 0;
        try {
            JSONObject request = new JSONObject(message);
            requestId = request.optLong("requestId");
            switch (request.getString("type")) {
                case "GET_STATUS":
                    break;
                case "LOAD":
                    if (!load(request)) {
                        reply("LOAD_FAILED", requestId);
                    }
                    break;
                case "PLAY":
                    if (!checkSession(request, requestId)) {
                        return;
                    }
                    if (!"PLAYING".equals(playerState)) {
                        playerState = "PLAYING";
                        playingSince = SystemClock.elapsedRealtime();
                    }
                    break;
                case "PAUSE":
                    if (!checkSession(request, requestId)) {
                        return;
                    }
                    basePosition = position();
                    playerState = "PAUSED";
                    break;
                // Any other media command, such as SEEK or STOP, gets INVALID_REQUEST, whereas the
                // Default Media Receiver carries those commands out.
                default:
                    reply("INVALID_REQUEST", requestId);
                    return;
            }
        } catch (JSONException e) {
            reply("INVALID_REQUEST", requestId);
            return;
        }
        sendStatus(requestId);
    }

    private boolean checkSession(JSONObject request, long requestId) {
        if (media == null || request.optLong("mediaSessionId", -1) != mediaSessionId) {
            reply("INVALID_PLAYER_STATE", requestId);
            return false;
        }
        return true;
    }

    /** Fetches the media (and its image) from the sender's loopback proxy and starts it. */
    private boolean load(JSONObject request) throws JSONException {
        JSONObject item = request.getJSONObject("media");
        byte[] bytes = fetch(item.getString("contentId"));
        if (bytes == null) {
            clearMedia();
            playerState = "IDLE";
            idleReason = "ERROR";
            return false;
        }
        byte[] image = null;
        JSONObject metadata = item.optJSONObject("metadata");
        JSONArray images = metadata != null ? metadata.optJSONArray("images") : null;
        if (images != null && images.length() > 0) {
            image = fetch(images.getJSONObject(0).getString("url"));
        }
        mediaBytes = bytes;
        imageBytes = image;
        loads++;
        media = item;
        mediaSessionId++;
        idleReason = null;
        basePosition = Math.round(request.optDouble("currentTime", 0) * 1000);
        // Nothing is decoded or played; the reported position is only derived from the clock since
        // playingSince, starting at the requested currentTime.
        playerState = request.optBoolean("autoplay", true) ? "PLAYING" : "PAUSED";
        playingSince = SystemClock.elapsedRealtime();
        return true;
    }

    /** The body of an HTTP GET to a loopback address; null for any other host or a failure. */
    private static byte[] fetch(String url) {
        try {
            Uri uri = Uri.parse(url);
            // Only plain http to a loopback host is fetched, so https URLs and remote hosts fail
            // the load; a Cast receiver loads media from any address it can reach.
            if (!"http".equals(uri.getScheme()) || uri.getHost() == null
                    || !InetAddress.getByName(uri.getHost()).isLoopbackAddress()) {
                return null;
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            try {
                if (connection.getResponseCode() != 200) {
                    return null;
                }
                try (InputStream in = connection.getInputStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                    return out.toByteArray();
                }
            } finally {
                connection.disconnect();
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private void reply(String type, long requestId) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("requestId", requestId);
        } catch (JSONException ignored) {
        }
        sendMessage(json.toString());
    }

    /** MEDIA_STATUS: one entry while media is loaded, none before. */
    private void sendStatus(long requestId) {
        JSONObject json = new JSONObject();
        try {
            JSONArray statuses = new JSONArray();
            if (media != null || idleReason != null) {
                JSONObject status = new JSONObject();
                status.put("mediaSessionId", mediaSessionId);
                status.put("playbackRate", 1);
                status.put("playerState", playerState);
                status.putOpt("idleReason", idleReason);
                status.put("currentTime", position() / 1000.0);
                // Supported commands and volume are fixed values in every status, not settings the
                // sender can change.
                status.put("supportedMediaCommands", 15);
                status.put("volume", new JSONObject().put("level", 1).put("muted", false));
                status.putOpt("media", media);
                statuses.put(status);
            }
            json.put("type", "MEDIA_STATUS");
            json.put("requestId", requestId);
            json.put("status", statuses);
        } catch (JSONException ignored) {
        }
        sendMessage(json.toString());
    }

    private void sendMessage(String message) {
        send(c.j.b.d.d.c.t.ON_MESSAGE_RECEIVED, p -> {
            p.writeString(MEDIA_NAMESPACE);
            p.writeString(message);
        });
    }
}
