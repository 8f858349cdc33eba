/*
 * Draws a rounded thumb on the view's right edge, placed along the height by the list's scroll
 * offset. While the thumb is dragged, it also draws a round popup with the first two letters of
 * the top row's section name. A touch-down near the right edge is intercepted and sets dragging.
 * Moves then map the touch height to an adapter position and scroll there, and up or cancel clears
 * the flag. Each change calls invalidate, so draw repaints the thumb and popup from the current
 * state.
 */
package app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import recycler.fastscroll.FastScroller;

/**
 * RecyclerView with a fast-scroll thumb on its right edge. Dragging the thumb scrolls the list and,
 * when the adapter is a FastScroller.SectionNameProvider, shows the section name of the row in a
 * popup beside it.
 */
public class ScrollbarRecyclerView extends RecyclerView {

    public final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint popupPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF rect = new RectF();
    public int thumbColor = Color.GRAY;
    public int thumbInactiveColor = Color.LTGRAY;
    public boolean dragging;
    /**
     * Display density, read once, turns the dp sizes used here into pixels.
     */
    public final float density;

    public ScrollbarRecyclerView(Context context) {
        this(context, null);
    }

    public ScrollbarRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        popupPaint.setColor(Color.GRAY);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(28 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setPopupBgColor(int color) {
        popupPaint.setColor(color);
        invalidate();
    }

    public void setThumbColor(int color) {
        thumbColor = color;
        invalidate();
    }

    public void setThumbInactiveColor(int color) {
        thumbInactiveColor = color;
        invalidate();
    }

    /** Thumb width and height in pixels. */
    public float thumbWidth() {
        return 6 * density;
    }

    public float thumbHeight() {
        return 48 * density;
    }

    /** True when the content is taller than the view, so there is something to scroll. */
    public boolean canFastScroll() {
        // Also ensures the adapter is non-null and non-empty, which scrollToFraction relies on
        // once a drag has begun.
        return computeVerticalScrollRange() > getHeight() && getAdapter() != null && getAdapter().getItemCount() > 0;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (!canFastScroll()) {
            return;
        }
        int range = computeVerticalScrollRange() - computeVerticalScrollExtent();
        // Example: at density 2 on a 1000px view the thumb is 96px tall; with an offset of 450
        // over a range of 900 the fraction is 0.5, and the top is 0.5 × 904 = 452.
        float fraction = range > 0 ? (float) computeVerticalScrollOffset() / range : 0f;
        float top = fraction * (getHeight() - thumbHeight());
        rect.set(getWidth() - thumbWidth(), top, getWidth(), top + thumbHeight());
        thumbPaint.setColor(dragging ? thumbColor : thumbInactiveColor);
        canvas.drawRoundRect(rect, thumbWidth() / 2, thumbWidth() / 2, thumbPaint);

        if (dragging && getAdapter() instanceof FastScroller.SectionNameProvider) {
            int position = firstVisiblePosition();
            String name = position >= 0 ? ((FastScroller.SectionNameProvider) getAdapter()).getSectionName(position) : null;
            if (name != null && name.length() > 0) {
                float size = 64 * density;
                // The 64dp popup sits with its bottom at the thumb's middle and is clamped to the
                // view's height; its right edge is three thumb widths from the view's edge.
                float popupTop = Math.max(0, Math.min(top + thumbHeight() / 2 - size, getHeight() - size));
                rect.set(getWidth() - thumbWidth() * 3 - size, popupTop, getWidth() - thumbWidth() * 3, popupTop + size);
                canvas.drawRoundRect(rect, size / 2, size / 2, popupPaint);
                String label = name.substring(0, Math.min(name.length(), 2)).toUpperCase();
                // Ascent is negative, so subtracting half of descent plus ascent moves the
                // baseline down to centre the text vertically.
                canvas.drawText(label, rect.centerX(), rect.centerY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
            }
        }
    }

    public int firstVisiblePosition() {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        }
        // Other layout managers give -1, and draw then shows no popup.
        return -1;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && canFastScroll()
                && event.getX() >= getWidth() - thumbWidth() * 4) {
            dragging = true;
            scrollToFraction(event.getY());
            // Returning true takes the gesture from the children, so the following moves arrive at
            // onTouchEvent.
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragging) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    scrollToFraction(event.getY());
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragging = false;
                    // Redraws so that the thumb goes back to its inactive color and the popup
                    // disappears.
                    invalidate();
                    break;
                default:
                    break;
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    /** Scrolls so that the row at the touched height's share of the list comes to the top. */
    public void scrollToFraction(float y) {
        int count = getAdapter().getItemCount();
        float fraction = Math.max(0f, Math.min(1f, y / getHeight()));
        // Example: with 200 rows and a touch at 250px of a 1000px view, the fraction is 0.25 and
        // the position is 50. A touch at the bottom gives 200, which is capped at the last row,
        // 199.
        int position = Math.min(count - 1, (int) (fraction * count));
        LayoutManager layoutManager = getLayoutManager();
        // Offset 0 puts the chosen row at the top edge of the view.
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
        } else {
            scrollToPosition(position);
        }
        invalidate();
    }
}
