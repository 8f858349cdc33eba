// Replaces Google Mobile Ads' internal adapter that hands full-screen events to a
// FullScreenContentCallback, under its minified name c.j.b.d.i.a.gh2.
// Plain stand-in: keeps the callback.
package c.j.b.d.i.a;

import com.google.android.gms.ads.FullScreenContentCallback;

public final class gh2 {
    /**
     * Kept but never called, unlike the library's adapter, which forwards full-screen events to
     * it.
     */
    private final FullScreenContentCallback callback;

    public gh2(FullScreenContentCallback callback) {
        this.callback = callback;
    }
}
