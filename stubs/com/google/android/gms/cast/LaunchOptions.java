// Replaces Google Play services' com.google.android.gms.cast.LaunchOptions.
// Plain stand-in: how a receiver application is launched. The project sets field b
// (relaunchIfRunning) directly, as the minified library allowed.
// Its CREATOR is the project's cast.data.LaunchOptionsCreator.
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.Locale;

/**
 * Unlike the library class, which has getters, setters and a Builder, this one offers only its two
 * constructors and the public relaunch flag b; language, receiver compatibility and credentials
 * cannot be read back.
 */
public final class LaunchOptions implements Parcelable {
    public static final Parcelable.Creator<LaunchOptions> CREATOR = new cast.data.LaunchOptionsCreator();

    /** relaunchIfRunning */
    public boolean b;
    private final String language;
    private final boolean androidReceiverCompatible;
    private final CredentialsData credentialsData;

    public LaunchOptions() {
        this(false, Locale.getDefault().toLanguageTag(), false, null);
    }

    public LaunchOptions(boolean relaunchIfRunning, String language, boolean androidReceiverCompatible,
            CredentialsData credentialsData) {
        this.b = relaunchIfRunning;
        this.language = language;
        this.androidReceiverCompatible = androidReceiverCompatible;
        this.credentialsData = credentialsData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeBoolean(dest, 2, b);
        SafeParcelWriter.writeString(dest, 3, language);
        SafeParcelWriter.writeBoolean(dest, 4, androidReceiverCompatible);
        SafeParcelWriter.writeParcelable(dest, 5, credentialsData, flags);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
