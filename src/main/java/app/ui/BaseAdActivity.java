package app.ui;

import android.app.Activity;

import app.ads.AdWaterfall;

/**
 *
 * Base class for activities that need to display ads.
 * Implements {@link app.ads.AdWaterfall.AdHost}.
 *
 */
public abstract class BaseAdActivity extends Activity implements AdWaterfall.AdHost {
}
