/*
 * Replacement for the appbox base library's preference helper (com.appbox.baseutils.PrefsUtils): the application's
 * SharedPreferences, found without any init call.
 */
package com.appbox.baseutils;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsUtils {

    private static final String FILE = "appbox_prefs";

    private PrefsUtils() {
    }

    /**
     * Reads a flag, whichever way it was stored (a boolean, or its text).
     */
    public static boolean getBoolean(String key, boolean def) {
        Object value = prefs().getAll().get(key);
        return value == null ? def : Boolean.parseBoolean(String.valueOf(value));
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static String getString(String key, String def) {
        Object value = prefs().getAll().get(key);
        return value == null ? def : String.valueOf(value);
    }

    /**
     * Stores a text; a null value removes the key.
     */
    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /**
     * The application's preferences, the application found through the framework's current one.
     */
    private static SharedPreferences prefs() {
        try {
            Context context = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application", e);
        }
    }
}
