/*
 * Draws a letter avatar: the background colour is picked from a TypedArray by the name's hash, and
 * the first character of the name after SortKeys.normalizeForSort, upper-cased, is drawn over it.
 */
package app.ui.actions;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class LetterAvatarDrawable extends Drawable {

    public String initial;
    public char[] letter;
    public String name;
    public Paint textPaint;
    public TypedArray colors;

    public LetterAvatarDrawable(String name, TypedArray colors, Paint textPaint) {
        this.name = name;
        this.colors = colors;
        this.textPaint = textPaint;
        this.initial = SortKeys.normalizeForSort(name);
        if (name == null || name.length() == 0) {
            return;
        }
        // letter stays null when the name or its normalised form is empty, so draw paints nothing,
        // not even the background.
        String normalized = SortKeys.normalizeForSort(name);
        if (normalized == null || normalized.length() == 0) {
            return;
        }
        this.letter = new char[]{Character.toUpperCase(normalized.charAt(0))};
    }

    @Override
    public void draw(Canvas canvas) {
        if (this.letter == null || this.initial == null) {
            return;
        }
        if (this.letter.length == 0 || this.initial.length() == 0) {
            return;
        }
        // One name always maps to one colour; for example, hash 13 with 5 colours picks index 3.
        int colorIndex = Math.abs(this.name.hashCode()) % this.colors.length();
        canvas.drawColor(this.colors.getColor(colorIndex, Color.BLACK));
        if (this.initial.length() > 0) {
            // The text is sized at three fifths of the canvas height, so a 100 px canvas gives 60.
            this.textPaint.setTextSize((canvas.getHeight() * 3) / 5);
            Rect textBounds = new Rect();
            this.textPaint.getTextBounds(this.letter, 0, 1, textBounds);
            // The baseline drops by half the glyph's bounds height so the letter sits centred
            // vertically.
            canvas.drawText(this.letter, 0, 1, canvas.getWidth() / 2, (canvas.getHeight() / 2) + ((textBounds.bottom - textBounds.top) / 2), this.textPaint);
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }
}
