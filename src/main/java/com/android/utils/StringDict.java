package com.android.utils;

/**
 * Hidden strings, looked up by their key; this build holds none, so every lookup answers "".
 */
public class StringDict {

    public static String value(String key) {
        return "";
    }
}
