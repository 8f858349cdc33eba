/*
 * Adds cast bookkeeping to the base activity. The cast manager is acquired after creation and
 * released after destruction, and the cast UI counter goes up on resume and down on pause.
 */
package app.ui.activity;

import android.os.Bundle;
import com.google.android.libraries.cast.companionlibrary.cast.BaseCastManager;

import app.audio.engine.CastManager;

public abstract class BaseMusicActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CastManager.acquire();
    }

    @Override
    public void onResume() {
        super.onResume();

        BaseCastManager castContext = CastManager.castContext;
        // No counting happens while the cast context has not been set up.
        if (castContext != null) {
            castContext.incrementUiCounter();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        BaseCastManager castContext = CastManager.castContext;
        if (castContext != null) {
            castContext.decrementUiCounter();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        CastManager.release();
    }
}
