// Stand-in for the Oppo (heytap) ad SDK's entry point (com.heytap.msp.mobad.api.MobAdManager): init succeeds at once.
package com.heytap.msp.mobad.api;

import android.content.Context;

import com.heytap.msp.mobad.api.listener.IInitListener;

/**
 * The SDK object shared by the app. {@link #ecpm} is the price every Oppo ad of this stand-in
 * answers from {@code getECPM()} once loaded: an int in fen, as the callers read it; the example
 * or a test may set it before a load.
 */
public final class MobAdManager {

    /**
     * Price of each filled Oppo ad, in fen (100 is a cpm of 1.00).
     */
    public static int ecpm = 100;

    private static final MobAdManager INSTANCE = new MobAdManager();

    /**
     * The app id of the last init, or null before it.
     */
    public String appId;

    /**
     * Whether exit was called.
     */
    public boolean exited;

    private MobAdManager() {
    }

    public static MobAdManager getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the app id and reports success to the listener before returning.
     */
    public void init(Context context, String appId, InitParams params, IInitListener listener) {
        this.appId = appId;
        if (listener != null) {
            listener.onSuccess();
        }
    }

    public void exit(Context context) {
        exited = true;
    }
}
