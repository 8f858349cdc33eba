/*
 * Builds and pushes home-screen music widgets as RemoteViews. Subclasses supply the preference key
 * prefix, the default layout and the per-widget refresh and bulk-update logic. The base class
 * wires taps to broadcasts for MediaButtonIntentReceiver and to launching MainActivity, styles the
 * shuffle and repeat icons from RemoteConfig, and loads album art. onUpdate writes each widget's
 * stored layout into the shared layoutId field just before refreshWidget, and onPlaybackChanged
 * sends four kinds of playback events to updateAllWidgets.
 */
package app.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RemoteViews;

import app.audio.engine.PlaybackModel;
import app.audio.engine.PlaybackEvent;
import app.util.JobRunner;
import app.util.Prefs;
import app.util.AppContext;
import app.music.util.RemoteConfig;
import app.library.model.ArtworkTrack;
import app.music.actions.MediaFiles;

import com.calrelio.amp_library.ui.activities.MainActivity;
import com.calrelio.amp_library.utils.MediaButtonIntentReceiver;

import music.musica.musicplayer.R;

public abstract class MusicWidgetProvider extends AppWidgetProvider {

    public abstract String getPreferenceKeyPrefix();

    public abstract int getDefaultLayout();

    public abstract void updateAllWidgets(Prefs prefs, int[] appWidgetIds, PlaybackModel.SongState playInfo, boolean forcePush);

    public abstract void refreshWidget(Context context, Prefs prefs, int appWidgetId);

    /**
     * Written by onUpdate before each refreshWidget call and shared by all widgets of this
     * provider, so it holds the layout of the widget currently being refreshed.
     */
    public int layoutId;

    /**
     * viewId opens MainActivity, and the five control buttons each send a broadcast. Their actions
     * differ, so the intents are not equal and each button gets its own PendingIntent even though
     * all of them use the same requestCode.
     */
    public static void setClickHandlers(RemoteViews views, int requestCode, int viewId) {
        // The launch PendingIntent always uses request code 0, whatever requestCode is passed in.
        Intent launchIntent = new Intent(AppContext.instance, MainActivity.class);
        views.setOnClickPendingIntent(viewId,
                PendingIntent.getActivity(AppContext.instance, 0,
                        launchIntent, PendingIntent.FLAG_IMMUTABLE));

        views.setOnClickPendingIntent(R.id.play_button,
                createMediaButtonIntent(requestCode, new Intent("com.valrezo.audio.musicservicecommand.togglepause2")));

        views.setOnClickPendingIntent(R.id.next_button,
                createMediaButtonIntent(requestCode, new Intent("com.valrezo.audio.musicservicecommand.next2")));

        views.setOnClickPendingIntent(R.id.prev_button,
                createMediaButtonIntent(requestCode, new Intent("com.valrezo.audio.musicservicecommand.previous2")));

        views.setOnClickPendingIntent(R.id.shuffle_button,
                createMediaButtonIntent(requestCode, new Intent("com.valrezo.audio.musicservicecommand.shuffle")));

        views.setOnClickPendingIntent(R.id.repeat_button,
                createMediaButtonIntent(requestCode,  new Intent("com.valrezo.audio.musicservicecommand.repeat")));
    }

    /**
     * Any nonzero shuffle mode shows the themed bitmap with the btn_shuffle_off description. Mode
     * 0 shows the plain or black-tinted icon with btn_shuffle_on.
     */
    public void updateShuffleButton(RemoteViews views, boolean useBlackTint) {
        if (RemoteConfig.getShuffleMode() != 0)
        {
            views.setImageViewBitmap(R.id.shuffle_button,  MediaFiles.getThemedBitmap(R.drawable.ic_shuffle_24dp_scaled));
            views.setContentDescription(R.id.shuffle_button, AppContext.instance.getString(R.string.btn_shuffle_off));
        } else {
            if (useBlackTint) {
                views.setImageViewBitmap(R.id.shuffle_button, MediaFiles.getBlackTintedBitmap(R.drawable.ic_shuffle_24dp_scaled));
            } else {
                views.setImageViewResource(R.id.shuffle_button, R.drawable.ic_shuffle_24dp_scaled);
            }
            views.setContentDescription(R.id.shuffle_button, AppContext.instance.getString(R.string.btn_shuffle_on));
        }
    }

