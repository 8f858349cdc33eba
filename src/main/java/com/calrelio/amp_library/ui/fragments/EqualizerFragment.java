/*
 * Presents an equalizer screen with ten band sliders, a preamp slider, a balance slider and a
 * dropdown of 22 stock presets plus a final custom entry. Slider positions map to decibels through
 * dbToProgress and progressToDb, using a 0 to 2000 scale for -12 to 12 dB. When the user moves a
 * slider while a stock preset is active, saveCustomPreset turns every slider value into a new
 * preset with index 50. Once that custom preset is active, each move edits it in place. Every
 * change is stored through EqualizerPresetStore and then applied with
 * PlaybackControls.applyEqualizer. updateControls reloads the stored preset and pushes it back
 * onto the sliders and spinner, and it runs on every resume.
 */
package com.calrelio.amp_library.ui.fragments;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.media.audiofx.AudioEffect;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Spinner;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import app.util.AppContext;
import app.util.LogTags;
import app.music.util.RemoteConfig;
import app.ui.actions.AppSettings;
import app.ui.actions.PlaybackControls;
import app.media.browse.EqualizerPresetStore;
import app.ui.adapter.TypefaceArrayAdapter;
import app.ui.fragments.BaseMusicFragment;
import app.music.player.ui.listeners.ListenerHub;
import app.music.player.ui.listeners.ListenerRegistry;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.valrezo.audio.DSPPreset;
import com.calrelio.amp_library.ui.views.SizableSeekBar;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import music.musica.musicplayer.R;

import app.navigation.support.NavigationFinder;

/**
 * Serves as the toolbar menu listener, the on/off switch listener and a ListenerHub listener, and
 * is registered with the hub only between onResume and onPause.
 */
public class EqualizerFragment extends BaseMusicFragment implements Toolbar.OnMenuItemClickListener, CompoundButton.OnCheckedChangeListener, ListenerHub.Listener {

    @BindView(R.id.eqContainer)
    public View eqContainer;
    @BindView(R.id.eqSpinner)
    public Spinner spinner;
    @BindView(R.id.bb_strength)
    public SizableSeekBar baseBoostSeekbar;
    @BindView(R.id.virtualizer_strength)
    public SizableSeekBar virtualizerSeekbar;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    // The names of the equalizer presets
    public String[] presetNames;

    // The current preset
    public DSPPreset currentPreset;

    // whether the controls follow the current preset
    public boolean autoSync = true;

    // adapter for the preset spinner
    public TypefaceArrayAdapter presetAdapter;

    /**
     * Looked up by hand in createView and given a 2000 step range, the same scale dbToProgress
     * uses.
     */
    public SeekBar preampSeekbar;

    public StringBuilder formatBuilder = new StringBuilder();

    /**
     * Set by ButterKnife.bind in createView and released in onDestroyView.
     */
    public Unbinder unbinder;

    // The view for each seekbar slider
    public final SizableSeekBar[] bandSeekbars = new SizableSeekBar[10];

    /**
     * Range is 0 to 100 with 50 as the centre; progress p becomes the preset volume (p - 50) / 50,
     * so 0 gives -1 and 100 gives 1.
     */
    public SeekBar balanceSeekbar;
    /**
     * Row i holds band i's top label id and seek bar id; the band listener recovers its band index
     * by matching a seek bar id against column 1.
     */
    public static final int[][] bandTopAndSeekIds = new int[][] {
            {R.id.EqBand0TopTextView, R.id.EqBand0SeekBar}, {R.id.EqBand1TopTextView, R.id.EqBand1SeekBar},
            {R.id.EqBand2TopTextView, R.id.EqBand2SeekBar}, {R.id.EqBand3TopTextView, R.id.EqBand3SeekBar},
            {R.id.EqBand4TopTextView, R.id.EqBand4SeekBar}, {R.id.EqBand5TopTextView, R.id.EqBand5SeekBar},
            {R.id.EqBand6TopTextView, R.id.EqBand6SeekBar}, {R.id.EqBand7TopTextView, R.id.EqBand7SeekBar},
            {R.id.EqBand8TopTextView, R.id.EqBand8SeekBar}, {R.id.EqBand9TopTextView, R.id.EqBand9SeekBar}};
    /**
     * Left and right label ids for each band, used only to make those labels visible in
     * createView.
     */
    public static final int[][] bandLeftAndRightIds = new int[][] {
            {R.id.EqBand0LeftTextView, R.id.EqBand0RightTextView}, {R.id.EqBand1LeftTextView, R.id.EqBand1RightTextView},
            {R.id.EqBand2LeftTextView, R.id.EqBand2RightTextView}, {R.id.EqBand3LeftTextView, R.id.EqBand3RightTextView},
            {R.id.EqBand4LeftTextView, R.id.EqBand4RightTextView}, {R.id.EqBand5LeftTextView, R.id.EqBand5RightTextView},
            {R.id.EqBand6LeftTextView, R.id.EqBand6RightTextView}, {R.id.EqBand7LeftTextView, R.id.EqBand7RightTextView},
            {R.id.EqBand8LeftTextView, R.id.EqBand8RightTextView}, {R.id.EqBand9LeftTextView, R.id.EqBand9RightTextView}};

