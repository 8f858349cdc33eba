package app.util;

import org.json.JSONObject;

public class JsonUtil {
    /**
     * MRAID resize properties: the size and offset in dp, where the close control goes, and
     * whether the ad may extend off screen.
     */
    public static class ResizeProperties {
        public int width;
        public int height;
        public int offsetX;
        public int offsetY;
        public String customClosePosition;
        public boolean allowOffscreen;
    }

    /**
     * Reads the properties of an MRAID resize call. Missing values read as 0, "top-right" for the
     * close position and true for allowOffscreen, as MRAID defines them.
     */
    public static ResizeProperties toResizeProperties(JSONObject json) {
        ResizeProperties properties = new ResizeProperties();
        // optInt also accepts numeric strings and truncates decimals, so "320" and 320.7 both read
        // as 320. A non-numeric value reads as 0.
        properties.width = json.optInt("width");
        properties.height = json.optInt("height");
        properties.offsetX = json.optInt("offsetX");
        properties.offsetY = json.optInt("offsetY");
        // The default is used only when the value is missing; an empty string is kept as it is.
        properties.customClosePosition = json.optString("customClosePosition", "top-right");
        properties.allowOffscreen = json.optBoolean("allowOffscreen", true);
        return properties;
    }
}
