/*
 * Decodes a MediaQueueData from a SafeParcel-encoded Parcel. Field ids 2 to 10 map to three
 * strings, three ints, a nested MediaQueueContainerMetadata, a list of MediaQueueItem and a long,
 * and the constructor receives them in field-id order. The nested values are built by their own
 * CREATORs, so this one call also decodes every nested item.
 */
package cast.data;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.cast.MediaQueueContainerMetadata;
import com.google.android.gms.cast.MediaQueueData;
import com.google.android.gms.cast.MediaQueueItem;

import java.util.ArrayList;

public final class MediaQueueDataCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel source) {
    MediaQueueData result;
    String firstString = null;
    String secondString = null;
    int firstInt = 0;
    String thirdString = null;
    MediaQueueContainerMetadata containerMetadata = null;
    int secondInt = 0;
    ArrayList queueItems = null;
    long longValue = 0L;
    // End offset of this object's fields, used as the loop bound and for the final check.
    int headerSize = SafeParcelReader.validateObjectHeader(source);
    int thirdInt = 0;
    while (source.dataPosition() < headerSize) {
      int header = source.readInt();
        // Masking with 65535 keeps the low 16 bits, which are the field id; the full header still
        // goes to the reader so it can find the field's size.
        switch (65535 & header) {
            case 2:
                firstString = SafeParcelReader.createString(source, header);
                break;
            case 3:
                secondString = SafeParcelReader.createString(source, header);
                break;
            case 4:
                firstInt = SafeParcelReader.readInt(source, header);
                break;
            case 5:
                thirdString = SafeParcelReader.createString(source, header);
                break;
            case 6:
                // Reads a nested object whose fields are decoded by
                // MediaQueueContainerMetadata.CREATOR; a parcel without field 6 leaves it null.
                containerMetadata = SafeParcelReader.createParcelable(source, header, MediaQueueContainerMetadata.CREATOR);
                break;
            case 7:
                secondInt = SafeParcelReader.readInt(source, header);
                break;
            case 8:
                queueItems = SafeParcelReader.createTypedList(source, header, MediaQueueItem.CREATOR);
                break;
            case 9:
                thirdInt = SafeParcelReader.readInt(source, header);
                break;
            case 10:
                longValue = SafeParcelReader.readLong(source, header);
                break;
            default:
                SafeParcelReader.skipUnknownField(source, header);
                break;
        }
    }
    // Fails if the fields did not end exactly at headerSize.
    SafeParcelReader.ensureAtEnd(source, headerSize);
    result = new MediaQueueData(firstString, secondString, firstInt, thirdString, containerMetadata, secondInt, queueItems, thirdInt, longValue);
    return result;
  }

  @Override
  public final Object[] newArray(int size) {
    return new MediaQueueData[size];
  }
}
