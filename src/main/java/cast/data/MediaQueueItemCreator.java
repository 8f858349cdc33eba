/*
 * Rebuilds a MediaQueueItem from a SafeParcel-encoded Parcel. Field ids 2 to 9 supply a nested
 * MediaInfo, an int, a boolean, three doubles, a long array and a string, and these reach the
 * constructor in id order. Unknown ids are skipped and absent ones keep their defaults.
 */
package cast.data;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaQueueItem;

public final class MediaQueueItemCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel source) {
    MediaQueueItem result;
    String str = null;
    // End offset of this object within the Parcel; the loop reads headers only while the position
    // is below it.
    int headerSize= SafeParcelReader.validateObjectHeader(source);
    double firstDouble = 0.0;
    double secondDouble = 0.0;
    double thirdDouble = 0.0;
    long[] longValues = null;
    int intValue = 0;
    MediaInfo mediaInfo = null;
    boolean flag = false;
    while(source.dataPosition() < headerSize) {
        int header = source.readInt();
        switch(65535 & header) {
            case 2:
                // The MediaInfo is decoded by its own CREATOR and stays null when field 2 is
                // absent.
                mediaInfo = SafeParcelReader.createParcelable(source, header, MediaInfo.CREATOR);
                break;
            case 3:
                intValue = SafeParcelReader.readInt(source, header);
                break;
            case 4:
                flag = SafeParcelReader.readBoolean(source, header);
                break;
            case 5:
                firstDouble = SafeParcelReader.readDouble(source, header);
                break;
            case 6:
                secondDouble = SafeParcelReader.readDouble(source, header);
                break;
            case 7:
                thirdDouble = SafeParcelReader.readDouble(source, header);
                break;
            case 8:
                // A missing field 8 leaves the array null rather than empty.
                longValues = SafeParcelReader.createLongArray(source, header);
                break;
            case 9:
                str = SafeParcelReader.createString(source, header);
                break;
            default:
                SafeParcelReader.skipUnknownField(source, header);
                break;
        }
    }
    // Throws when the last field did not end exactly at headerSize.
    SafeParcelReader.ensureAtEnd(source, headerSize);
    result = new MediaQueueItem(mediaInfo, intValue, flag, firstDouble, secondDouble, thirdDouble, longValues, str);
    return result;
  }

  @Override
  public final Object[] newArray(int size) {
      return new MediaQueueItem[size];
  }
}
