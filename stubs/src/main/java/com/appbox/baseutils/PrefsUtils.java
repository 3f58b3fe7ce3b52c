/*
 * Replacement for the appbox base library's preference helper (com.appbox.baseutils.PrefsUtils): flags in the same
 * SharedPreferences as u42e.
 */
package com.appbox.baseutils;

public final class PrefsUtils {

    private PrefsUtils() {
    }

    public static boolean getBoolean(String key, boolean def) {
        return u42e.Ⴗ(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        u42e.prefs().edit().putBoolean(key, value).apply();
    }
}
