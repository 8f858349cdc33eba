package cast.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.cast.AdBreakStatus;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLiveSeekableRange;
import com.google.android.gms.cast.MediaQueueData;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.VideoInfo;

import java.util.ArrayList;

/**
 * Rebuilds a MediaStatus from tagged parcel fields; any tag not present keeps its default, which
 * is zero, false or null.
 */
public final class MediaStatusCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    MediaStatus result;
    MediaInfo mediaInfo = null;
    long mediaSessionId = 0L;
    int playerState = 0;
    int idleReason = 0;
    int loadingItemId = 0;
    long liveSeekableRangeStart = 0L;
    long liveSeekableRangeEnd = 0L;
    double playbackRate = 0.0d;
    double volume = 0.0d;
    boolean muted = false;
    long[] activeTrackIds = null;
    int currentItemId = 0;
    int preloadedItemId = 0;
    int repeatMode = 0;
    boolean queuePaused = false;
    String customData = null;
    ArrayList<MediaQueueItem> items = null;
    AdBreakStatus adBreakStatus = null;
    VideoInfo videoInfo = null;
    MediaLiveSeekableRange liveSeekableRange = null;
    MediaQueueData mediaQueueData = null;
    int header;
    int headerSize = a.b0.t.b(parcel);
    while (parcel.dataPosition() < headerSize) {
      header = parcel.readInt();
      // Switch on the low 16 bits of the header, which hold the tag.
      switch (65535 & header) {
        case 2:
            mediaInfo = a.b0.t.a(parcel, header, MediaInfo.CREATOR);
            break;
        case 3:
            mediaSessionId = a.b0.t.n(parcel, header);
            break;
        case 4:
            playerState = a.b0.t.m(parcel, header);
            break;
        case 5:
            // Playback rate is tag 5 but is passed after the player state; the constructor order
            // differs from tag order.
            playbackRate = a.b0.t.j(parcel, header);
            break;
        case 6:
            idleReason = a.b0.t.m(parcel, header);
            break;
        case 7:
            loadingItemId = a.b0.t.m(parcel, header);
            break;
        case 8:
            liveSeekableRangeStart = a.b0.t.n(parcel, header);
            break;
        case 9:
            liveSeekableRangeEnd = a.b0.t.n(parcel, header);
            break;
        case 10:
            volume = a.b0.t.j(parcel, header);
            break;
        case 11:
            muted = a.b0.t.h(parcel, header);
            break;
        case 12:
            // Reads a long array; this c overload takes no creator.
            activeTrackIds = a.b0.t.c(parcel, header);
            break;
        case 13:
            currentItemId = a.b0.t.m(parcel, header);
            break;
        case 14:
            preloadedItemId = a.b0.t.m(parcel, header);
            break;
        case 15:
            // Tag 15 is read before repeat mode, tag 16, yet the constructor takes customData
            // first too, so keep both in step.
            customData = a.b0.t.d(parcel, header);
            break;
        case 16:
            repeatMode = a.b0.t.m(parcel, header);
            break;
        case 17:
            items = a.b0.t.c(parcel, header, MediaQueueItem.CREATOR);
            break;
        case 18:
            queuePaused = a.b0.t.h(parcel, header);
            break;
        case 19:
            adBreakStatus = a.b0.t.a(parcel, header, AdBreakStatus.CREATOR);
            break;
        case 20:
            videoInfo = a.b0.t.a(parcel, header, VideoInfo.CREATOR);
            break;
        case 21:
            liveSeekableRange = a.b0.t.a(parcel, header, MediaLiveSeekableRange.CREATOR);
            break;
        case 22:
            mediaQueueData = a.b0.t.a(parcel, header, MediaQueueData.CREATOR);
            break;
        // Unknown tags are skipped so parcels with newer fields still read.
        default:
            a.b0.t.p(parcel, header);
            break;
      }
    }
    // Verifies the position ended exactly at the computed end.
    a.b0.t.g(parcel, headerSize);
    // The argument order must match the MediaStatus constructor exactly; many adjacent fields
    // share a type and a swap would still compile.
    result = new MediaStatus(mediaInfo, mediaSessionId, playerState, playbackRate, idleReason, loadingItemId, liveSeekableRangeStart, liveSeekableRangeEnd, volume, muted, activeTrackIds, currentItemId, preloadedItemId, customData, repeatMode, items, queuePaused, adBreakStatus, videoInfo, liveSeekableRange, mediaQueueData);
    return result;
  }

  @Override
  public final Object[] newArray (int size) {
    return new MediaStatus[size];
  }
}
