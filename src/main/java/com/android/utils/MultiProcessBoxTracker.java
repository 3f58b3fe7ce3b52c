package com.android.utils;

import java.util.Map;

/**
 * Analytics events from any process and thread, into the same report as ReportUtils.
 */
public class MultiProcessBoxTracker {

    /**
     * ReportUtils writes the values before it returns, so callers may reuse their map; never throws.
     */
    public static void onEvent(String eventName, Map<String, String> params) {
        ReportUtils.onEvent(eventName, params);
    }
}
