package com.lannevel.adx.sdk;

import android.content.Context;

import com.lannevel.adx.sdk.base.GlobalConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Entry of the ADX SDK: holds the application context, the ADX endpoint and the debug switch, and
 * the one manager that answers the ad settings and loads the ADX's ads.
 */
public final class AdTool {
    private static final AdTool INSTANCE = new AdTool();

    private final OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();
    private final AdxManager adxManager = new AdxManager();
    private volatile Context context;
    private volatile String adxUrl;
    private volatile boolean debug;

    private AdTool() {
    }

    public static AdTool getAdTool() {
        return INSTANCE;
    }

    /**
     * Stores the application context, the ADX endpoint (for example "http://localhost:18080") and the
     * debug switch, then starts fetching the ad settings from the endpoint.
     */
    public void init(Context context, String adxUrl, boolean debug) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.adxUrl = adxUrl;
        this.debug = debug;
        adxManager.fetchSettings();
    }

    public Context getContext() {
        return context;
    }

    /**
     * The ADX endpoint given at init, or null before init.
     */
    public String getAdxUrl() {
        return adxUrl;
    }

    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    public String getDeviceId() {
        return GlobalConfig.getDeviceId(context);
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * Never null: before the settings arrive its getters answer their defaults.
     */
    public AdxManager getAdxManager() {
        return adxManager;
    }
}
