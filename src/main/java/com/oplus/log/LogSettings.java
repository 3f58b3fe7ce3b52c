package com.oplus.log;

/**
 * Library-wide settings of the log pieces.
 */
public final class LogSettings {

    /**
     * Off in release: stack traces of handled errors are not printed.
     */
    private static final boolean DEBUG = false;

    public static boolean isDebug() {
        return DEBUG;
    }
}
