package com.oplus.instant.router.util;

import android.content.Context;

public class VersionUtil {

    /**
     * @return the versionCode of the context's package, whose version selects the query path, or -1 when it cannot
     * be read
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Throwable throwable) {
            Logger.logException("VersionUtil", throwable);
            return -1;
        }
    }
}
