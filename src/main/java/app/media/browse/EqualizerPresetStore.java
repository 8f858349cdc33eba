/*
 * Persists one equalizer preset as JSON text under key a in the eq preferences, with a
 * RemoteConfig preset as the fallback. savePreset writes the preset's fields under the preset's
 * own key names, and loadPreset reads the same entry back into a DSPPreset.
 */
package app.media.browse;

import app.json.wrap.JsonArrayWrapper;
import app.json.wrap.JsonObjectWrapper;
import app.util.Prefs;
import app.util.AppContext;
import app.util.LogManager;
import app.util.LogTags;
import app.music.util.RemoteConfig;

import com.valrezo.audio.DSPPreset;

import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

/**
 * Equalizer Helper
 */
public class EqualizerPresetStore {
    public static DSPPreset loadPreset() {
        DSPPreset storedPreset = null;
        // Parsing is attempted only when the entry exists. A ParseException is logged and leaves
        // storedPreset null, so the fallback below is used.
        if (EqualizerPresetStore.getPrefs().values.containsKey("a")) {
            try {
                String jsonText = EqualizerPresetStore.getPrefs().getString("a", "");
                LogTags.AA();
                JsonObjectWrapper json = new JsonObjectWrapper(jsonText);
                storedPreset = new DSPPreset(json);
            } catch (ParseException e) {
                LogManager.logThrowable(e, true);
            }
        }
        if (storedPreset == null) {
            storedPreset = RemoteConfig.getEqualizerPreset(21);
        }
        return storedPreset;
    }

    public static Prefs getPrefs() {
        return Prefs.open(AppContext.context, "eq");
    }

    public static void savePreset(DSPPreset preset) {
        if (preset == null) {
            // throw null raises a NullPointerException, so a null preset is rejected before
            // anything is written.
            throw null;
        }
        JSONObject json = new JSONObject();
        json.put(preset.presetIdKey, preset.presetId);
        json.put(preset.typeKey, preset.type);
        json.put(preset.channelModeKey, preset.channelMode);
        json.put(preset.preampKey, preset.preamp);
        // Band levels are stored as a JSON array in the same order as bandLevels.
        final JsonArrayWrapper array = new JsonArrayWrapper(preset.bandLevels.length);
        for (Double level : preset.bandLevels) {
            array.array.add(level);
        }
        json.put(preset.bandsKey, array);
        json.put(preset.volumeKey, preset.volume);
        json.put(preset.indexKey, preset.index);
        json.put(preset.bassKey, preset.bassLevel);
        json.put(preset.presetNameKey, preset.presetName);
        String jsonText = json.toJSONString();
        LogTags.AA();
        EqualizerPresetStore.getPrefs().putString("a", jsonText);
    }
}
