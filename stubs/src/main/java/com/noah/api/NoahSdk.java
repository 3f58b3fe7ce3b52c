// Stand-in for the Noah ad SDK's entry point (com.noah.api.NoahSdk): init succeeds by returning.
package com.noah.api;

import android.app.Application;

/**
 * The SDK's init. {@link #price} is the price every Noah ad of this stand-in answers from
 * {@code getPrice()} once loaded: a number in fen, as the callers read it ((int) cast, /100 for
 * the cpm); the example or a test may set it, and {@link #feedCount}, before a load.
 */
public final class NoahSdk {

    /**
     * Price of each filled Noah ad, in fen (100 is a cpm of 1.00).
     */
    public static double price = 100;

    /**
     * Number of ads a feed load fills with: one comes through onAdLoaded(NativeAd), more through
     * onAdLoaded(List).
     */
    public static int feedCount = 1;

    /**
     * The config given to the last init, or null before it.
     */
    public static NoahSdkConfig config;

    private NoahSdk() {
    }

    /**
     * Keeps the config; the SDK counts as started when this returns.
     */
    public static void init(Application application, NoahSdkConfig sdkConfig, GlobalConfig globalConfig) {
        config = sdkConfig;
    }
}
