package com.calrelio.amp_library.ui.activities;

import app.ads.SplashActivity;

/**
 * Splash activity.
 */
public class ActivitySplash extends SplashActivity {

}
