/*
 * Fetches the remote configuration once, keeps it in memory and in preferences, and hands it to a
 * callback and to the Unity side. getConfigEntity returns the in-memory ConfigEntity when one is
 * held. Otherwise it posts encrypted device parameters plus the list from getInstalledPackages,
 * decrypts the data field of the response and passes the JSON to toSuccess. toSuccess parses the
 * JSON, notifies the callback, forwards the raw JSON through UnityInteractHelper.JavaCallCSharp on
 * the UI thread and may show a notice dialog. On a network error, the last JSON saved under
 * key_config is used instead. getConfigResult and isForbidScreen read the static result string,
 * loading it lazily from preferences.
 */
package com.android.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.BaseApplication;
import com.android.UnityInteractHelper;
import com.android.appconfig.AppConfigManager;
import com.android.utils.dialog.DialogHelper;
import com.appbox.baseutils.AesUtils;
import com.appbox.baseutils.PrefsUtils;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.google.gson.Gson;
import com.lannevel.adx.sdk.utils.DeviceParamsHelper;
import com.unity3d.player.UnityPlayerActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigHelper {
    /**
     * Set by toSuccess on every parse; once it is non-null, a later getConfigEntity call that
     * passes a callback skips the network.
     */
    public static ConfigEntity configEntity;
    /**
     * Decrypted config JSON, filled from a successful response or lazily from the key_config
     * preference.
     */
    public static String result;
    public static final String URL_CONFIG_TEST = "https://config-middle-end.example/conf/config";
    /**
     * Built once at class load from the AppConfigManager base URL; getConfigEntity posts to this
     * address.
     */
    public static final String URL_CONFIG = "https://confme." + AppConfigManager.getInstance().getBaseUrl() + "/config";

    public static void getConfigEntity(UnityPlayerActivity activity, ConfigCallback callback) {
        // Short-circuits only when a callback is given; with a null callback a fresh request is
        // sent even if a config is already held.
        if (configEntity != null && callback != null) {
            callback.onSuccess(configEntity);
            return;
        }
        String url = URL_CONFIG;
        LogOut.debug("ConfigHelper", "getConfigEntity BuildConfig.LOG_ENABLE:false");
        LogOut.debug("ConfigHelper", "getConfigEntity url:" + url);
        JSONObject data = new JSONObject();
        try {
            // The device parameters and the installed-package list are serialized, encrypted by
            // AesUtils and sent as the single data field.
            JSONObject jsonObject = new JSONObject(DeviceParamsHelper.getDeviceParamsJson(BaseApplication.getContext()));
            jsonObject.put("ira", new JSONArray(getInstalledPackages()));
            data.put("data", AesUtils.encrypt(jsonObject.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), data.toString());
        RetrofitHttpManager.post(url)
                .requestBody(requestBody)
                .execute(new SimpleCallBack() {

                    @Override
                    public void onSuccess(Object o) {
                        parseConfigResponse((String) o);
                    }

                    @Override
                    public void onError(ApiException e) {
                        LogOut.debug("ConfigHelper", "getConfigEntity onError:" + e.getMessage());
                        // The cached JSON goes through toSuccess like a live response, so the
                        // callback, the Unity call and the notice dialog all still happen; the
                        // error reaches the callback only when nothing is cached.
                        String cached = PrefsUtils.getString("key_config", "");
                        if (!TextUtils.isEmpty(cached)) {
                            LogOut.debug("ConfigHelper", "getConfigEntity onError toCache:" + cached);
                            toSuccess(activity, callback, cached);
                        } else {
                            LogOut.debug("ConfigHelper", "getConfigEntity onError noCache:" + e.getMessage());
                            if (callback != null) {
                                callback.onError(e);
                            }
                        }
                    }

                    public void parseConfigResponse(String response) {
                        LogOut.debug("ConfigHelper", "getConfigEntity:" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // result is assigned before parsing, so if toSuccess throws, the
                            // config_error event still carries the decrypted text.
                            result = AesUtils.decrypt(jsonObject.optString("data"));
                            LogOut.debug("ConfigHelper", "result:" + result);
                            toSuccess(activity, callback, result);
                            // The JSON is saved only after toSuccess returns, so JSON that fails
                            // to parse never replaces the cached copy.
                            PrefsUtils.putString("key_config", result);
                        } catch (Exception e) {
                            LogOut.debug("ConfigHelper", "getConfigEntity Exception:" + e.getMessage());
                            HashMap<String, String> params = new HashMap<>();
                            params.put("config_result", result);
                            MultiProcessBoxTracker.onEvent("config_error", params);
                            if (callback != null) {
                                callback.onError(e);
                            }
                        }
                    }
                });
    }

    /**
     * Sets the shared configEntity before any callback runs, so code called from onSuccess already
     * sees the new value.
     */
    private static void toSuccess(UnityPlayerActivity activity, ConfigCallback callback, final String configJson) {
        configEntity = new Gson().fromJson(configJson, ConfigEntity.class);
        if (configEntity == null) {
            // Gson yields null for JSON that maps to no object, and the exception then stops the
            // callback and the Unity call for that input.
            throw new IllegalStateException("empty config");
        }
        if (callback != null) {
            callback.onSuccess(configEntity);
        }
        // runOnUiThread runs the Unity call at once when already on the UI thread and queues it
        // otherwise.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UnityInteractHelper.JavaCallCSharp("onGetConfig", configJson);
            }
        });
        LogOut.debug("ConfigHelper", "hs_flag:" + configEntity.hs_flag);
        LogOut.debug("ConfigHelper", "sm_flag:" + configEntity.sm_flag);
        LogOut.debug("ConfigHelper", "td_flag:" + configEntity.td_flag);
        LogOut.debug("ConfigHelper", "ysdk_flag:" + configEntity.ysdk_flag);
        HashMap<String, String> params = new HashMap<>();
        params.put("config_result", configJson);
        MultiProcessBoxTracker.onEvent("config_values", params);
        // A non-empty notice_content shows a dialog, delayed by notice_delay, each time a config
        // is applied.
        if (!TextUtils.isEmpty(configEntity.notice_content)) {
            DialogHelper.showNoticeContentDialg(activity, configEntity.notice_content, configEntity.notice_delay);
        }
    }

    /**
     * Falls back to the key_config preference only when result is null or empty, and stores what
     * it reads in result for later calls.
     */
    public static String getConfigResult() {
        if (TextUtils.isEmpty(result)) {
            result = PrefsUtils.getString("key_config", "");
        }
        return result;
    }

    /**
     * Parses the JSON afresh on each call instead of reading configEntity; a parse exception is
     * swallowed and reads as false, and so does a missing config.
     */
    public static boolean isForbidScreen() {
        try {
            if (TextUtils.isEmpty(result)) {
                result = PrefsUtils.getString("key_config", "");
            }
            if (!TextUtils.isEmpty(result)) {
                ConfigEntity entity = new Gson().fromJson(result, ConfigEntity.class);
                if (entity != null) {
                    return entity.forbid_screen;
                }
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * onError receives the network ApiException when no cache exists, or any exception thrown
     * while decrypting or applying the response.
     */
    public interface ConfigCallback {
        void onSuccess(ConfigEntity configEntity);

        void onError(Exception exception);
    }

    /**
     * A package counts as installed only if it has a launchable activity, so an installed app with
     * no launch entry reads as absent.
     */
    private static boolean isAppInstalled(String packageName, Context context) {
        if (context == null || TextUtils.isEmpty(packageName))
            return false;
        PackageManager manager = context.getPackageManager();
        if (manager == null)
            return false;
        // getLaunchIntentForPackage
        // 得到的是一个可以被启动的activity或者为null
        Intent launchIntent = manager.getLaunchIntentForPackage(packageName);
        return launchIntent != null; // true:存在，false:不存在
    }

    private static List<String> getInstalledPackages() {
        List<String> installed = new ArrayList<>();
        // The candidate names come from StringDict.value lookups; only those found installed are
        // kept, in array order.
        String[] packageNames = {
                StringDict.value(""),
                StringDict.value(""),
                StringDict.value(""),
                StringDict.value(""),
                StringDict.value(""),
                StringDict.value(""),
                StringDict.value(""),
                StringDict.value(""),
                StringDict.value(""),
                StringDict.value(""),
                StringDict.value(""),
                StringDict.value("")
        };
        for (String installPkg : Arrays.asList(packageNames)) {
            if (isAppInstalled(installPkg, BaseApplication.getContext())) {
                installed.add(installPkg);
            }
        }
        return installed;
    }

    /**
     * Gson fills each field whose name matches a JSON key; fields whose keys are absent keep the
     * initial values shown, such as sm_flag true and location_flag false.
     */
    public static class ConfigEntity implements Serializable {
        public boolean location_flag = false;//是否调用定位接口

        public boolean sm_flag = true;//是否调用SMI

        public boolean td_flag = true;//是否调用腾讯DT

        public boolean vv_flag = true;//去掉 vv , 不在使用

        public boolean hs_flag = true;//是否使用根设备

        public boolean ck_flag = false;//是否拉起悬浮窗 （true时暂时拉起）

        public boolean tly_flag = false;//是否拉起 天翼

        public boolean dir_flag = false;//是否用 提交review 中间弹窗

        public boolean req_perm_flag = false;//进入游戏时，申请权限

        public boolean forbid_screen = false;//是否禁止游戏截图，视频

        public boolean ysdk_flag = false;

        public boolean use_ysdk = false;// qq 微信 是否使用YSDK 的登录模式

        /**
         * Passed with notice_content to the notice dialog; it is zero when the JSON omits it.
         */
        public long notice_delay;

        public long per_dialog_delay;//日常奖励弹窗延迟时间

        public String notice_content;//获取toas 游戏内消息

        /**
         * Default to empty strings rather than null when the JSON lacks these keys.
         */
        public String ocrKey = "";

        public String ocrSecret = "";
    }
}
