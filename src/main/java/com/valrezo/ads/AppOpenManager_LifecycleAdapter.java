/*
 * Forwards process lifecycle events to an AppOpenManager: ON_START calls onBroughtToForeground and
 * ON_STOP calls onApplicationRemovedFromForeground, each subject to the logger's approveCall when
 * a MethodCallsLogger is given; every other event does nothing.
 */
package com.valrezo.ads;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppOpenManager_LifecycleAdapter implements GeneratedAdapter {

    public final AppOpenManager mReceiver;

    public AppOpenManager_LifecycleAdapter(AppOpenManager receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
                                MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // The receiver has no ON_ANY handlers, so the onAny pass returns without calling anything.
        if (onAny) {
            return;
        }

        if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("onApplicationRemovedFromForeground", 1)) {
                mReceiver.onApplicationRemovedFromForeground();
            }
            return;
        }

        if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("onBroughtToForeground", 1)) {
                mReceiver.onBroughtToForeground();
            }
            return;
        }

    }
}
