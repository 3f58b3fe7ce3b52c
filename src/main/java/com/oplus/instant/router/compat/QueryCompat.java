package com.oplus.instant.router.compat;

import android.net.Uri;

import com.oplus.instant.router.util.Logger;

/**
 * Builds the query uri for the platform: the current protocol passes the selection as a query
 * parameter, the legacy one as the last path segment. Returns null for a url it cannot build on.
 */
public class QueryCompat {

    private static final String TAG = "QueryCompat";

    public static String query(String url, String selection) {
        try {
            return Uri.parse(url).buildUpon().appendQueryParameter("selection", selection).build().toString();
        } catch (Throwable throwable) {
            Logger.logException(TAG, throwable);
            return null;
        }
    }

    public static String queryLegacy(String url, String selection) {
        try {
            return Uri.parse(url).buildUpon().appendPath(selection).build().toString();
        } catch (Throwable throwable) {
            Logger.logException(TAG, throwable);
            return null;
        }
    }
}
