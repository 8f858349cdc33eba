package app.ui.activity;

import androidx.appcompat.widget.Toolbar;

/**
 * Implemented by hosts that accept a toolbar supplied by their content.
 */
public interface ToolbarHost {

    void setToolbar(Toolbar toolbar);
}
