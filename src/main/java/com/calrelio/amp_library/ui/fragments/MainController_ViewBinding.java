/*
 * Binds the controller's multi-sheet view from a layout and later clears that reference; each
 * binding can be unbound only once.
 */
package com.calrelio.amp_library.ui.fragments;

import android.view.View;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.calrelio.amp_library.ui.views.multisheet.CustomMultiSheetView;

import music.musica.musicplayer.R;

public class MainController_ViewBinding implements Unbinder {
    public MainController target;

    public MainController_ViewBinding(MainController target, View source) {
        this.target = target;

        target.multiSheetView = Utils.findRequiredViewAsType(source, R.id.multiSheetView, "field 'multiSheetView'", CustomMultiSheetView.class);
    }

    @Override
    public void unbind() {
        MainController target = this.target;
        // A second unbind call fails here, because the first call set target to null just below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.multiSheetView = null;
    }
}
