package com.lannevel.adx.sdk.base;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.tracker.report.util.SharedPreferencesHelper;

import java.util.UUID;

/**
 * The device identity handed to the ad networks in place of their own collection. Never null.
 */
public final class GlobalConfig {
    private GlobalConfig() {
    }

    /**
     * The OAID comes from the device vendors' identifier service, which this app does not carry: "".
     */
    public static String getOAID() {
        return "";
    }

    /**
     * Apps cannot read the IMEI on current Android: "".
     */
    public static String getImei() {
        return "";
    }

    /**
     * Apps cannot read the MAC address on current Android: "".
     */
    public static String getMac() {
        return "";
    }

    public static String getAndroidId() {
        Context context = AdTool.getAdTool().getContext();
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }

    /**
     * A stable id of this device: the OAID, else the Android ID, else an id made once and kept.
     */
    public static String getDeviceId(Context context) {
        if (context == null) {
            return "";
        }
        String oaid = getOAID();
        if (!TextUtils.isEmpty(oaid)) {
            return oaid;
        }
        String androidId = getAndroidId();
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        SharedPreferencesHelper preferences = SharedPreferencesHelper.getInstance(context);
        String id = preferences.getString("device_id", "");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            preferences.putString("device_id", id);
        }
        return id;
    }

    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }
}