    /**
     * Number of bands that get wired, saved and synced; it must not exceed 10, the length of
     * bandSeekbars and both id tables.
     */
    public int bandCount = 10;

    public EqualizerFragment() {
        new Formatter(formatBuilder, Locale.getDefault());
    }

    /**
     * Shifts by +12, clamps to 0..24 and scales to 0..2000, truncating the fraction; for example
     * -3 dB gives 9, then 9/24*2000 = 750, and 20 dB clamps to 24, which gives 2000.
     */
    public static int dbToProgress(double db) {
        // -12db to 12db range...
        db = Math.max(0, Math.min(24, db + 12));

        // Convert to progress...
        return (int) ((db / 24) * 2000);
    }

    /**
     * Inverse of dbToProgress: progress 750 gives 750/2000*24 = 9, minus 12 = -3 dB, and progress
     * 1000 gives 0 dB.
     */
    public static double progressToDb(int progress) {
        double level = Math.max(0, Math.min(24, (progress / 2000.0) * 24));
        double ret = (level - 12);

        // make zero values a zero...
        if ((ret < .02) && (ret > -.02)) {
            return 0;
        } else {
            return ret;
        }
    }

    /**
     * Attaches an empty argument Bundle; the fragment reads nothing from it.
     */
    public static EqualizerFragment newInstance() {
        Bundle args = new Bundle();
        EqualizerFragment fragment = new EqualizerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clears the five bound view fields; this needs createView to have set unbinder first.
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        // Mirrors onResume, so the fragment receives hub and registry callbacks only while it is
        // in the foreground.
        ListenerHub.getInstance().unregister(this);
        ListenerRegistry registry = ListenerRegistry.getInstance();
        if (registry.listeners.contains(this)) {
            registry.listeners.remove(this);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        ListenerHub.getInstance().register(this);
        ListenerRegistry registry = ListenerRegistry.getInstance();
        // The contains check keeps the fragment from being added to the registry list twice across
        // repeated resumes.
        if (!registry.listeners.contains(this)) {
            registry.listeners.add(this);
        }
        // Runs on every resume so the sliders and spinner show the stored preset each time the
        // screen returns.
        updateControls();
    }

    @Override
    @SuppressLint("InlinedApi")
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Queries the device's audio effects; a null or empty result returns early, and a
        // NoClassDefFoundError is caught so creation still completes.
        try {
            AudioEffect.Descriptor[] effects = AudioEffect.queryEffects();
            if (effects == null || effects.length == 0) {
                return;
            }
            for (AudioEffect.Descriptor effect : effects) {
                if (effect.type.equals(UUID.fromString("47382d60-ddd8-11db-bf3a-0002a5d5c51b"))) {
                    //Equalizer is part of the standard AudioEffect Framework
                    continue;
                } else if (effect.type.equals(UUID.fromString("0634f220-ddd4-11db-a0fc-0002a5d5c51b"))) {
                    //Bass Boost is part of the standard AudioEffect Framework
                    continue;
                } else if (effect.type.equals(UUID.fromString("37cc2c00-dddd-11db-8577-0002a5d5c51b"))) {
                    //Virtualizer is part of the standard AudioEffect Framework
                    continue;
                }
            }

        } catch (NoClassDefFoundError e) {
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Stores the switch state under the same key createView reads to set the switch, then
        // sends playback command 9.
        AppSettings.putBoolean("audiofx.global.enable", isChecked);
        PlaybackControls.sendCommand(9);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Reports every menu item click as handled.
        return true;
    }

    /**
     * Copies currentPreset, marks the copy as custom with index 50 and fills it from every band
     * slider, the balance slider and the preamp slider. It then makes the copy current and stores
     * it. For example, balance progress 75 becomes volume 0.5. The sliders must already exist, so
     * this runs only after createView.
     */
    public void saveCustomPreset() {
        LogTags.AA();
        // make a change to the current preset, we'll save
        final DSPPreset newPreset = new DSPPreset(currentPreset);
        // index 50 marks the custom preset
        newPreset.index = 50;
        newPreset.presetName = AppContext.instance.getString(R.string.custom);
        for (int i = 0; i < bandCount; i++) {
            final double db = progressToDb(bandSeekbars[i].getProgress());
            newPreset.setBandLevel(i, db);
        }
        newPreset.volume = (balanceSeekbar.getProgress() - 50) / (float) 50;

        final double preamp = progressToDb(preampSeekbar.getProgress());
        newPreset.setPreamp(preamp);

        currentPreset = newPreset;

        EqualizerPresetStore.savePreset(newPreset);

    }

    /**
     * For the custom index 50 against 23 entries this returns 22, the custom row; a stock index 0
     * to 21 is returned as is.
     */
    public final int getSpinnerPosition() {
        if (currentPreset.index > presetAdapter.getCount()) {
            return presetAdapter.getCount() - 1;
        }
        return currentPreset.index;
    }

    /**
     * Reloads currentPreset from the store on every call, which discards unsaved in-memory edits.
     * The adapter is rebuilt only when it is missing or its size changes, so repeated calls keep
     * the same adapter.
     */
    public final void populatePresets() {
        // load the current preset
        currentPreset = EqualizerPresetStore.loadPreset();

        presetNames = new String[23];
        // load all known presets for the dropdown list...
        List<DSPPreset> presets = new ArrayList<>(22);
        // Indices 0 to 21 line up with spinner positions, which lets the spinner listener fetch a
        // stock preset directly by position.
        for (int i = 0; i < 22; i++) {
            DSPPreset ps = RemoteConfig.getEqualizerPreset(i);
            presets.add(ps);
            presetNames[i] = ps.presetName;
        }
        presetNames[22] = AppContext.instance.getString(R.string.custom);
        if (presetAdapter == null || presetAdapter.getCount() != presetNames.length) {
            presetAdapter = new TypefaceArrayAdapter<>(getActivity(), R.layout.spinner_item, presetNames);
            presetAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(presetAdapter);
        }
    }

    /**
     * populatePresets first replaces currentPreset with the stored one. Then, only when autoSync
     * is set, the band, balance and preamp sliders and the spinner take that preset's values.
     */
    public void updateControls() {

        populatePresets();

        if (autoSync) {
            final DSPPreset equal = currentPreset;
            final Double[] levels = equal.bandLevels;
            int i = 0;
            // bandLevels must hold at most 10 entries, matching bandSeekbars, and each entry must
            // be non-null because it is unboxed.
            for (double d : levels) {
                final int seekIndex = dbToProgress(d);
                bandSeekbars[i].setProgress(seekIndex);
                i++;
            }

            // Inverse of the balance mapping: volume -1, 0 and 1 give progress 0, 50 and 100, and
            // -0.5 gives 25.
            balanceSeekbar.setProgress((int) ((equal.volume + 1.0) * 50));

            preampSeekbar.setProgress(dbToProgress(equal.getPreamp()));
        }
        if (autoSync) {
            if (presetAdapter != null)
                spinner.setSelection(getSpinnerPosition());
        }

    }

    /**
     * Binding must come first, because the toolbar, spinner and eqContainer fields are used below.
     * populatePresets runs only after the spinner listener is attached. The band seek bar array is
     * filled last.
     */
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_equalizer, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        toolbar.inflateMenu(R.menu.menu_equalizer);
        toolbar.setNavigationOnClickListener((View view) ->{
            NavigationFinder.findNavigationController(this).popBackStack();
        });
        toolbar.setOnMenuItemClickListener(this);

        // The switch is the action view of the equalizer menu item; its state is set before the
        // listener is attached, so this initial setChecked does not write the setting back or send
        // a command.
        SwitchCompat menuSwitch = (SwitchCompat) toolbar.getMenu().findItem(R.id.action_equalizer).getActionView();
        menuSwitch.setChecked(AppSettings.getBoolean("audiofx.global.enable", false));
        menuSwitch.setOnCheckedChangeListener(this);

        preampSeekbar = rootView.findViewById(R.id.EqPreampSeekBar);
        preampSeekbar.setMax(2000);
        preampSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // The fromUser check ignores the setProgress calls made by updateControls, so
                // syncing the sliders never saves a preset.
                if (fromUser) {
                    // On the first move away from a stock preset, saveCustomPreset takes a
                    // snapshot of all sliders, including this one at its new position, and the
                    // spinner then jumps to the custom row.
                    if (currentPreset.index != 50) {
                        saveCustomPreset();
                        if (presetAdapter != null)
                            spinner.setSelection(getSpinnerPosition());
                    } else {
                        // make changes to current "Custom" preset
                        double db = progressToDb(progress);
                        currentPreset.setPreamp(db);
                        EqualizerPresetStore.savePreset(currentPreset);
                        PlaybackControls.applyEqualizer();
                    }
                    PlaybackControls.applyEqualizer();
                }

            }
        });

        balanceSeekbar = rootView.findViewById(R.id.EqBandBalanceSeekBar);
        balanceSeekbar.setMax(100);
        // Starts from the float setting under "pref_balance", defaulting to 0 (the centre, 50);
        // for example 0.4 gives (1.4)*50 = 70, and the result is clamped to 0..100.
        balanceSeekbar.setProgress(Math.min(100, Math.max(0,
                (int) ((AppSettings.getInstance().getFloat("pref_balance", 0.0F) + 1) * 50))));
        balanceSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                if (fromUser) {
                    // make changes to balance levels
                    if (currentPreset.index != 50) {
                        saveCustomPreset();
                        if (presetAdapter != null)
                            spinner.setSelection(getSpinnerPosition());
                    } else {
                        // Example: progress 25 gives (25 - 50) / 50 = -0.5.
                        currentPreset.volume = (progress - 50) / (float) 50;
                        EqualizerPresetStore.savePreset(currentPreset);
                        PlaybackControls.applyEqualizer();
                    }
                    PlaybackControls.applyEqualizer();
                }

            }
        });

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // The last row is the custom one: it keeps the current levels and only relabels
                // them as index 50, while any other row replaces currentPreset with the stock
                // preset at that position.
                if (position == spinner.getCount() - 1) {
                    currentPreset.index = 50;
                    currentPreset.presetName = AppContext.instance.getString(R.string.custom);
                } else {
                    currentPreset = RemoteConfig.getEqualizerPreset(position);
                }
                // The preset is stored before updateControls, because populatePresets reloads
                // currentPreset from the store and would otherwise overwrite the choice.
                EqualizerPresetStore.savePreset(currentPreset);
                updateControls();
                PlaybackControls.applyEqualizer();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });

        // populate all statics into preset data... loads up spinner list
        populatePresets();
        if (presetAdapter != null)
            spinner.setSelection(getSpinnerPosition());

        // set all seek bars and listeners
        for (int i = 0; i < bandCount; i++) {
            eqContainer.findViewById(bandTopAndSeekIds[i][0]).setVisibility(View.VISIBLE);
            eqContainer.findViewById(bandLeftAndRightIds[i][0]).setVisibility(View.VISIBLE);

            eqContainer.findViewById(bandTopAndSeekIds[i][1]).setVisibility(View.VISIBLE);
            eqContainer.findViewById(bandLeftAndRightIds[i][1]).setVisibility(View.VISIBLE);

            bandSeekbars[i] = eqContainer.findViewById(bandTopAndSeekIds[i][1]);
            bandSeekbars[i].setMax(2000);
            bandSeekbars[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @SuppressWarnings("UnnecessaryLocalVariable")
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser) {
                        // make changes to band range levels

                        final View seek = seekBar;
                        int id = seek.getId();
                        int index = 0;
                        // Finds the moved bar's band by its id; if no id matches, index stays 0.
                        for (int i = 0; i < bandTopAndSeekIds.length; i++) {
                            if (bandTopAndSeekIds[i][1] == id) {
                                index = i;
                            }
                        }

                        if (currentPreset.index != 50) {
                            saveCustomPreset();
                            if (presetAdapter != null)
                                spinner.setSelection(getSpinnerPosition());
                        } else {

                            // saves on every change
                            final double db = progressToDb(progress);
                            currentPreset.setBandLevel(index, db);
                            EqualizerPresetStore.savePreset(currentPreset);
                            PlaybackControls.applyEqualizer();

                        }
                        PlaybackControls.applyEqualizer();

                    }
                }

                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                // Applies the equalizer once more when a drag on a band slider ends.
                public void onStopTrackingTouch(SeekBar seekBar) {
                    PlaybackControls.applyEqualizer();
                }
            });

        }

        return rootView;
    }
}
