/*
 * Turns a query Cursor into one column-name-to-value map and closes the cursor once it has been
 * read. toMap rejects null or closed cursors and turns any failure into a null result, readRows
 * walks every row, and readRow reads each column by its storage type. Because all rows are merged
 * into one map, a column in a later row replaces the value from an earlier row.
 */
package com.oplus.instant.router.util;

import android.database.Cursor;

import java.util.HashMap;
import java.util.Map;

public class CursorMapper {

    public static Map<String, Object> toMap(Cursor cursor) {

        if (cursor == null || cursor.isClosed()) {
            return null;
        }
        try {
            return readRows(cursor);
        } catch (Throwable throwable) {
            Logger.logException("ResponseUtil", throwable);
            return null;
        } finally {
            try {
                cursor.close();
            } catch (Throwable throwable) {
                Logger.logException("ResponseUtil", throwable);
            }
        }
    }

    private static Map<String, Object> readRows(Cursor cursor) throws Throwable {
        Map<String, Object> resMap = new HashMap<String, Object>();
        // Zero rows, or a failed move to the first row, gives an empty map rather than null.
        if (cursor == null || cursor.getCount() <= 0 || !cursor.moveToFirst()) {
            return resMap;
        }
        do {
            resMap.putAll(readRow(cursor));
        } while (cursor.moveToNext());
        return resMap;
    }

    private static Map<String, Object> readRow(Cursor cursor) {
        Map<String, Object> resMap = new HashMap<String, Object>();
        String[] columns = cursor.getColumnNames();
        for (String columnName : columns) {
            int index = cursor.getColumnIndex(columnName);
            int type = cursor.getType(index);
            Object resObj;
            switch (type) {
                case Cursor.FIELD_TYPE_FLOAT:
                    // Float columns are boxed as Double and integer columns as Long, so callers
                    // must cast to those types.
                    resObj = cursor.getDouble(index);
                    break;
                case Cursor.FIELD_TYPE_INTEGER:
                    resObj = cursor.getLong(index);
                    break;
                case Cursor.FIELD_TYPE_STRING:
                    resObj = cursor.getString(index);
                    break;
                case Cursor.FIELD_TYPE_BLOB:
                    resObj = cursor.getBlob(index);
                    break;
                default:
                    // null and unknown column types are skipped
                    continue;
            }
            resMap.put(columnName, resObj);
        }
        return resMap;
    }
}
