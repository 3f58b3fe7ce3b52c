/*
 * Replacement for the appbox base library's third logger name (com.appbox.baseutils.Logger): hands on to LogUtils.
 */
package com.appbox.baseutils;

public final class Logger {

    private Logger() {
    }

    public static void debug(String tag, String msg) {
        LogUtils.debug(tag, msg);
    }
}
