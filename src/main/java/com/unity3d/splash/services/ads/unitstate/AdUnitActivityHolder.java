/*
 * Keeps the current ad unit activity and an integer state in static fields shared across the
 * process.
 */
package com.unity3d.splash.services.ads.unitstate;

import com.unity3d.splash.services.ads.adunit.AdUnitActivity;

public class AdUnitActivityHolder {
    /**
     * getState returns -1 until this field changes.
     */
    private static int state = -1;
    private static AdUnitActivity activity;

    public static int getState() {
        return state;
    }

    public static void setActivity(AdUnitActivity adUnitActivity) {
        activity = adUnitActivity;
    }

}
