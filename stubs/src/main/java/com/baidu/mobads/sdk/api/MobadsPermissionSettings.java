// Stand-in for Baidu's MobadsPermissionSettings: the permission switches are accepted and have no effect.
package com.baidu.mobads.sdk.api;

/**
 * The stand-in reads nothing from the device, so these switches are only accepted.
 */
public class MobadsPermissionSettings {

    public static void setPermissionStorage(boolean allowed) {
    }

    public static void setPermissionReadDeviceID(boolean allowed) {
    }

    public static void setPermissionLocation(boolean allowed) {
    }

    public static void setPermissionAppList(boolean allowed) {
    }

    public static void setPermissionDeviceInfo(boolean allowed) {
    }
}
