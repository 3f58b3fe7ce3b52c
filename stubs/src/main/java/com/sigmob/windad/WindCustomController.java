// Stand-in for the Sigmob ad SDK's privacy controller (com.sigmob.windad.WindCustomController), which the app implements.
package com.sigmob.windad;

import android.content.pm.PackageInfo;
import android.location.Location;

import java.util.List;

/**
 * Tells the SDK which device data it may use and hands over the values the app chooses to give.
 */
public abstract class WindCustomController {

    public abstract boolean isCanUsePhoneState();

    public abstract String getDevImei();

    public abstract String getDevSimOperatorCode();

    public abstract boolean isCanUseSimOperator();

    public abstract String getDevSimOperatorName();

    public abstract Location getLocation();

    public abstract boolean isCanUseLocation();

    public abstract String getAndroidId();

    public abstract boolean isCanUseAndroidId();

    public abstract String getDevOaid();

    public abstract boolean isCanUseOaid();

    public abstract List<PackageInfo> getInstallPackageInfoList();

    public abstract boolean isCanUseAppList();
}
