package com.oplus.log.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class DeviceInfo {

    /**
     * A short description of the current network: type, subtype and state, "none" when offline,
     * "unknown" when it cannot be read. Never throws.
     */
    public static String getNetworkInfo() {
        try {
            Context context = (Context) ReflectUtils.invokeStatic(
                    ReflectUtils.loadClass("android.app.ActivityThread"), "currentApplication", null, null);
            if (context == null) {
                return "unknown";
            }
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info == null) {
                return "none";
            }
            return info.getTypeName() + "," + info.getSubtypeName() + "," + info.getState();
        } catch (Throwable e) {
            return "unknown";
        }
    }
}
