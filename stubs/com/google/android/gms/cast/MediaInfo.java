// Replaces Google Play services' com.google.android.gms.cast.MediaInfo.
// Plain stand-in: a media item to cast (fields 2 to 16). The project reads field f (stream
// duration) and calls h() (toJson), as the minified library exposed them.
// Its CREATOR is the project's cast.data.MediaInfoCreator.
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unlike the library class, which has getters for its fields, only getContentId and the public
 * duration f can be read here.
 */
public final class MediaInfo implements Parcelable {
    public static final Parcelable.Creator<MediaInfo> CREATOR = new cast.data.MediaInfoCreator();

    public static final int STREAM_TYPE_INVALID = -1;
    public static final int STREAM_TYPE_BUFFERED = 1;
    private static final String[] STREAM_TYPES = {"NONE", "BUFFERED", "LIVE"};

    private final String contentId;
    private int streamType;
    private String contentType;
    private MediaMetadata metadata;
    /** streamDuration, in milliseconds (-1 when unknown) */
    public long f;
    private List<MediaTrack> mediaTracks;
    private final TextTrackStyle textTrackStyle;
    private final String customDataJson;
    private final List<AdBreakInfo> adBreaks;
    private final List<AdBreakClipInfo> adBreakClips;
    private final String entity;
    private final VastAdsRequest vmapAdsRequest;
    private final long startAbsoluteTime;
    private final String contentUrl;
    private final String hlsSegmentFormat;

    public MediaInfo(String contentId, int streamType, String contentType, MediaMetadata metadata,
            long streamDuration, List<MediaTrack> mediaTracks, TextTrackStyle textTrackStyle, String customDataJson,
            List<AdBreakInfo> adBreaks, List<AdBreakClipInfo> adBreakClips, String entity,
            VastAdsRequest vmapAdsRequest, long startAbsoluteTime, String contentUrl, String hlsSegmentFormat) {
        this.contentId = contentId;
        this.streamType = streamType;
        this.contentType = contentType;
        this.metadata = metadata;
        this.f = streamDuration;
        this.mediaTracks = mediaTracks;
        this.textTrackStyle = textTrackStyle;
        this.customDataJson = customDataJson;
        this.adBreaks = adBreaks;
        this.adBreakClips = adBreakClips;
        this.entity = entity;
        this.vmapAdsRequest = vmapAdsRequest;
        this.startAbsoluteTime = startAbsoluteTime;
        this.contentUrl = contentUrl;
        this.hlsSegmentFormat = hlsSegmentFormat;
    }

    /**
     * Only four setters exist, whereas the library's Builder also sets stream duration, custom
     * data, text track style, content URL and more; those fields keep the constructor's defaults,
     * such as -1 for the duration.
     */
    public static class Builder {
        private final MediaInfo info;

        public Builder(String contentId) {
            info = new MediaInfo(contentId, STREAM_TYPE_INVALID, null, null, -1L, null, null, null, null, null,
                    null, null, -1L, null, null);
        }

        public Builder setContentType(String contentType) {
            info.contentType = contentType;
            return this;
        }

        public Builder setMetadata(MediaMetadata metadata) {
            info.metadata = metadata;
            return this;
        }

        public Builder setStreamType(int streamType) {
            if (streamType < STREAM_TYPE_INVALID || streamType > 2) {
                throw new IllegalArgumentException("invalid stream type");
            }
            info.streamType = streamType;
            return this;
        }

        public Builder setMediaTracks(List<MediaTrack> mediaTracks) {
            info.mediaTracks = mediaTracks;
            return this;
        }

        public MediaInfo build() {
            return info;
        }
    }

    public String getContentId() {
        return contentId;
    }

    /** toJson: the media item as the Cast protocol sends it. */
    public JSONObject h() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("contentId", contentId);
            json.putOpt("contentUrl", contentUrl);
            json.put("streamType", streamType >= 0 && streamType < STREAM_TYPES.length
                    ? STREAM_TYPES[streamType] : "NONE");
            json.putOpt("contentType", contentType);
            if (metadata != null) {
                json.put("metadata", metadata.toJson());
            }
            json.put("duration", f <= -1L ? JSONObject.NULL : (Object) (f / 1000.0));
            if (mediaTracks != null) {
                JSONArray tracks = new JSONArray();
                for (MediaTrack track : mediaTracks) {
                    tracks.put(track.toJson());
                }
                json.put("tracks", tracks);
            }
            if (textTrackStyle != null) {
                json.put("textTrackStyle", textTrackStyle.h());
            }
            json.putOpt("customData", c.j.b.d.d.c.a_2.a(customDataJson));
            json.putOpt("entity", entity);
            json.putOpt("hlsSegmentFormat", hlsSegmentFormat);
            if (startAbsoluteTime != -1L) {
                json.put("startAbsoluteTime", startAbsoluteTime / 1000.0);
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
        SafeParcelWriter.writeString(dest, 2, contentId);
        SafeParcelWriter.writeInt(dest, 3, streamType);
        SafeParcelWriter.writeString(dest, 4, contentType);
        SafeParcelWriter.writeParcelable(dest, 5, metadata, flags);
        SafeParcelWriter.writeLong(dest, 6, f);
        SafeParcelWriter.writeTypedList(dest, 7, mediaTracks);
        SafeParcelWriter.writeParcelable(dest, 8, textTrackStyle, flags);
        SafeParcelWriter.writeString(dest, 9, customDataJson);
        SafeParcelWriter.writeTypedList(dest, 10, adBreaks);
        SafeParcelWriter.writeTypedList(dest, 11, adBreakClips);
        SafeParcelWriter.writeString(dest, 12, entity);
        SafeParcelWriter.writeParcelable(dest, 13, vmapAdsRequest, flags);
        SafeParcelWriter.writeLong(dest, 14, startAbsoluteTime);
        SafeParcelWriter.writeString(dest, 15, contentUrl);
        SafeParcelWriter.writeString(dest, 16, hlsSegmentFormat);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
