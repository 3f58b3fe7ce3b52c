/*
 * Wraps android.util.Log with a process-wide debug switch: debug and info output appear only after
 * enableDebug, while error always logs. logThrowable writes the full stack trace when debug is on
 * and only the throwable's message otherwise, and then also logs an error line.
 */
package com.oplus.instant.router.util;

import android.util.Log;

public class Logger {
    /**
     * Static, so enabling debug affects every caller, and nothing here turns it back off.
     */
    private static boolean debugEnabled = false;

    public static void enableDebug() {
        debugEnabled = true;
    }

    public static void debug(String tag, String msg) {
        if (debugEnabled) Log.d(tag, msg);
    }

    public static void logThrowable(String tag, String msg, Throwable throwable) {
        String throwableMsg = null;
        if (throwable == null) {
            throwableMsg = "throwable is null";
        } else {
            if (debugEnabled) {
                Log.d(tag, msg + "##Throwable##" + Log.getStackTraceString(throwable));
            } else {
                Log.d(tag, msg + throwable.getMessage());
            }
        }
        error(tag, msg + throwableMsg);
    }

    public static void logException(String tag, Throwable throwable) {
        logThrowable(tag, "", throwable);
    }

    public static void info(String tag, String msg) {
        if (debugEnabled) Log.i(tag, msg);
    }

    public static void error(String tag, String errorMessage) {
        Log.e(tag, errorMessage);
    }
}
