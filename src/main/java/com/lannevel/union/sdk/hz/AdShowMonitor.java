package com.lannevel.union.sdk.hz;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Remembers which app packages were promoted by a shown ad, and when, so that a later install can
 * be laid to that show.
 */
public final class AdShowMonitor {
    /** Package name to the time of its last show. */
    static final Map<String, Long> SHOWN = new ConcurrentHashMap<>();

    public static void monitorShow(String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            SHOWN.put(packageName, System.currentTimeMillis());
        }
    }
}
