// Stand-in for the Sigmob ad SDK's entry point (com.sigmob.windad.WindAds): init and start succeed at once.
package com.sigmob.windad;

import android.content.Context;

/**
 * The SDK object shared by the app. {@link #ecpm} is the price every Sigmob ad of this stand-in
 * answers from {@code getEcpm()} once loaded: an integer string in fen, as the callers parse it
 * (Integer.parseInt); the example or a test may set it before a load.
 */
public final class WindAds {

    /**
     * Price of each filled Sigmob ad, in fen as an integer string ("100" is a cpm of 1.00).
     */
    public static String ecpm = "100";

    private static final WindAds SHARED = new WindAds();

    /**
     * Whether the app allowed sensor use, as last set.
     */
    public boolean sensorStatus;

    /**
     * The options given to the last init, or null before it.
     */
    public WindAdOptions options;

    private WindAds() {
    }

    public static WindAds sharedAds() {
        return SHARED;
    }

    public void setSensorStatus(boolean enabled) {
        sensorStatus = enabled;
    }

    /**
     * Keeps the options and reports success to the listener before returning.
     */
    public void init(Context context, WindAdOptions options, OnInitializationListener listener) {
        this.options = options;
        if (listener != null) {
            listener.onInitializationSuccess();
        }
    }

    /**
     * Reports success to the listener before returning.
     */
    public void start(OnStartListener listener) {
        if (listener != null) {
            listener.onStartSuccess();
        }
    }
}
