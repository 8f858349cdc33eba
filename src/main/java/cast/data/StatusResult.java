/*
 * Wraps a Status so it can be returned where a RemoteMediaPlayer.PlayerResult is expected.
 */
package cast.data;

import com.google.android.gms.cast.RemoteMediaPlayer;
import com.google.android.gms.common.api.Status;

public final class StatusResult implements RemoteMediaPlayer.PlayerResult {

    /**
     * Returned as-is by getStatus. Null is stored without a check.
     */
    public final Status status;

    public StatusResult(Status status) {
        this.status = status;
    }

    @Override
    public final Status getStatus() {
        return this.status;
    }
}
