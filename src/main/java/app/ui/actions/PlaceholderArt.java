/*
 * Supplies placeholder drawables for items that have no artwork. A lazily created shared instance
 * holds a centred, white, anti-aliased light text paint, a pastel colour array read from
 * resources, and a dark-theme flag that a theme subscription keeps current. getPlaceholder returns
 * one of four default drawables when the key is empty or the placeholders setting is off, choosing
 * by theme and by the play-icon flag. Otherwise it builds a LetterAvatarDrawable from the key,
 * using the shared paint and colours.
 */
package app.ui.actions;

import androidx.core.content.ContextCompat;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;

import com.afollestad.aesthetic.Aesthetic;
import com.afollestad.aesthetic.Rx;
import app.util.AppContext;
import app.functions.ErrorHandler;

import music.musica.musicplayer.R;

public class PlaceholderArt {
    public static PlaceholderArt instance;

    public final TextPaint textPaint;
    public final TypedArray pastelColors;
    /**
     * Starts false until the theme subscription first reports; getPlaceholder reads it to choose
     * between the dark and light defaults.
     */
    public boolean isDarkTheme;

    public PlaceholderArt() {
        textPaint = new TextPaint();
        isDarkTheme = false;
        Resources res = AppContext.context.getResources();

        textPaint.setTypeface(TypefaceCache.getInstance()
                .getTypeface("sans-serif-light"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);

        pastelColors = res.obtainTypedArray(R.array.pastel_colors);

        // Theme values arrive on the main thread and overwrite isDarkTheme; errors go to the
        // shared ErrorHandler.
        Aesthetic.get(AppContext.context).isDark().compose(Rx.<Boolean>distinctToMainThread()).subscribe(isDark -> isDarkTheme = isDark, ErrorHandler.INSTANCE);
    }

    public static PlaceholderArt getInstance() {
        if (instance == null) {
            instance = new PlaceholderArt();
        }
        return instance;
    }

    public Drawable getPlaceholder(String key, boolean playIcon) {
        Drawable placeholder = null;

        // The setting defaults to off, so unless it is enabled every key, even "Rock", gets a
        // default drawable; an empty or null key always does.
        if (TextUtils.isEmpty(key) || !AppSettings.getBoolean("pref_placeholders", false)) {
            if (playIcon) {
                if (isDarkTheme) {
                    placeholder = ContextCompat.getDrawable(AppContext.context, R.drawable.ic_default_album_art_dark_play);
                } else {
                    placeholder = ContextCompat.getDrawable(AppContext.context, R.drawable.ic_default_album_art_light_play);
                }
            } else {
                if (isDarkTheme) {
                    placeholder = ContextCompat.getDrawable(AppContext.context, R.drawable.ic_default_album_art_dark);
                } else {
                    placeholder = ContextCompat.getDrawable(AppContext.context, R.drawable.ic_default_album_art_light);
                }
            }
        } else {
            // Paint and colours come from the shared instance rather than from this one.
            PlaceholderArt art = getInstance();
            placeholder = new LetterAvatarDrawable(key, art.pastelColors, art.textPaint);
        }

        return placeholder;
    }

}
