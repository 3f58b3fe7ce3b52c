/*
 * Wraps the private "adx_sdk" preferences file in one cached instance tied to an application
 * context. Writes use apply, so the in-memory values change at once and later reads see them,
 * while the disk write happens asynchronously.
 */
package com.lannevel.adx.sdk.tracker.report.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The ADX SDK's own preferences file.
 */
public final class SharedPreferencesHelper {
    private static SharedPreferencesHelper instance;
    private final Context context;
    private final SharedPreferences preferences;

    private SharedPreferencesHelper(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("adx_sdk", Context.MODE_PRIVATE);
    }

    /**
     * The helper of the given context's application.
     */
    public static synchronized SharedPreferencesHelper getInstance(Context context) {
        // Normalising to the application context keeps an Activity from being held by the static
        // instance.
        Context application = context.getApplicationContext();
        // The context is compared by identity, so repeated calls from the same application reuse
        // one instance, and a different application object replaces it.
        if (instance == null || instance.context != application) {
            instance = new SharedPreferencesHelper(application);
        }
        return instance;
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }
}
