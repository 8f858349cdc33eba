// Replaces Google Play services' com.google.android.gms.cast.MediaMetadata.
// Plain stand-in: a media type, string fields in a Bundle and images, with their Cast JSON form.
// Its CREATOR is the project's cast.data.MediaMetadataCreator.
package com.google.android.gms.cast;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.images.WebImage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps a media type, string fields in a Bundle and images. toJson writes metadataType, then only
 * those of the title, artist and album keys that were put, then any images. putString stores any
 * key, where the library's putString rejects an empty key or a key of another type.
 */
public final class MediaMetadata implements Parcelable {
    public static final Parcelable.Creator<MediaMetadata> CREATOR = new cast.data.MediaMetadataCreator();

    public static final int MEDIA_TYPE_MUSIC_TRACK = 3;
    public static final String KEY_TITLE = "com.google.android.gms.cast.metadata.TITLE";
    public static final String KEY_ARTIST = "com.google.android.gms.cast.metadata.ARTIST";
    public static final String KEY_ALBUM_TITLE = "com.google.android.gms.cast.metadata.ALBUM_TITLE";

    /** Field keys and their names in the Cast protocol's JSON. */
    private static final String[][] JSON_NAMES = {
            {KEY_TITLE, "title"}, {KEY_ARTIST, "artist"}, {KEY_ALBUM_TITLE, "albumName"}};

    private final List<WebImage> images;
    private final Bundle bundle;
    private final int mediaType;

    public MediaMetadata(int mediaType) {
        this(new ArrayList<>(), new Bundle(), mediaType);
    }

    public MediaMetadata(List<WebImage> images, Bundle bundle, int mediaType) {
        this.images = images != null ? images : new ArrayList<>();
        this.bundle = bundle != null ? bundle : new Bundle();
        this.mediaType = mediaType;
    }

    public void putString(String key, String value) {
        bundle.putString(key, value);
    }

    public void addImage(WebImage image) {
        images.add(image);
    }

    /** The Cast protocol's JSON form: metadataType, the known string fields and images. */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("metadataType", mediaType);
            for (String[] name : JSON_NAMES) {
                if (bundle.containsKey(name[0])) {
                    json.put(name[1], bundle.getString(name[0]));
                }
            }
            if (!images.isEmpty()) {
                JSONArray array = new JSONArray();
                for (WebImage image : images) {
                    array.put(image.toJson());
                }
                json.put("images", array);
            }
        } catch (JSONException ignored) {
        }
        return json;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeTypedList(dest, 2, images);
        SafeParcelWriter.writeBundle(dest, 3, bundle);
        SafeParcelWriter.writeInt(dest, 4, mediaType);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
