/*
 * Abstract base for named commands whose subclasses implement execute on a JSON parameter object.
 * The static ViewState constants, one per ViewStateType, and the NoOpState are shared by every
 * subclass.
 */
package ads.mraid.bridge;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseCommand {
    public String name;
    public static final ViewState loadingState = new ViewState(ViewStateType.LOADING);
    public static final ViewState defaultState = new ViewState(ViewStateType.DEFAULT);
    public static final ViewState hiddenState = new ViewState(ViewStateType.HIDDEN);
    public static final ViewState resizedState = new ViewState(ViewStateType.RESIZED);
    public static final ViewState expandedState = new ViewState(ViewStateType.EXPANDED);
    public static final NoOpState stateHolder = new NoOpState();

    public BaseCommand(String name) {
        this.name = name;
    }
    /**
     * Reading a missing or mistyped key may throw JSONException, which is passed on to the caller.
     */
    public abstract void execute(JSONObject params) throws JSONException;
}
