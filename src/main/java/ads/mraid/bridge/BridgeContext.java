package ads.mraid.bridge;

import android.view.View;

import app.util.JsonUtil;

/**
 * What a bridge command acts on: the ad view hosting the ad, and the answers and actions the
 * ad's controller carries out.
 */
public abstract class BridgeContext {
    /**
     * The view the ad is hosted in. It is fixed at construction and is the only state this base
     * class holds.
     */
    public final View host;

    public BridgeContext(View host) {
        this.host = host;
    }

    /** Reports the command as failed to the ad's script. */
    public abstract void fail(String action, String message);

    /** Tells the ad's script that the command has finished. */
    public abstract void complete(String action);

    /** Reports the command as done. */
    public abstract void succeed();

    public abstract void resize(JsonUtil.ResizeProperties properties);

    public abstract void unload();
}
