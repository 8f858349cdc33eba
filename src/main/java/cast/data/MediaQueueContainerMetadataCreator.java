/*
 * Rebuilds a MediaQueueContainerMetadata from a SafeParcel-encoded Parcel. Field ids 2 to 6 supply
 * an int, a string, a list of MediaMetadata, a list of WebImage and a double, which go to the
 * constructor in that order. Absent fields stay 0, null or 0.0, and unknown ids are skipped.
 */
package cast.data;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaQueueContainerMetadata;
import com.google.android.gms.common.images.WebImage;

import java.util.ArrayList;

public final class MediaQueueContainerMetadataCreator
  implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel source) {
    MediaQueueContainerMetadata result;
    // End offset of this object; the loop must not read past it.
    int headerSize = SafeParcelReader.validateObjectHeader(source);
    int intValue = 0;
    ArrayList metadataList = null;
    ArrayList imageList = null;
    String text = null;
    double doubleValue = 0.0d;
    while(source.dataPosition() < headerSize) {
        int header = source.readInt();
        switch(65535 & header) {
            case 2:
                intValue = SafeParcelReader.readInt(source, header);
                break;
            case 3:
                text = SafeParcelReader.createString(source, header);
                break;
            case 4:
                // Each list element is decoded through MediaMetadata.CREATOR, and the next case
                // does the same with WebImage.CREATOR.
                metadataList = SafeParcelReader.createTypedList(source, header, MediaMetadata.CREATOR);
                break;
            case 5:
                imageList = SafeParcelReader.createTypedList(source, header, WebImage.CREATOR);
                break;
            case 6:
                doubleValue = SafeParcelReader.readDouble(source, header);
                break;
            default:
                SafeParcelReader.skipUnknownField(source, header);
                break;
        }
    }
    // Throws if reading did not finish exactly at the end offset.
    SafeParcelReader.ensureAtEnd(source, headerSize);
    result = new MediaQueueContainerMetadata(intValue, text, metadataList, imageList, doubleValue);
    return result;
  }

  @Override
  public final Object[] newArray(int size) {
    return new MediaQueueContainerMetadata[size];
  }
}
