// Stand-in for the Noah ad SDK's init config (com.noah.api.NoahSdkConfig) and the app's privacy settings it carries.
package com.noah.api;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;
import java.util.List;

/**
 * App key and the app's device-data settings, built with {@link Builder}.
 */
public final class NoahSdkConfig {

    public final String appKey;
    public final NoahOuterSettings outerSettings;

    private NoahSdkConfig(Builder builder) {
        appKey = builder.appKey;
        outerSettings = builder.outerSettings;
    }

    /**
     * The device data the app chooses to give the SDK; the app implements it.
     */
    public interface NoahOuterSettings {

        boolean grantOaidPermission();

        String getOAID();

        String getOAID2();

        List<PackageInfo> getInstalledPackages(PackageManager manager, int flags);

        String getImei(TelephonyManager manager);

        String getImei(TelephonyManager manager, int slot);

        String getDeviceId(TelephonyManager manager);

        String getDeviceId(TelephonyManager manager, int slot);

        String getMacAddress(WifiInfo wifiInfo);

        byte[] getHardwareAddress(NetworkInterface networkInterface);
    }

    public static final class Builder {

        private String appKey;
        private NoahOuterSettings outerSettings;

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setOuterSettings(NoahOuterSettings outerSettings) {
            this.outerSettings = outerSettings;
            return this;
        }

        public NoahSdkConfig build() {
            return new NoahSdkConfig(this);
        }
    }
}
