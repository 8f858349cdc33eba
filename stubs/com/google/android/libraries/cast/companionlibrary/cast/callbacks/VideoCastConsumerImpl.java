// Replaces the Cast Companion Library's VideoCastConsumerImpl.
// Plain stand-in: every event of a video cast manager, each doing nothing unless overridden.
package com.google.android.libraries.cast.companionlibrary.cast.callbacks;

import com.google.android.gms.cast.ApplicationMetadata;

public abstract class VideoCastConsumerImpl extends BaseCastConsumerImpl implements VideoCastConsumer {
    @Override
    public void a(ApplicationMetadata metadata, String sessionId, boolean wasLaunched) {
    }

    @Override
    public boolean c(int errorCode) {
        return true;
    }

    @Override
    public void d(int errorCode) {
    }

    @Override
    public void e(int errorCode) {
    }

    @Override
    public void c() {
    }

    @Override
    public void b() {
    }

    @Override
    public void a(String message) {
    }

    @Override
    public void b(String appStatus) {
    }

    @Override
    public void a(double value, boolean isMute) {
    }
}
