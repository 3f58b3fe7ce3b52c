package com.android.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Analytics events from any process and thread, into the same report as ReportUtils.
 */
public class MultiProcessBoxTracker {

    /**
     * Copies the values at once, as callers reuse and change their map; never throws.
     */
    public static void onEvent(String eventName, Map<String, String> params) {
        try {
            ReportUtils.onEvent(eventName, params == null ? null : new HashMap<>(params));
        } catch (Throwable e) {
            // An event is never worth a crash.
        }
    }
}
