// Replaces androidx.mediarouter.media.MediaRouter (and MediaRouter.RouteInfo). Plain stand-in:
// androidx mediarouter is not served here; the project only names these types.
package androidx.mediarouter.media;

public class MediaRouter {
    public static class RouteInfo {
    }
}
