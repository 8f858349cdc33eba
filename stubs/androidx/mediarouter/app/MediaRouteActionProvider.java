// Replaces androidx mediarouter's androidx.mediarouter.app.MediaRouteActionProvider (not served).
// Working stand-in for the local Cast device stand-in: the only routes are the local Cast devices
// present (there is no discovery), so the provider's item shows while one is present; its button
// opens a chooser listing them, and choosing one hands it to the route listener that the cast
// manager's addMediaRouterButton sets, as the selection of a route would.
package androidx.mediarouter.app;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import androidx.core.view.ActionProvider;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.LocalCastDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class MediaRouteActionProvider extends ActionProvider {
    /** Hears the device chosen in the chooser. */
    public Consumer<CastDevice> routeListener;

    public MediaRouteActionProvider(Context context) {
        super(context);
    }

    @Override
    public View onCreateActionView() {
        // A plain labelled button, where the library creates a MediaRouteButton; a click opens the
        // chooser below.
        Button button = new Button(getContext(), null, android.R.attr.borderlessButtonStyle);
        button.setText("Cast");
        button.setOnClickListener(view -> showChooser());
        return button;
    }

    @Override
    public boolean onPerformDefaultAction() {
        showChooser();
        return true;
    }

    /** The chooser: the present devices by name. */
    public void showChooser() {
        List<CastDevice> devices = new ArrayList<>();
        for (LocalCastDevice device : LocalCastDevice.present()) {
            devices.add(device.castDevice);
        }
        String[] names = new String[devices.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = devices.get(i).getFriendlyName();
        }
        new AlertDialog.Builder(getContext())
                .setTitle("Cast to")
                .setItems(names, (dialog, which) -> {
                    if (routeListener != null) {
                        routeListener.accept(devices.get(which));
                    }
                })
                .show();
    }

    @Override
    public boolean overridesItemVisibility() {
        return true;
    }

    /** Visible while a route (a local Cast device) is present. */
    @Override
    public boolean isVisible() {
        return !LocalCastDevice.present().isEmpty();
    }
}
