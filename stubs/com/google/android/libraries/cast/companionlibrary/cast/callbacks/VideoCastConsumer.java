// Replaces the Cast Companion Library's VideoCastConsumer.
// Plain stand-in: the application and media events of a video cast manager.
package com.google.android.libraries.cast.companionlibrary.cast.callbacks;

import com.google.android.gms.cast.ApplicationMetadata;

public interface VideoCastConsumer {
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
