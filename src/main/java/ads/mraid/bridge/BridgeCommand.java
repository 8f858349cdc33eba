package ads.mraid.bridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A command an ad's script sends to the bridge: it is found by its action name and run with the
 * command's parameters against the ad's bridge context.
 */
public abstract class BridgeCommand {
    /**
     * The name a command from the ad's script is matched against.
     */
    public abstract String getAction();

    public abstract void execute(JSONObject params, BridgeContext state) throws JSONException;
}
