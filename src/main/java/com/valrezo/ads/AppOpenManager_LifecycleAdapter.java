package com.valrezo.ads;

import a.p.d_2;
import a.p.f_2;
import a.p.j_2;
import a.p.o;

public class AppOpenManager_LifecycleAdapter implements d_2 {

    public final AppOpenManager mReceiver;

    public AppOpenManager_LifecycleAdapter(AppOpenManager receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void a(j_2 owner, f_2.a_2 event, boolean onAny,
                                o logger) {
        boolean hasLogger = logger != null;
        // Calls flagged onAny are ignored. Only ON_START and ON_STOP are routed.
        if (onAny) {
            return;
        }

        if (event == f_2.a_2.ON_STOP) {
            // When a logger is passed, its check decides whether the callback runs. Without one
            // the callback always runs.
            if (!hasLogger || logger.a("onApplicationRemovedFromForeground", 1)) {
                mReceiver.onApplicationRemovedFromForeground();
            }
            return;
        }

        if (event == f_2.a_2.ON_START) {
            if (!hasLogger || logger.a("onBroughtToForeground", 1)) {
                mReceiver.onBroughtToForeground();
            }
            return;
        }

    }
}
