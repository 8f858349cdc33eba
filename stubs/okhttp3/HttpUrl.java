// Replaces okhttp3's HttpUrl.
// Working replacement on java.net.URI: the encoded path and query.
package okhttp3;

import java.net.URI;

public final class HttpUrl {
    private final URI uri;

    private HttpUrl(String url) {
        this.uri = URI.create(url);
    }

    public static HttpUrl get(String url) {
        return new HttpUrl(url);
    }

    /** "/" when the URL has no path. */
    public String encodedPath() {
        String path = uri.getRawPath();
        return path == null || path.isEmpty() ? "/" : path;
    }

    /** null when the URL has no query. */
    public String encodedQuery() {
        return uri.getRawQuery();
    }
}
