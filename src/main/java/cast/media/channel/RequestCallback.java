/*
 * Receives tracker outcomes: replacement by a newer request, or completion with a status code and
 * optional data.
 */
package cast.media.channel;

public interface RequestCallback {
    void onPreviousRequestReplaced(long requestId);

    void onRequestFinished(long requestId, int statusCode, Object data);
}
