// Stand-in for the CSJ/TT conversion library's entry com.bytedance.ads.convert.u9b2_2 (names kept as the library has them).
package com.bytedance.ads.convert;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * Starts the conversion library, reached as u9b2_2.ল. The stand-in sends nothing: a start
 * succeeds and keeps the settings it was given.
 */
public final class u9b2_2 {

    /** The library's single instance. */
    public static final u9b2_2 ল = new u9b2_2();

    /** Settings of the last start; null before one. */
    public com.bytedance.ads.convert.u9b2.u9b2_2 config;

    private u9b2_2() {
    }

    /** Starts with a current activity. */
    public void ল(Context context, com.bytedance.ads.convert.u9b2.u9b2_2 config, Activity activity) {
        this.config = config;
    }

    /** Starts without an activity. */
    public void ল(Application application, com.bytedance.ads.convert.u9b2.u9b2_2 config) {
        this.config = config;
    }
}
