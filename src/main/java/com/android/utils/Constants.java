/*
 * Holds app-wide strings: a browser user agent, the base and update URLs, the file-provider
 * authority and a mutable mWXFrom value.
 */
package com.android.utils;

import com.android.appconfig.AppConfigManager;

public class Constants {
    public static final String USER_AGENT = "Mozilla/5.0 (compatible; MSIE 10.0; Windows NT 6.1; WOW64; Trident/6.0)";

    public static final String BASE_URL = "http://game-extra-app.example/";
    public static final String UPDATE_DOWNLOAD_URL = "https://update." + AppConfigManager.getInstance().getBaseUrl() + "/app_update?package_name=";

    /**
     * Formats to com.sort.lsppx.fileprovider.
     */
    public static String FILE_PROVIDER_AUTHORITY = String.format("%1$s.fileprovider", "com.sort.lsppx");

    public static String mWXFrom = "";


}
