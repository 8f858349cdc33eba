/*
 * Holds one equalizer preset: preamp, band levels, a bass level where 1000 maps to 12 of gain,
 * volume, an index and a name, built from a JSON object with single-letter keys, a Parcel, a band
 * array or another preset. computeTotalGain adds the bass contribution to the first band, or to
 * the higher of the first two bands when channelMode is 10. setPreamp and getPreamp both push that
 * total plus the preamp down toward 17: setPreamp by lowering bass and then the first bands,
 * getPreamp by lowering the stored preamp.
 */
package com.valrezo.audio;

import android.os.Parcel;
import android.os.Parcelable;

import app.json.wrap.JsonArrayWrapper;
import app.json.wrap.JsonObjectWrapper;

import org.json.simple.parser.ParseException;

public class DSPPreset implements android.os.Parcelable {
    /**
     * Keys of the JSON object read by the JSON constructor; g is not used.
     */
    public String
        presetIdKey = "a", typeKey = "b", channelModeKey = "c", preampKey = "d",
        bandsKey = "e", volumeKey = "f", indexKey = "h",
        bassKey = "i", presetNameKey = "j";
    public int presetId = 0;

    public int type = 0;
    public int channelMode = 10;

    public double preamp = 0;
    public Double[] bandLevels = new Double[] {0d, 0d, 0d, 0d, 0d, 0d, 0d, 0d, 0d, 0d};
    public double volume = 0;
    public int index = -1;
    public short bassLevel = 0;

    public String presetName = "";

    public DSPPreset(JsonObjectWrapper aJson)
            throws ParseException {
        presetId = aJson.getInteger(presetIdKey);
        type = aJson.getInteger(typeKey);
        channelMode = aJson.getInteger(channelModeKey);
        preamp = aJson.getDouble(preampKey);
        JsonArrayWrapper mBandArray = aJson.getArray(bandsKey);
        bandLevels = new Double[mBandArray.length()];
        // Non-Double entries, such as whole numbers or numeric strings, go through toString and
        // Double.valueOf; a non-numeric entry throws NumberFormatException.
        for (int i = 0; i < mBandArray.length(); i++) {
            Object mObject = mBandArray.array.get(i);
            if (mObject instanceof Double) {
                Double mValue = (Double) mObject;
                bandLevels[i] = mValue;
            } else {
                String strValue = mObject.toString();
                Double mValue = Double.valueOf(strValue);
                bandLevels[i] = mValue;
            }
        }
        volume = aJson.getDouble(volumeKey);
        index = aJson.getInteger(indexKey);
        bassLevel = (short) aJson.getInteger(bassKey).intValue();
        presetName = aJson.getString(presetNameKey);
    }

    public void setBandLevel(int index, double value) {
        if (bandLevels.length > index) {
            // Values are clamped to -12..12; an index at or past the array length is ignored.
            double setValue = Math.max(Math.min(value, 12), -12);
            bandLevels[index] = setValue;
        }
    }

    public final double computeTotalGain() {
        // Example: bassLevel 500 gives 6; with bands 4 and 5 in channelMode 10 the total is 6 + 5
        // = 11.
        double bassGain = (((double) bassLevel) / 1000) * 12;
        double bassAndEqualizerGain = bandLevels[0];

        if (channelMode == 10) {
            bassAndEqualizerGain = Math.max(bassAndEqualizerGain, bandLevels[1]);
        }

        double totalGain = bassGain + bassAndEqualizerGain;
        return totalGain;
    }

