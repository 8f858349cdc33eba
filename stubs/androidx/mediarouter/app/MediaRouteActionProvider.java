// Replaces androidx mediarouter's androidx.mediarouter.app.MediaRouteActionProvider (not served).
// Plain stand-in: no media route exists on this machine, so the provider's item stays hidden and
// its action view is an empty, gone view.
package androidx.mediarouter.app;

import android.content.Context;
import android.view.View;

import androidx.core.view.ActionProvider;

public class MediaRouteActionProvider extends ActionProvider {
    public MediaRouteActionProvider(Context context) {
        super(context);
    }

    @Override
    public View onCreateActionView() {
        View view = new View(getContext());
        view.setVisibility(View.GONE);
        return view;
    }

    @Override
    public boolean overridesItemVisibility() {
        return true;
    }

    /** Visible only when a route is available: never here. */
    @Override
    public boolean isVisible() {
        return false;
    }
}
