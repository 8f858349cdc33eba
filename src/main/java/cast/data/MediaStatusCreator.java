/*
 * Decodes a MediaStatus from a SafeParcel-encoded Parcel. The loop reads field headers until the
 * object's end offset and stores each of the 21 known ids, 2 to 22, in a local. The switch accepts
 * ids in any order, so fields may arrive unsorted. Nested values such as MediaInfo, AdBreakStatus,
 * VideoInfo, MediaLiveSeekableRange and MediaQueueData, and each MediaQueueItem in the list, are
 * built by their own CREATORs. The constructor then receives all 21 values in field-id order.
 */
package cast.data;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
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

public final class MediaStatusCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    MediaStatus result;
    // Every local starts at 0, 0.0, false or null, and that is what the constructor gets for any
    // field absent from the parcel.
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
    // validateObjectHeader checks the object header and returns the offset where this object's
    // data ends.
    int headerSize = SafeParcelReader.validateObjectHeader(parcel);
    while (parcel.dataPosition() < headerSize) {
      header = parcel.readInt();
      // The field id is the header's low 16 bits; for example, a header whose low bits equal 19
      // selects the AdBreakStatus case.
      switch (65535 & header) {
        case 2:
            mediaInfo = SafeParcelReader.createParcelable(parcel, header, MediaInfo.CREATOR);
            break;
        case 3:
            mediaSessionId = SafeParcelReader.readLong(parcel, header);
            break;
        case 4:
            playerState = SafeParcelReader.readInt(parcel, header);
            break;
        case 5:
            playbackRate = SafeParcelReader.readDouble(parcel, header);
            break;
        case 6:
            idleReason = SafeParcelReader.readInt(parcel, header);
            break;
        case 7:
            loadingItemId = SafeParcelReader.readInt(parcel, header);
            break;
        case 8:
            // Fields 8 and 9 are read as two separate longs, while field 21 below carries a
            // MediaLiveSeekableRange object of its own.
            liveSeekableRangeStart = SafeParcelReader.readLong(parcel, header);
            break;
        case 9:
            liveSeekableRangeEnd = SafeParcelReader.readLong(parcel, header);
            break;
        case 10:
            volume = SafeParcelReader.readDouble(parcel, header);
            break;
        case 11:
            muted = SafeParcelReader.readBoolean(parcel, header);
            break;
        case 12:
            activeTrackIds = SafeParcelReader.createLongArray(parcel, header);
            break;
        case 13:
            currentItemId = SafeParcelReader.readInt(parcel, header);
            break;
        case 14:
            preloadedItemId = SafeParcelReader.readInt(parcel, header);
            break;
        case 15:
            customData = SafeParcelReader.createString(parcel, header);
            break;
        case 16:
            repeatMode = SafeParcelReader.readInt(parcel, header);
            break;
        case 17:
            // Each list element is decoded with MediaQueueItem.CREATOR; an absent field leaves
            // items null, not an empty list.
            items = SafeParcelReader.createTypedList(parcel, header, MediaQueueItem.CREATOR);
            break;
        case 18:
            queuePaused = SafeParcelReader.readBoolean(parcel, header);
            break;
        case 19:
            adBreakStatus = SafeParcelReader.createParcelable(parcel, header, AdBreakStatus.CREATOR);
            break;
        case 20:
            videoInfo = SafeParcelReader.createParcelable(parcel, header, VideoInfo.CREATOR);
            break;
        case 21:
            liveSeekableRange = SafeParcelReader.createParcelable(parcel, header, MediaLiveSeekableRange.CREATOR);
            break;
        case 22:
            mediaQueueData = SafeParcelReader.createParcelable(parcel, header, MediaQueueData.CREATOR);
            break;
        default:
            // Ids outside 2 to 22 are skipped by their encoded length, so later fields still line
            // up.
            SafeParcelReader.skipUnknownField(parcel, header);
            break;
      }
    }
    // Throws unless the position is exactly at headerSize after the loop.
    SafeParcelReader.ensureAtEnd(parcel, headerSize);
    result = new MediaStatus(mediaInfo, mediaSessionId, playerState, playbackRate, idleReason, loadingItemId, liveSeekableRangeStart, liveSeekableRangeEnd, volume, muted, activeTrackIds, currentItemId, preloadedItemId, customData, repeatMode, items, queuePaused, adBreakStatus, videoInfo, liveSeekableRange, mediaQueueData);
    return result;
  }

  @Override
  public final Object[] newArray (int size) {
    return new MediaStatus[size];
  }
}
