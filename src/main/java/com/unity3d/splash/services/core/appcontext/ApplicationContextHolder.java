/*
 * Stores the application, a context and an app key in static fields so that any code in the
 * process can read them through plain getters and setters. Each getter returns null until its
 * matching setter has run, so callers depend on setup happening first.
 */
package com.unity3d.splash.services.core.appcontext;

import android.app.Application;
import android.content.Context;

import javax.security.auth.x500.X500Principal;

public class ApplicationContextHolder {
    private static Context context = null;
    private static Application application = null;
    private static String appKey = null;
    private static final X500Principal debugPrincipal = new X500Principal("CN=Android Debug,O=Android,C=US");

    public static Context getContext() {
        return context;
    }

    /**
     * Nothing is copied or checked, and a later call replaces the earlier value.
     */
    public static void setApplication(Application application) {
        ApplicationContextHolder.application = application;
    }

    public static void setContext(Context context) {
        ApplicationContextHolder.context = context;
    }

    public static void setAppKey(String appKey) {
        ApplicationContextHolder.appKey = appKey;
    }

    public static Application getApplication() {
        return application;
    }

    public static String getAppKey() {
        return appKey;
    }
}
