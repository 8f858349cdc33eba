/*
 * Holder for a customData JSON object, possibly null.
 */
package cast.media.channel;

import org.json.JSONObject;

public final class MediaCustomData {
    public JSONObject customData;
}
