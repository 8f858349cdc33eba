package com.calrelio.amp_library.ui.views.multisheet;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The main screen's body: the navigation content on top and the player sheet (the mini player)
 * docked below it.
 */
public class CustomMultiSheetView extends LinearLayout {

    public CustomMultiSheetView(Context context) {
        this(context, null);
    }

    public CustomMultiSheetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Vertical, so children stack in order: the content first, the player sheet below it.
        setOrientation(VERTICAL);
    }
}
