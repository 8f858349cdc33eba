/*
 * Sends an EDIT_TRACKS_INFO request carrying the stored TextTrackStyle over the owner's
 * MediaControlChannel. It then registers the operation's callback with the channel's edit-tracks
 * tracker under the new request id.
 */
package cast.data;

import cast.media.channel.MediaControlChannel;
import cast.media.channel.NoStatusException;
import cast.media.channel.RequestCallback;

import com.google.android.gms.cast.RemoteMediaPlayer;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.cast.TextTrackStyle;

import org.json.JSONException;
import org.json.JSONObject;

public final class EditTracksInfoOperation extends RemoteMediaPlayer.e_2 {
  public final RemoteMediaPlayer owner;
  public final TextTrackStyle trackStyle;

  public EditTracksInfoOperation(RemoteMediaPlayer owner, GoogleApiClient client, TextTrackStyle textTrackStyle) {
    // The superclass is an inner class of RemoteMediaPlayer, so its constructor needs owner as the
    // enclosing instance.
    owner.super(client);
    this.owner = owner;
    this.trackStyle = textTrackStyle;
  }
  
  @Override
  public final void a(c.j.b.d.d.c.t client) throws NoStatusException {
    MediaControlChannel mediaChannel = owner.b;
    RequestCallback callback = this.r;
    TextTrackStyle style = this.trackStyle;
    // A null style fails here, before a request id is generated or anything is sent.
    if (style == null) {
      throw new IllegalArgumentException("trackStyle cannot be null");
    }
    JSONObject object = new JSONObject();
    long requestId = mediaChannel.generateRequestId();
    try {
      object.put("requestId", requestId);
      object.put("type", "EDIT_TRACKS_INFO");
      object.put("textTrackStyle", style.h());
      object.put("mediaSessionId", mediaChannel.getMediaSessionId());
    } catch (JSONException e) {}
    mediaChannel.sendMessage(object.toString(), requestId, null);
    // Registered under the same requestId the message carries, so the tracker and the sent message
    // share one id.
    mediaChannel.editTracksTracker.startRequest(requestId, callback);
  }
}
