package ads.mraid.bridge;

/** An ad view's MRAID state. */
public class ViewState {
    /**
     * Fixed at construction, so a change of state needs a new ViewState.
     */
    public final ViewStateType type;

    public ViewState(ViewStateType type) {
        this.type = type;
    }
}
