// Stand-in for GDT's GlobalSetting: the privacy settings are accepted and have no effect.
package com.qq.e.comm.managers.setting;

import java.util.Map;

/**
 * The stand-in collects nothing, so these settings are only accepted.
 */
public class GlobalSetting {

    public static void setEnableCollectAppInstallStatus(boolean enable) {
    }

    public static void setAgreeReadPrivacyInfo(Map<String, Boolean> info) {
    }

    public static void setConvOptimizeInfo(Map<String, Boolean> info) {
    }
}
