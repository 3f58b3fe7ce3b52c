package com.android.appconfig;

/**
 * The app's bundled settings. Static initialisers read them, so they need no setup call.
 */
public class AppConfigManager {

    /**
     * The game server's domain, without scheme or slashes; its services sit under sub-domains such as confme.
     */
    private static final String BASE_URL = "localhost:18443";

    private static final AppConfigManager INSTANCE = new AppConfigManager();

    private AppConfigManager() {
    }

    public static AppConfigManager getInstance() {
        return INSTANCE;
    }

    public String getBaseUrl() {
        return BASE_URL;
    }
}
