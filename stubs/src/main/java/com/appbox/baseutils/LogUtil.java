/*
 * Replacement for the appbox base library's second logger name (com.appbox.baseutils.LogUtil): hands on to LogUtils.
 */
package com.appbox.baseutils;

public final class LogUtil {

    private LogUtil() {
    }

    public static void log(String tag, String msg) {
        LogUtils.log(tag, msg);
    }
}
