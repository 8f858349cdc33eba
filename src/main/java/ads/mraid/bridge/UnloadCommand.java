/*
 * Handles the bridge action "unload" by calling unload on the BridgeContext; the params object is
 * not read.
 */
package ads.mraid.bridge;

import org.json.JSONException;
import org.json.JSONObject;

public class UnloadCommand extends BridgeCommand {

    public static String actionName() {
        return "unload";
    }

    @Override
    public String getAction() {
        return actionName();
    }

    @Override
    public void execute(final JSONObject params, final BridgeContext state) throws JSONException {
        state.unload();
    }

}
