/*
 * Switches letter placeholders on, asks PlaceholderArt for one named "queen", then draws it into a
 * 100×100 bitmap to check both its colours. The background should be the pastel colour that the
 * name's hash selects, and some pixel in the centre should be white from the letter. Switching the
 * preference off then yields a drawable that is not a LetterAvatarDrawable.
 */
package app.ui.actions;

import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * With letter placeholders on, an item without artwork gets its first letter on a pastel colour
 * picked by its name; with them off, the stock artwork.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlaceholderArtTest {

    @Test
    public void drawsTheLetterPlaceholder() {
        AppSettings.putBoolean("pref_placeholders", true);
        Drawable placeholder = PlaceholderArt.getInstance().getPlaceholder("queen", false);
        assertTrue(placeholder instanceof LetterAvatarDrawable);
        // The letter is the name's first character in upper case: "queen" gives 'Q'.
        assertEquals('Q', ((LetterAvatarDrawable) placeholder).letter[0]);

        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        placeholder.setBounds(0, 0, 100, 100);
        placeholder.draw(canvas);
        TypedArray colors = PlaceholderArt.getInstance().pastelColors;
        // The colour index is the absolute value of the hash modulo the palette size, the same
        // rule the placeholder is expected to apply.
        int background = colors.getColor(Math.abs("queen".hashCode()) % colors.length(), 0);
        // Pixel (2, 2) sits in a corner far from the letter, so it shows only the background.
        assertEquals(background, bitmap.getPixel(2, 2));
        boolean letterDrawn = false;
        // Searches the central 60×60 square, where the letter is drawn, and stops at the first
        // pure white pixel.
        for (int x = 20; x < 80 && !letterDrawn; x++) {
            for (int y = 20; y < 80 && !letterDrawn; y++) {
                letterDrawn = bitmap.getPixel(x, y) == Color.WHITE;
            }
        }
        assertTrue("the white letter is drawn", letterDrawn);

        AppSettings.putBoolean("pref_placeholders", false);
        // The same name and the same call give a different kind of drawable once the preference is
        // off.
        assertFalse(PlaceholderArt.getInstance().getPlaceholder("queen", false) instanceof LetterAvatarDrawable);
    }
}
