// Stand-in for the CSJ/TT ad SDK's device-data switches com.bytedance.sdk.openadsdk.TTCustomController.
package com.bytedance.sdk.openadsdk;

/**
 * What the app lets the SDK read by itself, and the identifiers it hands over instead.
 */
public abstract class TTCustomController {

    public abstract boolean alist();

    public abstract boolean isCanUseWifiState();

    public abstract String getMacAddress();

    public abstract boolean isCanUsePhoneState();

    public abstract String getDevImei();

    public abstract String getAndroidId();

    public abstract String getDevOaid();

    public abstract boolean isCanUseLocation();

    public abstract boolean isCanUseAndroidId();

    public abstract boolean isCanUsePermissionRecordAudio();
}
