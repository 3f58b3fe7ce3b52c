package com.android.utils;

/**
 * Hidden strings, looked up by their key. The keys were not kept, so every lookup answers "".
 */
public class StringDict {

    public static String value(String key) {
        return "";
    }
}
