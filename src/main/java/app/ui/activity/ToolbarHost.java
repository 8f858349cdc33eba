/*
 * Contract for a host that sets up a given toolbar and exposes its DrawerLayout.
 */
package app.ui.activity;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

public interface ToolbarHost {

    void setupToolbar(Toolbar toolbar);

    DrawerLayout getDrawerLayout();
}
