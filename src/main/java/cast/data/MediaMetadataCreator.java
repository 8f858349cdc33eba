package cast.data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.common.images.WebImage;

import java.util.ArrayList;

import support.util.ParcelHelper;

/**
 * Reads MediaMetadata: an image list (id 2), a Bundle (id 3) and an int media type (id 4).
 */
public final class MediaMetadataCreator implements Parcelable.Creator<MediaMetadata> {
    public MediaMetadataCreator() {
    }

    @Override
    public MediaMetadata createFromParcel(Parcel parcel) {
        int end = ParcelHelper.readHeader(parcel);
        ArrayList imagesList = null;
        Bundle metadata = null;
        // mediaType is 0 when field 4 is absent. The list and Bundle stay null, not empty.
        int mediaType = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch (65535 & header) {
                case 2:
                    imagesList = ParcelHelper.readTypedList(parcel, header, WebImage.CREATOR);
                    break;
                case 3:
                    metadata = ParcelHelper.readBundle(parcel, header);
                    break;
                case 4:
                    mediaType = ParcelHelper.readInt(parcel, header);
                    break;
                default:
                    ParcelHelper.skipField(parcel, header);
                    break;
            }
        }
        ParcelHelper.checkEnd(parcel, end);
        return new MediaMetadata(imagesList, metadata, mediaType);
    }

    public MediaMetadata[] newArray(int i) {
        return new MediaMetadata[i];
    }
}
