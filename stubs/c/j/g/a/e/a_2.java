// Replaces the Cast Companion Library's IMiniController under its minified name c.j.g.a.e.a_2.
// Plain stand-in: what a cast manager tells a mini controller.
package c.j.g.a.e;

import android.net.Uri;

public interface a_2 {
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
