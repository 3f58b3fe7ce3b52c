// Stand-in for the Kuaishou ad SDK's entry class com.kwad.sdk.api.KsAdSDK (no network, answers on the main looper).
package com.kwad.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Entry of the KS stand-in. init keeps the context and settings, start answers the settings'
 * start callback with success on the main looper, and getLoadManager hands out the loader. Every
 * ad a load fills answers getECPM() with the {@link #price} of the moment it was filled (in fen);
 * the example or a test sets it before a load. A request whose position id is not a positive
 * number (an empty or unparsable unit id) is answered with the listener's error callback (no fill).
 */
public class KsAdSDK {

    /** Price in fen of every ad filled from now on; 1000 is a cpm of "10.00". */
    public static int price = 1000;

    /** Context given to init; views asked for without a context are made on it. */
    static Context context;

    private static SdkConfig config;
    private static final KsLoadManager LOAD_MANAGER = new LoadManagerStandIn();

    public static void init(Context context, SdkConfig config) {
        KsAdSDK.context = context;
        KsAdSDK.config = config;
    }

    /** Always succeeds: the start callback given to init hears onSuccess after start returns. */
    public static void start() {
        final KsInitCallback callback = config == null ? null : config.startCallback;
        if (callback != null) {
            post(callback::onSuccess);
        }
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }

    /** Runs the answer on the main looper, after the calling method has returned. */
    static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
