package com.unity3d.splash.services.ads.adunit;

import android.app.Activity;

/**
 * The full-screen ad activity, kept by AdUnitActivityHolder.
 */
public class AdUnitActivity extends Activity {
}
