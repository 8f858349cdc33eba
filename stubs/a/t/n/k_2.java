// Replaces androidx.mediarouter.media.MediaRouter (and MediaRouter.RouteInfo as k_2.h_2) under
// minified names. Plain stand-in: androidx mediarouter is not served here; the project only
// names these types.
package a.t.n;

public class k_2 {

    /** MediaRouter.RouteInfo. */
    public static class h_2 {
    }
}
