/*
 * Tracks which activity is in front by holding a weak reference to the one that resumed most
 * recently. Each resume replaces the reference, and it is cleared only when that same activity
 * pauses or is destroyed. Between a pause and the next resume, getCurrentActivity therefore
 * answers null. Being weak, the reference does not keep a finished activity alive.
 */
package com.android.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Tracks the resumed activity; the application registers it for the activity lifecycle.
 */
public class ActivityManagerUtils implements Application.ActivityLifecycleCallbacks {

    private static final ActivityManagerUtils INSTANCE = new ActivityManagerUtils();

    /**
     * Starts out empty, so getCurrentActivity answers null before the first resume.
     */
    private WeakReference<Activity> current = new WeakReference<>(null);

    private ActivityManagerUtils() {
    }

    public static ActivityManagerUtils getInstance() {
        return INSTANCE;
    }

    /**
     * The activity in front, or null when none is resumed.
     */
    public Activity getCurrentActivity() {
        return current.get();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        current = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        forget(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        forget(activity);
    }

    private void forget(Activity activity) {
        // Compares by identity, so when an older activity pauses or is destroyed after a newer one
        // resumed, the newer one stays recorded.
        if (current.get() == activity) {
            current = new WeakReference<>(null);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
