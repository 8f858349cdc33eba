/*
 * A FrameLayout that can be pinned to one height: after setExactHeightPx, onMeasure replaces any
 * parent height spec of another size with an EXACTLY spec, while the default -1 leaves measuring
 * unchanged.
 */
package com.valrezo.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

public class ExactHeightAdFrameLayout extends FrameLayout {
    public ExactHeightAdFrameLayout(Context context) {
        super(context);
    }

    public ExactHeightAdFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExactHeightAdFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ExactHeightAdFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public int exactHeightPx = -1;
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the size is compared, so a spec of matching size keeps its original mode.
        if (exactHeightPx != -1 && MeasureSpec.getSize(heightMeasureSpec) != exactHeightPx) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(exactHeightPx, MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setExactHeightPx(int minOrResizePx) {
        DisplayMetrics dm = getContext().getApplicationContext().getResources().getDisplayMetrics();
        // Example: at density 2.75, 50 dp is ceil(137.5) = 138 px, so a request for 100 px is
        // raised to 138 px.
        final int minPx = (int) Math.ceil(50 * dm.density);
        exactHeightPx = Math.max(minOrResizePx, minPx);
    }
}
