/*
 * Configuration screen for a home-screen widget; subclasses supply the layout choices, the layout
 * preference key prefix and the widget's root view id. onCreate reads the widget id, loads that
 * widget's saved settings in a background job, then builds the pager of layout previews and the
 * controls on the UI thread. Each toggle, slider, picker or page change saves its setting under a
 * key ending in the widget id and redraws the current preview. Done applies the chosen layout and
 * returns RESULT_OK with the id. The setting handlers check prefs first, since it is null until
 * the load ends.
 */
package app.ui.widget;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.library.model.ArtworkTrack;
import app.music.actions.MediaFiles;
import app.ui.actions.PlaybackControls;
import app.util.Prefs;
import app.util.JobRunner;
import app.util.LogTags;
import app.widget.MusicWidgetProvider;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.manager.RequestManagerRetriever;

import com.afollestad.materialdialogs.color.ColorChooserDialog;
import com.google.android.material.tabs.TabLayout;
import music.musica.musicplayer.R;

public abstract class WidgetConfigActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener, ViewPager.OnPageChangeListener, ColorChooserDialog.ColorCallback {

    public LayoutPagerAdapter pagerAdapter;
    public Prefs prefs;
    /**
     * Holds only the preview fragments the pager has currently instantiated, keyed by page
     * position. LayoutPagerAdapter adds and removes the entries, and getFragment reads them.
     */
    public SparseArray<Fragment> fragments = new SparseArray<>();

    public SeekBar opacitySeekBar;
    public Button textColorButton;
    public Button backgroundColorButton;

    public ColorChooserDialog textColorPicker;
    public ColorChooserDialog backgroundColorPicker;

    /**
     * Both colors are loaded from preferences, replaced by picker choices and read again on every
     * refreshPreview.
     */
    public int textColor;
    public int backgroundColor;

    /**
     * Filled from getLayoutIds on the UI thread just before the pager adapter is created, because
     * the adapter's count and pages index into it. Page position i selects layoutOptions[i].
     */
    public int[] layoutOptions;
    public int layoutId;

    public boolean invertIcons;
    public boolean showArtwork;
    /**
     * Opacity applied to the preview background; 0.15 holds until the seek bar first moves.
     */
    public float alpha = 0.15f;

    public ViewPager viewPager;

    /**
     * Stays at INVALID_APPWIDGET_ID (0) when the launching intent carries no extras.
     */
    public int appWidgetId;

    /**
     * The preference key for the chosen layout is this prefix followed by the widget id.
     */
    public abstract String getLayoutKeyPrefix();

    /**
     * The first entry is the default layout when none has been saved.
     */
    public abstract int[] getLayoutIds();

    /**
     * Id of the root view inside each layout. It is used to find the area to tint in a preview and
     * to attach click handlers on the real widget.
     */
    public abstract int getWidgetRootId();

