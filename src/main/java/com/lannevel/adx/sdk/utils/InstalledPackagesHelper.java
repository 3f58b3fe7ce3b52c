package com.lannevel.adx.sdk.utils;

import android.content.Context;

import java.util.List;

/**
 * The installed apps list under the name one network asks for; AppListHelper answers it.
 */
public final class InstalledPackagesHelper {
    private static final InstalledPackagesHelper INSTANCE = new InstalledPackagesHelper();

    private InstalledPackagesHelper() {
    }

    public static InstalledPackagesHelper getInstance() {
        return INSTANCE;
    }

    public List<String> getInstalledPackages(Context context) {
        return AppListHelper.getInstance().getInstalledPackageNames(context);
    }
}
