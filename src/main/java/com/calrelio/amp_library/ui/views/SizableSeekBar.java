/*
 * Adds nothing to AppCompatSeekBar; its three constructors pass their arguments unchanged to the
 * matching super constructors, so layouts can inflate it with or without a style attribute.
 */
package com.calrelio.amp_library.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * Seek bar of the equalizer screen's layouts.
 */
public class SizableSeekBar extends AppCompatSeekBar {

    public SizableSeekBar(Context context) {
        super(context);
    }

    public SizableSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SizableSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