    // Lowers bass and then the first bands so that the total gain stays within the tolerance.
    public void setPreamp(double preamp) {
        this.preamp = Math.max(Math.min(preamp, 12), -12);
        final double TOLERANCE = 17;
        if (computeTotalGain() + this.preamp > TOLERANCE) {
            final double BASS_ADJUSTMENT_FACTOR = 12;
            // Example: bassLevel 1000 (12), first band 3, preamp 8 gives 23, 6 over; adj = 1000 *
            // 6 / 12 = 500, bassLevel becomes 500 and the total is exactly 17.
            short adj = (short) (1000 * ((computeTotalGain() + this.preamp - TOLERANCE) / BASS_ADJUSTMENT_FACTOR));
            bassLevel = (short) Math.max(0, bassLevel - adj);

            // Reached only when bass has hit 0 and the excess remains; the leading bands are
            // capped at their current maximum minus the excess, floored at -12, so the floor can
            // leave the sum above 17.
            if (computeTotalGain() + this.preamp > TOLERANCE) {
                final double MAX_GAIN = TOLERANCE;
                double minGain = computeTotalGain() + this.preamp;
                double minAdj = minGain - MAX_GAIN;
                double maxGain = bandLevels[0];
                if (channelMode == 10) {
                    maxGain = Math.max(maxGain, bandLevels[1]);
                }
                maxGain = maxGain - minAdj;
                bandLevels[0] = Math.max(-12, Math.min(bandLevels[0], maxGain));
                if (channelMode == 10) {
                    bandLevels[1] = Math.max(-12, Math.min(bandLevels[1], maxGain));
                }
            }
        }
    }

    public double getPreamp() {
        final double TOLERANCE = 17;
        if (computeTotalGain() + preamp > TOLERANCE) {
            // Example: total gain 10 and preamp 12 give 22; the preamp is lowered by 5 to 7 and
            // stored, so the getter itself changes state.
            double newPreamp = preamp - (computeTotalGain() + preamp - TOLERANCE);
            final double MINIMUM_PREAMP = -12;
            newPreamp = Math.max(newPreamp, MINIMUM_PREAMP);
            preamp = newPreamp;
        }
        return preamp;
    }

    public DSPPreset(double aPreamp, Double[] aBands, int aID, String presetName) {
        index = aID;
        presetId = 1;
        type = 1;

        // channelMode is the band count, so ten bands give mode 10 and both leading bands count in
        // the gain; aBands is stored as is, so later writes to that array show in the preset.
        channelMode = aBands.length;
        preamp = aPreamp;
        bandLevels = aBands;
        this.presetName = presetName;
        bassLevel = 50;
    }

    public DSPPreset(DSPPreset copy) {
        volume = copy.volume;
        presetId = copy.presetId;
        preamp = copy.preamp;
        // The band array is copied element by element so the two presets do not share it;
        // bassLevel is set to 50 rather than taken from copy.
        bandLevels = new Double[copy.bandLevels.length];
        System.arraycopy(copy.bandLevels, 0, bandLevels, 0, copy.bandLevels.length);
        channelMode = copy.channelMode;
        type = copy.type;
        presetId = copy.presetId;
        index = copy.index;
        presetName = copy.presetName;
        bassLevel = 50;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(presetId);

        dest.writeInt(type);
        dest.writeInt(channelMode);

        dest.writeDouble(preamp);

        // The count goes ahead of the array so the Parcel constructor can size a double[] before
        // readDoubleArray fills it.
        dest.writeInt(bandLevels.length);
        double[] levels = new double[this.bandLevels.length];
        int i = 0;
        for (double l : this.bandLevels) {
            levels[i++] = l;
        }
        dest.writeDoubleArray(levels);
        dest.writeDouble(volume);
        dest.writeInt(index);

        // bassLevel travels as an int and is narrowed back to short when read.
        dest.writeInt(bassLevel);
        dest.writeString(presetName);
    }

    public DSPPreset(Parcel parcel) {

        // Reads in exactly the order writeToParcel writes; any change to one side must be made to
        // the other.
        presetId = parcel.readInt();
        type = parcel.readInt();
        channelMode = parcel.readInt();
        preamp = parcel.readDouble();
        int arraySize = parcel.readInt();
        double[] levels = new double[arraySize];
        parcel.readDoubleArray(levels);
        bandLevels = new Double[arraySize];
        int i = 0;
        for (double l : levels) {
            bandLevels[i++] = l;
        }
        volume = parcel.readDouble();
        index = parcel.readInt();

        bassLevel = (short) parcel.readInt();
        presetName = parcel.readString();
    }

    //region Parcelable
    public static final Parcelable.Creator<DSPPreset> CREATOR = new Parcelable.Creator() {
        @Override
        public DSPPreset createFromParcel(Parcel in) {
            return new DSPPreset(in);
        }
        @Override
        public DSPPreset[] newArray(int size) {
            return new DSPPreset[size];
        }
    };
    //endregion
}