    /**
     * Reloads both colors from preferences and repaints the 60-by-60 swatches on the two color
     * buttons. Then, if the current page has a view, it updates that page's background, text and
     * artwork. It does nothing until prefs and the buttons exist, so any handler can call it.
     */
    public void refreshPreview() {
        if (prefs != null && backgroundColorButton != null) {
            backgroundColor = prefs.getInt("widget_background_color_" + appWidgetId, androidx.core.content.ContextCompat.getColor(this, R.color.white));
            textColor = prefs.getInt("widget_text_color_" + appWidgetId, androidx.core.content.ContextCompat.getColor(this, R.color.white));

            Drawable drawable = DrawableCompat.wrap(getDrawable(R.drawable.bg_rounded));
            drawable.setBounds(0, 0, 60, 60);
            drawable.setColorFilter(backgroundColor, PorterDuff.Mode.MULTIPLY);
            backgroundColorButton.setCompoundDrawables(drawable, null, null, null);

            drawable = getDrawable(R.drawable.bg_rounded);
            drawable.setBounds(0, 0, 60, 60);
            drawable.setColorFilter(textColor, PorterDuff.Mode.MULTIPLY);
            textColorButton.setCompoundDrawables(drawable, null, null, null);

            Fragment fragment = pagerAdapter.getFragment(viewPager.getCurrentItem());
            if (fragment != null) {
                View rootView = fragment.getView();
                if (rootView != null) {
                    View root = rootView.findViewById(getWidgetRootId());
                    root.setBackgroundColor(MediaFiles.withAlpha(backgroundColor, alpha));

                    TextView title = root.findViewById(R.id.text1);
                    TextView artist = root.findViewById(R.id.text2);
                    TextView album = root.findViewById(R.id.text3);

                    String titleText = PlaybackControls.getCurrentTitle();
                    ArtworkTrack song = PlaybackControls.getCurrentSong();
                    String artistText = song != null ? song.getArtist() : null;
                    String albumText = PlaybackControls.getCurrentAlbum();

                    if (titleText != null && title != null) {
                        title.setText(titleText);
                        title.setTextColor(textColor);
                    }

                    // Both artist and album must be present. If the layout has no third text view,
                    // they share text2 as "artist | album"; otherwise text2 gets the album and
                    // text3 the artist.
                    if (artistText != null && albumText != null && artist != null && album == null) {
                        artist.setText(artistText + " | " + albumText);
                        artist.setTextColor(textColor);
                    } else if (artistText != null && albumText != null && artist != null) {
                        artist.setText(albumText);
                        artist.setTextColor(textColor);
                        album.setText(artistText);
                        album.setTextColor(textColor);
                    }

                    ImageView artwork = root.findViewById(R.id.album_art);
                    if (artwork != null) {
                        if (showArtwork) {
                            artwork.setVisibility(View.VISIBLE);

                            // Page index 1 puts a color filter on the artwork and stores that
                            // filter for the widget; the other pages store -1.
                            if (viewPager.getCurrentItem() == 1) {
                                int color = androidx.core.content.ContextCompat.getColor(this, R.color.color_filter);
                                artwork.setColorFilter(color);
                                prefs.putInt("widget_color_filter_" + appWidgetId, color);
                            } else {
                                prefs.putInt("widget_color_filter_" + appWidgetId, -1);
                            }

                            // The current song's artwork is loaded through Glide, caching every
                            // level on disk and showing a placeholder until it arrives.
                            DrawableTypeRequest request = RequestManagerRetriever.get().get(this).load(PlaybackControls.getCurrentSong());
                            request.diskCacheStrategy(DiskCacheStrategy.ALL);
                            request.placeholder(R.drawable.widget_default_art);
                            request.into(artwork);
                        } else {
                            artwork.setVisibility(View.GONE);
                        }
                    }

                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogTags.LPF();

        setContentView(R.layout.activity_widget_config);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
        }

        // Preferences are read off the main thread. Views are touched only in the nested UI-thread
        // job, after all loaded values are in place.
        JobRunner.runBackgroundSafely(() -> {
            prefs = Prefs.getInstance();
            layoutId = prefs.getInt(getLayoutKeyPrefix() + appWidgetId, getLayoutIds()[0]);
            backgroundColor = prefs.getInt("widget_background_color_" + appWidgetId, androidx.core.content.ContextCompat.getColor(this, R.color.white));
            textColor = prefs.getInt("widget_text_color_" + appWidgetId, Color.WHITE);
            showArtwork = prefs.getBoolean("widget_show_artwork_" + appWidgetId, true);

            JobRunner.runOnUiThread(() -> {
                Toolbar toolbar = findViewById(R.id.toolbar);
                setSupportActionBar(toolbar);

                // Must be set before the adapter is attached, because getCount reads its length.
                layoutOptions = getLayoutIds();

                viewPager = findViewById(R.id.pager);
                pagerAdapter = new LayoutPagerAdapter(getSupportFragmentManager());
                viewPager.setAdapter(pagerAdapter);
                final TabLayout tabLayout = findViewById(R.id.tabs);
                tabLayout.setupWithViewPager(viewPager);
                // The activity listens to page changes itself, so swiping to a page selects that
                // layout.
                viewPager.addOnPageChangeListener(this);

                Button done = findViewById(R.id.btn_done);
                done.setOnClickListener(this);

                backgroundColorButton = findViewById(R.id.btn_background_color);
                backgroundColorButton.setOnClickListener(this);

                textColorButton = findViewById(R.id.btn_text_color);
                textColorButton.setOnClickListener(this);

                final CheckBox colorize = findViewById(R.id.checkBox1);
                colorize.setOnCheckedChangeListener(this);

                final CheckBox invert = findViewById(R.id.checkBox2);
                invert.setOnCheckedChangeListener(this);

                opacitySeekBar = findViewById(R.id.seekBar1);
                opacitySeekBar.setOnSeekBarChangeListener(this);

                // The pages may not be instantiated yet here; in that case only the color swatches
                // are updated.
                refreshPreview();
            });
        });
    }

    @Override
    public void onBackPressed() {
        // Back from the first page, or before the pages are set up, goes through exit
        // confirmation. From later pages it steps back one page.
        if (viewPager == null || viewPager.getCurrentItem() == 0) {
            super.onBackPressed();
        } else {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (prefs != null) {
            // checkBox1 toggles the artwork and checkBox2 the icon inversion. Each value is saved
            // for this widget before the preview is redrawn.
            if (compoundButton.getId() == R.id.checkBox1) {
                showArtwork = isChecked;
                prefs.putBoolean("widget_show_artwork_" + appWidgetId, showArtwork);
            }
            if (compoundButton.getId() == R.id.checkBox2) {
                invertIcons = isChecked;
                prefs.putBoolean("widget_invert_icons_" + appWidgetId, invertIcons);
            }

            refreshPreview();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Repaints and stores only for the current page, and does nothing until prefs is loaded
        // and the page has a view. Progress 0 gives alpha 1.0, and 255 gives alpha 0.0.
        Fragment fragment = pagerAdapter.getFragment(viewPager.getCurrentItem());
        if (fragment != null) {
            if (prefs != null) {
                View rootView = fragment.getView();
                if (rootView != null) {
                    View root = rootView.findViewById(getWidgetRootId());
                    // Alpha is 1 - progress/255; for example, 51 gives 0.8. The stored background
                    // color is the one with this alpha applied.
                    alpha = 1.0f - ((float) progress / 255f);
                    int color = MediaFiles.withAlpha(backgroundColor, alpha);
                    root.setBackgroundColor(color);
                    prefs.putInt("widget_background_color_" + appWidgetId, color);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Done builds RemoteViews in this app's package for the chosen layout, wires the click
        // handlers to the root view and pushes them to the widget. It then returns the id with
        // RESULT_OK.
        if (view.getId() == R.id.btn_done) {
            final Context context = WidgetConfigActivity.this;

            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            RemoteViews views = new RemoteViews("music.musica.musicplayer", layoutId);
            MusicWidgetProvider.setClickHandlers(views, appWidgetId, getWidgetRootId());
            appWidgetManager.updateAppWidget(appWidgetId, views);

            Intent resultValue = new Intent();
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            setResult(RESULT_OK, resultValue);
            finish();
        }
        if (view.getId() == R.id.btn_background_color) {
            ColorChooserDialog.Builder builder = new ColorChooserDialog.Builder(WidgetConfigActivity.this, R.string.color_pick);
            builder.allowUserColorInput(true);
            FragmentManager fragmentManager = getSupportFragmentManager();
            ColorChooserDialog picker = builder.build();
            picker.show(fragmentManager);
            // Keeping the dialog instance lets onColorSelection tell the background picker from
            // the text picker, since both are built the same way.
            backgroundColorPicker = picker;
        }
        if (view.getId() == R.id.btn_text_color) {
            ColorChooserDialog.Builder builder = new ColorChooserDialog.Builder(WidgetConfigActivity.this, R.string.color_pick);
            builder.allowUserColorInput(true);
            FragmentManager fragmentManager = getSupportFragmentManager();
            ColorChooserDialog picker = builder.build();
            picker.show(fragmentManager);
            textColorPicker = picker;
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (prefs != null) {
            // The page position maps to the layout at the same index, which is then stored and
            // previewed; for example, page 2 stores layoutOptions[2].
            layoutId = layoutOptions[position];
            prefs.putInt(getLayoutKeyPrefix() + appWidgetId, layoutId);
            refreshPreview();
        }
    }

    @Override
    public void onColorSelection(ColorChooserDialog dialog, int selectedColor) {
        if (prefs != null) {
            // The dialog is matched by reference against the picker last opened for each role.
            if (dialog == textColorPicker) {
                textColor = selectedColor;
                prefs.putInt("widget_text_color_" + appWidgetId, selectedColor);

                // The text color is applied directly to whichever of the three text views exist on
                // the page; refreshPreview below then redraws from the stored values.
                Fragment fragment = pagerAdapter.getFragment(viewPager.getCurrentItem());
                if (fragment != null) {
                    View rootView = fragment.getView();
                    if (rootView != null) {
                        TextView title = rootView.findViewById(R.id.text1);
                        if (title != null) {
                            title.setTextColor(textColor);
                        }

                        TextView artist = rootView.findViewById(R.id.text2);
                        if (artist != null) {
                            artist.setTextColor(textColor);
                        }

                        TextView album = rootView.findViewById(R.id.text3);
                        if (album != null) {
                            album.setTextColor(textColor);
                        }
                    }
                }
            } else if (dialog == backgroundColorPicker) {
                backgroundColor = selectedColor;
                prefs.putInt("widget_background_color_" + appWidgetId, selectedColor);

                Fragment fragment = pagerAdapter.getFragment(viewPager.getCurrentItem());
                if (fragment != null) {
                    View rootView = fragment.getView();
                    if (rootView != null) {
                        View root = rootView.findViewById(getWidgetRootId());
                        root.setBackgroundColor(MediaFiles.withAlpha(backgroundColor, alpha));
                    }
                }
            }
            // Runs for either dialog once prefs is loaded, reading both colors from storage again.
            refreshPreview();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onColorChooserDismissed(ColorChooserDialog dialogFragment) {
    }

    /**
     * Preview pager with one page per entry in layoutOptions. It records the live page fragments
     * in the outer fragments array so the activity can reach the current preview.
     */
    public class LayoutPagerAdapter extends FragmentPagerAdapter {

        public LayoutPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles count from 1, so position 0 reads "Layout 1".
            return "Layout " + String.valueOf(position + 1);
        }

        @Override
        public int getCount() {
            return layoutOptions.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Records the instance the base adapter returns, which may be an existing fragment
            // rather than a new one from getItem.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Dropping the entry on destroy makes getFragment return null for pages the pager has
            // released.
            fragments.remove(position);
            super.destroyItem(container, position, object);
        }

        @Override
        public Fragment getItem(int position) {
            // The base adapter calls this only when it has no fragment for the position yet; each
            // page previews one layout id.
            return LayoutPreviewFragment.newInstance(layoutOptions[position]);
        }

        /**
         * id is a page position, not a view id.
         */
        public Fragment getFragment(int id) {
            return fragments.get(id);
        }
    }
}
