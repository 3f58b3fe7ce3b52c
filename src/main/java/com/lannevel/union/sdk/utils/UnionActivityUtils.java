/*
 * Tracks activities in creation and resume order so ad code can find a window to show on. The
 * lifecycle callbacks move each created or resumed activity to the end of a weakly held list and
 * drop it on destroy. The two lookups scan that list from the end, skipping finished or collected
 * entries, and the second also skips activities whose class lies in one of the ad packages. All
 * list access is synchronized on the shared instance.
 */
package com.lannevel.union.sdk.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Knows the app's activities, newest last, from the lifecycle callbacks AdUnionTool registers.
 */
public final class UnionActivityUtils implements Application.ActivityLifecycleCallbacks {
    private static final UnionActivityUtils INSTANCE = new UnionActivityUtils();
    /** Packages of the ad networks' and the ADX's own activities. */
    private static final String[] AD_PACKAGES = {"com.qq.e.", "com.bytedance.", "com.kwad.", "com.baidu.mobads.",
            "com.sigmob.", "com.noah.", "com.heytap.", "com.lannevel.adx."};
    /**
     * Weak references let an activity that never reports its destroy still be collected; cleared
     * entries are pruned by remove.
     */
    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static UnionActivityUtils getInstance() {
        return INSTANCE;
    }

    /**
     * The newest live activity, or null.
     */
    public synchronized Activity getCurrentActivity() {
        // Scanning from the end returns the most recently created or resumed activity that is
        // still alive.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i).get();
            if (activity != null && !activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    /**
     * The newest live activity that is not an ad network's own, else the current activity.
     */
    public synchronized Activity getCurrentNotAdActivity() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i).get();
            if (activity != null && !activity.isFinishing() && !isAdActivity(activity)) {
                return activity;
            }
        }
        // When every live entry is an ad activity, this falls back to the newest live one, which
        // may itself be an ad activity, or null.
        return getCurrentActivity();
    }

    private static boolean isAdActivity(Activity activity) {
        String name = activity.getClass().getName();
        for (String adPackage : AD_PACKAGES) {
            // Prefix match on the class name: com.kwad.Foo matches "com.kwad.", and the trailing
            // dot keeps a class such as com.kwadx.Foo from matching.
            if (name.startsWith(adPackage)) {
                return true;
            }
        }
        return false;
    }

    private synchronized void remove(Activity activity) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity held = activities.get(i).get();
            // Cleared references are removed here too, so the list does not keep growing with dead
            // entries.
            if (held == null || held == activity) {
                activities.remove(i);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        synchronized (this) {
            // Removing first keeps each activity in the list at most once and moves it to the end.
            remove(activity);
            activities.add(new WeakReference<>(activity));
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    /**
     * A resumed activity becomes the newest.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        // The null bundle is passed on, and onActivityCreated never reads it.
        onActivityCreated(activity, null);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        remove(activity);
    }
}
