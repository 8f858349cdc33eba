// Replaces the Cast Companion Library's IMiniController.
// Plain stand-in: what a cast manager tells a mini controller.
package com.google.android.libraries.cast.companionlibrary.widgets;

import c.j.g.a.e.b_2;

import android.net.Uri;

public interface IMiniController {
    /** setPlaybackStatus(state, idleReason) */
    void a(int state, int idleReason);

    /** setVisibility */
    void a(int visibility);

    /** setTitle */
    void a(String title);

    /** setSubtitle */
    void b(String subtitle);

    /** setIcon */
    void a(Uri icon);

    /** setStreamType */
    void b(int streamType);

    /** setOnMiniControllerChangedListener */
    void a(b_2 listener);
}
