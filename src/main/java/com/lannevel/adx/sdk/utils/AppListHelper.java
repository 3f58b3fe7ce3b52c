/*
 * Lists the package names of installed apps without the system flag, reading them once and caching
 * them in a process-wide singleton. Each call returns a fresh copy, so a caller changing its list
 * leaves the cache intact.
 */
package com.lannevel.adx.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.lannevel.adx.sdk.AdTool;

import java.util.ArrayList;
import java.util.List;

/**
 * The package names of the user-installed apps, read once; none when the settings forbid it.
 */
public final class AppListHelper {
    private static final AppListHelper INSTANCE = new AppListHelper();
    private List<String> packageNames;

    private AppListHelper() {
    }

    public static AppListHelper getInstance() {
        return INSTANCE;
    }

    public synchronized List<String> getInstalledPackageNames(Context context) {
        // Checked on every call, ahead of the cache, so the setting also hides a list that was
        // already read.
        if (AdTool.getAdTool().getAdxManager().isForbidPerm()) {
            return new ArrayList<>();
        }
        if (packageNames == null) {
            List<String> names = new ArrayList<>();
            for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
                // A package with no applicationInfo is kept, as if it were user-installed.
                if (info.applicationInfo == null || (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    names.add(info.packageName);
                }
            }
            packageNames = names;
        }
        return new ArrayList<>(packageNames);
    }
}
