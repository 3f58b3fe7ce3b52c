package com.oplus.instant.router.util;

import android.content.Context;

public class VersionUtil {

    /**
     * The instant app platform, whose version selects the query path.
     */
    static final String PLATFORM_PACKAGE = "com.nearme.instant.platform";

    /**
     * @return the platform's versionCode, or -1 when it is not installed or cannot be read
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(PLATFORM_PACKAGE, 0).versionCode;
        } catch (Throwable throwable) {
            Logger.logException("VersionUtil", throwable);
            return -1;
        }
    }
}
