package com.android.utils;

import android.util.Log;

import java.util.Map;

/**
 * 打点: reports one event, a name with string values, to the event log. Never throws.
 */
public class ReportUtils {

    private static final String TAG = "ReportUtils";

    public static void onEvent(String eventId, Map<String, String> params) {
        try {
            Log.i(TAG, eventId + " " + (params == null ? "{}" : params.toString()));
        } catch (Throwable e) {
            // An event is never worth a crash.
        }
    }
}
