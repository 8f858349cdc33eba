// Replaces MoPub's com.mopub.common.MoPub.
// Plain stand-in: the SDK hands out its personal information manager only after
// MoPub.initializeSdk, which the project never calls, so there is none (null).
package com.mopub.common;

import com.mopub.common.privacy.PersonalInfoManager;

public final class MoPub {
    private MoPub() {
    }

    public static PersonalInfoManager getPersonalInformationManager() {
        return null;
    }
}
