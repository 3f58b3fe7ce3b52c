package com;

import android.app.Application;
import android.content.Context;

import com.android.utils.ActivityManagerUtils;

/**
 * The game's application: holds the application context for the app shell.
 */
public class BaseApplication extends Application {

    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        registerActivityLifecycleCallbacks(ActivityManagerUtils.getInstance());
    }
}
