package com;

import android.app.Application;
import android.content.Context;

import com.android.utils.ActivityManagerUtils;
import com.oplus.log.report.hook.CrashHandler;
import com.oplus.log.report.hook.NetworkReceiver;
import com.oplus.log.storage.impl.LogStorage;

import java.io.File;

/**
 * The game's application: holds the application context for the app shell, tracks the activity in front and
 * hooks crashes and network changes into the log.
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
        LogStorage sink = new LogStorage(new File(getFilesDir(), "log").getPath());
        new CrashHandler(sink).install(this);
        new NetworkReceiver(sink).register(this);
    }
}
