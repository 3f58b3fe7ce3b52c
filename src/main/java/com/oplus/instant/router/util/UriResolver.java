package com.oplus.instant.router.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.Map;

public class UriResolver {

    /**
     * Queries the uri and merges its rows into one map. Returns null on any failure; never throws.
     */
    public static Map<String, Object> resolve(Context context, Uri uri) {
        try {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            return CursorMapper.toMap(cursor);
        } catch (Throwable throwable) {
            Logger.logException("UriResolver", throwable);
            return null;
        }
    }
}
