/*
 * Runs a query through QueryCompat, choosing query when VersionUtil reports a version code of at
 * least 40100 and queryLegacy otherwise.
 */
package com.oplus.instant.router.util;

import android.content.Context;

import com.oplus.instant.router.compat.QueryCompat;

public class ProviderRouter {

    public static String routeQuery(Context context, String url, String selection) {
        if (VersionUtil.getVersionCode(context) >= 40100) {
            return QueryCompat.query(url, selection);
        } else {
            return QueryCompat.queryLegacy(url, selection);
        }
    }
}
