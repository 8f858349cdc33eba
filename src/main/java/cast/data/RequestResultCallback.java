/*
 * Turns the outcome of a remote media request into a result on a pending RemoteMediaPlayer result.
 * When a request finishes, it wraps the status code and any custom data in a CustomDataResult.
 * When a request is replaced, it reports status 2103 in a StatusResult. In both paths the
 * IllegalStateException thrown when a result was already set is logged, not rethrown.
 */
package cast.data;

import android.util.Log;

import com.google.android.gms.cast.RemoteMediaPlayer;
import com.google.android.gms.common.api.Status;

import cast.media.channel.MediaCustomData;
import cast.media.channel.RequestCallback;

public final class RequestResultCallback implements RequestCallback {

    /**
     * Pending result that receives the outcome of the request.
     */
    public final RemoteMediaPlayer.e_2 result;

    public RequestResultCallback(RemoteMediaPlayer.e_2 result, RemoteMediaPlayer player) {
        this.result = result;
    }

    @Override
    public final void onRequestFinished(long requestId, int statusCode, Object data) {
        MediaCustomData customDataHolder;
        // Data of any other type, including null, yields no custom data.
        if (data instanceof MediaCustomData) {
            customDataHolder = (MediaCustomData) data;
        } else {
            customDataHolder = null;
        }

        try {
            // Status is built from the raw code with a null message. The custom data is read from
            // the holder only when one was found.
            this.result.a(new RemoteMediaPlayer.CustomDataResult(new Status(statusCode, null), customDataHolder != null ? customDataHolder.customData : null));
        } catch (IllegalStateException exception) {
            // A second completion for the same pending result ends here and is logged under the
            // RemoteMediaPlayer tag.
            Log.e("RemoteMediaPlayer", "Result already set when calling onRequestCompleted", exception);
        }
    }

    @Override
    public final void onPreviousRequestReplaced(long requestId) {
        try {
            // A replaced request always reports code 2103. requestId does not affect the result.
            this.result.a(new StatusResult(new Status(2103, null)));
        } catch (IllegalStateException exception) {
            Log.e("RemoteMediaPlayer", "Result already set when calling onRequestReplaced", exception);
        }
    }
}
