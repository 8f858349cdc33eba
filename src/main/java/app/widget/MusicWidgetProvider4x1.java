/*
 * Builds a RemoteViews for one widget from the current song state and that widget's own settings,
 * keyed by its id, and sends it to the home screen. refreshWidget reads the state from the running
 * music service, if any, and always sends a full update. updateAllWidgets picks each widget's
 * saved layout, defaulting to the two-line one. update fills in the texts, colors and button
 * icons. It then either adds artwork and pushes the whole view, or sends a partial update that the
 * launcher merges into what it shows.
 */
package app.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.graphics.Color;
import android.widget.RemoteViews;

import app.audio.engine.PlayerService;
import app.audio.engine.PlaybackModel;
import app.library.model.ArtworkTrack;
import app.music.actions.MediaFiles;
import app.util.Prefs;
import app.util.AppContext;

import com.calrelio.amp_library.playback.MusicService;

import music.musica.musicplayer.R;

/**
 * The 4x1 home-screen widget: artwork, title, artist and album, and the shuffle, previous,
 * play/pause, next and repeat buttons. Colors, artwork and icon tint come from the widget's
 * settings.
 */
public class MusicWidgetProvider4x1 extends MusicWidgetProvider {

    @Override
    public String getPreferenceKeyPrefix() {
        return "widget_layout_4x1_";
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.widget_4x1;
    }

    @Override
    public void refreshWidget(Context context, Prefs prefs, int appWidgetId) {
        MusicService service = MusicService.instance;
        // With no running service the state is null, and the widget shows its nothing-playing
        // text.
        PlaybackModel.SongState state = service != null ? service.currentState() : null;
        update(prefs, appWidgetId, layoutId, state, true);
    }

    /**
     * Without forcePush only the texts and buttons change, and the widget keeps its artwork.
     */
    @Override
    public void updateAllWidgets(Prefs prefs, int[] appWidgetIds, PlaybackModel.SongState playInfo, boolean forcePush) {
        if (appWidgetIds == null) {
            return;
        }
        for (int appWidgetId : appWidgetIds) {
            // The saved value is a layout resource id stored under the prefix plus the widget id,
            // for example "widget_layout_4x1_17" for widget 17.
            int layout = prefs.getInt(getPreferenceKeyPrefix() + appWidgetId, getDefaultLayout());
            update(prefs, appWidgetId, layout, playInfo, forcePush);
        }
    }

    public void update(Prefs prefs, int appWidgetId, int layout, PlaybackModel.SongState state, boolean withArtwork) {
        Context context = AppContext.instance;
        RemoteViews views = new RemoteViews(context.getPackageName(), layout);
        setClickHandlers(views, appWidgetId, R.id.widget_root);

        boolean invert = prefs.getBoolean("widget_invert_icons_" + appWidgetId, false);
        int textColor = prefs.getInt("widget_text_color_" + appWidgetId, Color.WHITE);
        // The default background is white with alpha 0x26, so it is mostly transparent.
        int background = prefs.getInt("widget_background_color_" + appWidgetId, 0x26FFFFFF);
        views.setInt(R.id.widget_root, "setBackgroundColor", background);

        ArtworkTrack song = state != null ? state.song : null;
        if (song != null) {
            views.setTextViewText(R.id.text1, song.getTitle());
            // The 3-line layout has the album on its second line and the artist on its third.
            if (layout == R.layout.widget_4x1_3line) {
                views.setTextViewText(R.id.text2, song.albumName);
                views.setTextViewText(R.id.text3, song.getArtist());
                views.setTextColor(R.id.text3, textColor);
            } else {
                // The two-line layout joins both on its second line, as "Artist | Album".
                views.setTextViewText(R.id.text2, song.getArtist() + " | " + song.albumName);
            }
        } else {
            views.setTextViewText(R.id.text1, context.getString(R.string.playback_nothing_playing));
            views.setTextViewText(R.id.text2, "");
        }
        views.setTextColor(R.id.text1, textColor);
        views.setTextColor(R.id.text2, textColor);

        // Buffering counts as playing, so the button offers pause while the track loads.
        boolean playing = state != null && (state.state == PlayerService.PlayState.Playing || state.state == PlayerService.PlayState.Buffering);
        int playIcon = playing ? R.drawable.ic_pause : R.drawable.ic_play;
        views.setContentDescription(R.id.play_button, context.getString(playing ? R.string.playback_pause : R.string.playback_play));
        setIcon(views, R.id.play_button, playIcon, invert);
        setIcon(views, R.id.prev_button, R.drawable.ic_skip_previous, invert);
        setIcon(views, R.id.next_button, R.drawable.ic_skip_next, invert);
        updateShuffleButton(views, invert);
        updateRepeatButton(views, invert);

        if (withArtwork) {
            boolean showArtwork = prefs.getBoolean("widget_show_artwork_" + appWidgetId, true);
            // The artwork size is the platform's large notification icon width, in pixels.
            int size = context.getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_width);
            updateAlbumArt(prefs, views, appWidgetId, song, showArtwork, song == null ? "" : null, size);
            pushUpdate(appWidgetId, views);
        } else {
            // A partial update only changes the views set in this RemoteViews, which is why the
            // artwork already shown stays.
            AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(appWidgetId, views);
        }
    }

    public static void setIcon(RemoteViews views, int viewId, int drawable, boolean invert) {
        if (invert) {
            // When inverted, the icon comes as a bitmap from MediaFiles.getBlackTintedBitmap
            // instead of the plain resource.
            views.setImageViewBitmap(viewId, MediaFiles.getBlackTintedBitmap(drawable));
        } else {
            views.setImageViewResource(viewId, drawable);
        }
    }
}
