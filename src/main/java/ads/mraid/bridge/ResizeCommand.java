/*
 * Handles the bridge action "resize" by converting its JSON params with JsonUtil into resize
 * properties and passing them to the BridgeContext.
 */
package ads.mraid.bridge;

import app.util.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ResizeCommand extends BridgeCommand {

    public static String actionName() { return "resize"; }

    @Override
    public String getAction() { return actionName(); }

    @Override
    public void execute(final JSONObject params, final BridgeContext state) throws JSONException {
        state.resize(JsonUtil.toResizeProperties(params));
    }

}
