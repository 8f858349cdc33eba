/*
 * RelativeLayout that lets one listener watch every key event passing through it. The listener is
 * told about each event first, and normal dispatch then runs unchanged. The listener cannot
 * consume or change the event. Setting the listener to null stops the calls.
 */
package com.valrezo.tools.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class FixedRelativeLayout extends RelativeLayout {
    /**
     * Single listener; a new call to setDispatchKeyEventListener replaces the old one.
     */
    public KeyEventListener keyEventListener;

    public FixedRelativeLayout(Context context) {
        super(context);
    }

    public FixedRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    public void setDispatchKeyEventListener(KeyEventListener keyEventListener) {
        this.keyEventListener = keyEventListener;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The listener sees the event before child views; its handling does not affect the value
        // returned below.
        if (keyEventListener != null) {
            keyEventListener.onKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    public interface KeyEventListener {
        void onKeyEvent(KeyEvent event);
    }

}
