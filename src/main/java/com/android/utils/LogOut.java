package com.android.utils;

import android.util.Log;

/**
 * Debug log, off in release builds.
 */
public class LogOut {

    private static final boolean LOG_ENABLE = false;

    public static void debug(String tag, String msg) {
        if (LOG_ENABLE) {
            Log.d(tag, msg);
        }
    }
}
