/*
 * Replacement for the appbox base library's obfuscated logger name (com.appbox.baseutils.u2180): hands on to LogUtils.
 */
package com.appbox.baseutils;

public final class u2180 {

    private u2180() {
    }

    public static void Ⴗ(String tag, String msg) {
        LogUtils.log(tag, msg);
    }
}
