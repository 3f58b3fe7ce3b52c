package com.lannevel.adx.sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import org.json.JSONObject;

/**
 * The device and app parameters sent with requests to the servers.
 */
public final class DeviceParamsHelper {

    private DeviceParamsHelper() {
    }

    /**
     * The parameters as the text of a JSON object; "{}" at the least, whatever fails.
     */
    public static String getDeviceParamsJson(Context context) {
        JSONObject json = new JSONObject();
        try {
            json.put("os", "android");
            json.put("os_version", Build.VERSION.RELEASE);
            json.put("sdk_int", Build.VERSION.SDK_INT);
            json.put("brand", Build.BRAND);
            json.put("model", Build.MODEL);
            if (context != null) {
                json.put("package", context.getPackageName());
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                json.put("version_name", info.versionName);
                json.put("version_code", info.versionCode);
                json.put("android_id", Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID));
                DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                json.put("screen_width", metrics.widthPixels);
                json.put("screen_height", metrics.heightPixels);
            }
        } catch (Exception e) {
            // Whatever was gathered before the failure is still sent.
        }
        return json.toString();
    }
}