    /**
     * Mode 1 gives the themed repeat-one icon and mode 2 the themed repeat icon. Every other
     * value, 0 included, falls to the plain or black-tinted repeat icon.
     */
    public void updateRepeatButton(RemoteViews views, boolean useBlackTint) {
        switch (RemoteConfig.getRepeatMode()) {
            case 1:
                views.setImageViewBitmap(R.id.repeat_button, MediaFiles.getThemedBitmap(R.drawable.ic_repeat_one_24dp_scaled));
                views.setContentDescription(R.id.repeat_button, AppContext.instance.getString(R.string.btn_repeat_off));
                break;
            case 2:
                views.setImageViewBitmap(R.id.repeat_button, MediaFiles.getThemedBitmap(R.drawable.ic_repeat_24dp_scaled));
                views.setContentDescription(R.id.repeat_button, AppContext.instance.getString(R.string.btn_repeat_current));
                break;
            default:
                if (useBlackTint) {
                    views.setImageViewBitmap(R.id.repeat_button, MediaFiles.getBlackTintedBitmap(R.drawable.ic_repeat_24dp_scaled));
                } else {
                    views.setImageViewResource(R.id.repeat_button, R.drawable.ic_repeat_24dp_scaled);
                }
                views.setContentDescription(R.id.repeat_button, AppContext.instance.getString(R.string.btn_repeat_all));
                break;
        }
    }

    public void updateAlbumArt(Prefs prefs, RemoteViews views, int appWidgetId, ArtworkTrack song, boolean showArtwork,
                                  CharSequence errorState, int albumArtSize) {

        // Art stays hidden when showArtwork is false. Otherwise a fixed drawable is shown
        // first, so it remains if loading yields nothing.
        if (!showArtwork) {
            views.setViewVisibility(R.id.album_art, View.GONE);
        } else {
            views.setImageViewResource(R.id.album_art, R.drawable.widget_default_art);
        }
        // Set the album art
        if (errorState == null && showArtwork) {
            String key = "widget_color_filter_" + appWidgetId;
            // -1 is the value meaning nothing is stored for this widget, and in that case no color
            // filter is applied.
            int defaultColorFilter = -1;
            int colorFilter = prefs.getInt(key, defaultColorFilter);
            if (colorFilter != defaultColorFilter) {
                views.setInt(R.id.album_art, "setColorFilter", colorFilter);
            }
            // If this returns null, the widget_default_art image set earlier remains.
            Bitmap bitmap = RemoteConfig.loadSongBitmap(song, albumArtSize);
            if (bitmap != null) {
                views.setImageViewBitmap(R.id.album_art, bitmap);
            }
        }
    }

    /**
     * An equal intent with the same request code reuses an existing PendingIntent.
     */
    public static PendingIntent createMediaButtonIntent(int requestCode, Intent intent) {
        // Setting the component makes the broadcast explicit to MediaButtonIntentReceiver. The
        // caller's Intent object itself is changed.
        ComponentName comp = new ComponentName(AppContext.instance, MediaButtonIntentReceiver.class);
        intent.setComponent(comp);
        return PendingIntent.getBroadcast(AppContext.instance, requestCode, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * An id of -1 updates every instance of this provider's component at once. getClass() yields
     * the concrete subclass, so those instances all receive the same views.
     */
    public void pushUpdate(int appWidgetId, RemoteViews views) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(AppContext.instance);
        if (appWidgetId != -1) {
            appWidgetManager.updateAppWidget(appWidgetId, views);
        } else {
            ComponentName thisWidget = new ComponentName(AppContext.instance, getClass());
            appWidgetManager.updateAppWidget(thisWidget, views);
        }
    }

    @Override
    public void onUpdate(final Context context, AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
        // The loop runs inside the job given to JobRunner.runBackgroundSafely, and Prefs is read
        // once for all widgets.
        JobRunner.runBackgroundSafely(() -> {
            Prefs prefs = Prefs.from(context);
            // Update each of the widgets for this provider with the current info
            for (int appWidgetId : appWidgetIds) {
                String key = getPreferenceKeyPrefix() + appWidgetId;
                int defaultLayout = getDefaultLayout();
                // The key is the subclass prefix followed by the widget id, so id 42 reads prefix
                // + "42". A widget with no stored value uses getDefaultLayout().
                layoutId = prefs.getInt(key, defaultLayout);
                // refreshWidget must be called right after layoutId is set, because the next
                // iteration overwrites that field.
                refreshWidget(context, prefs, appWidgetId);
            }
        });
    }

    public void onPlaybackChanged(PlaybackModel.SongState info, PlaybackEvent event) {
        // Only ids for this concrete provider class are returned, so each subclass updates just
        // its own widgets.
        int[] appWidgetIds = AppWidgetManager.getInstance(AppContext.instance).getAppWidgetIds(new ComponentName(AppContext.instance, getClass()));
        if (appWidgetIds != null) {
            // Only META_CHANGED forces a push.
            if (event == PlaybackEvent.META_CHANGED || event == PlaybackEvent.PLAYSTATE_CHANGED
                    || event == PlaybackEvent.SHUFFLE_CHANGED || event == PlaybackEvent.REPEAT_CHANGED) {
                // There is no Context parameter here, so the default Prefs is used instead of
                // Prefs.from(context).
                Prefs prefs = Prefs.getDefault();
                updateAllWidgets(prefs,
                        AppWidgetManager.getInstance(AppContext.instance).getAppWidgetIds(new ComponentName(AppContext.instance, getClass())),
                        info, (event == PlaybackEvent.META_CHANGED));
            }
        }
    }
}
