/*
 * Rebuilds a MediaMetadata from a SafeParcel-encoded Parcel. It reads an image list, a Bundle and
 * an int media type by field id until the object's end, skips unknown ids, and then constructs the
 * result.
 */
package cast.data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.common.images.WebImage;

import java.util.ArrayList;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class MediaMetadataCreator implements Parcelable.Creator<MediaMetadata> {
    public MediaMetadataCreator() {
    }

    @Override
    public MediaMetadata createFromParcel(Parcel parcel) {
        // Returns the end position of this object's data. The loop stops there.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        ArrayList imagesList = null;
        Bundle metadata = null;
        // Defaults to 0 when id 4 is absent. The list and the Bundle default to null.
        int mediaType = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch (65535 & header) {
                case 2:
                    // Each image is decoded through WebImage.CREATOR. A null-marked field leaves
                    // imagesList as null.
                    imagesList = SafeParcelReader.createTypedList(parcel, header, WebImage.CREATOR);
                    break;
                case 3:
                    // The Bundle is read whole from the field's bytes and passed on as the second
                    // argument.
                    metadata = SafeParcelReader.createBundle(parcel, header);
                    break;
                case 4:
                    mediaType = SafeParcelReader.readInt(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Argument order matches id order 2, 3, 4.
        return new MediaMetadata(imagesList, metadata, mediaType);
    }

    public MediaMetadata[] newArray(int i) {
        return new MediaMetadata[i];
    }
}
