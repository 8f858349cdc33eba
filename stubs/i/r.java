// Replaces okhttp3's HttpUrl under its minified name i.r.
// Working replacement on java.net.URI: the encoded path and query.
package i;

import java.net.URI;

public final class r {
    private final URI uri;

    public r(String url) {
        this.uri = URI.create(url);
    }

    /** encodedPath(): "/" when the URL has no path. */
    public String b() {
        String path = uri.getRawPath();
        return path == null || path.isEmpty() ? "/" : path;
    }

    /** encodedQuery(): null when the URL has no query. */
    public String d() {
        return uri.getRawQuery();
    }
}
