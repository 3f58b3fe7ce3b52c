package com.android.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Analytics events from any process and thread, into the same report as ReportUtils.
 */
public class MultiProcessBoxTracker {

    /**
     * Copies the values at once, as callers reuse and change their map; never throws (ReportUtils
     * does not).
     */
    public static void onEvent(String eventName, Map<String, String> params) {
        ReportUtils.onEvent(eventName, params == null ? null : new HashMap<>(params));
    }
}
