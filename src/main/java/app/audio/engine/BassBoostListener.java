/*
 * Stateless singleton listener for BassBoost parameter changes that only writes a verbose log
 * entry; the private constructor leaves INSTANCE as the one object.
 */
package app.audio.engine;

import android.media.audiofx.BassBoost;

import app.util.LogManager;

public final class BassBoostListener implements BassBoost.OnParameterChangeListener {
    public static final BassBoostListener INSTANCE = new BassBoostListener();

    private BassBoostListener() {
    }

    @Override
    public final void onParameterChange(BassBoost bassBoost, int status, int param, short value) {
        LogManager.logVerbose("BassBoost effect has changed");
    }
}
