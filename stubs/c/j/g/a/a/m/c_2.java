// Replaces the Cast Companion Library's VideoCastConsumer under its minified name c.j.g.a.a.m.c_2.
// Plain stand-in: the application and media events of a video cast manager.
package c.j.g.a.a.m;

import com.google.android.gms.cast.ApplicationMetadata;

public interface c_2 {
    /** onApplicationConnected */
    void a(ApplicationMetadata metadata, String sessionId, boolean wasLaunched);

    /** onApplicationConnectionFailed; true lets the manager handle the failure */
    boolean c(int errorCode);

    /** onApplicationStopFailed */
    void d(int errorCode);

    /** onApplicationDisconnected */
    void e(int errorCode);

    /** onRemoteMediaPlayerStatusUpdated */
    void c();

    /** onRemoteMediaPlayerMetadataUpdated */
    void b();

    /** onDataMessageReceived */
    void a(String message);

    /** onApplicationStatusChanged */
    void b(String appStatus);

    /** onVolumeChanged */
    void a(double value, boolean isMute);
}
