/*
 * Runs a real-name check before the game starts. checkAndShowDialog asks the server through
 * isNeedVerified whether verification is still needed; when it is, a policy notice appears, and
 * its confirm button opens a name and ID form. The form posts the AES-encrypted name and ID to
 * URL_IDENTITY. A code of 1 stores is_need_verify as false in prefs, closes the form and tells
 * Unity the login succeeded. Any other code locks the submit button for a 20-second countdown. The
 * cached is_need_verify flag is the fallback answer whenever the server check fails, and
 * postVerifyRequest is a separate OkHttp form post that reports its outcome on the main thread.
 */
package com.android.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.UnityInteractHelper;
import com.android.appconfig.AppConfigManager;
import com.appbox.baseutils.AesUtils;
import com.appbox.baseutils.LogUtils;
import com.appbox.baseutils.PrefsUtils;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.unity3d.player.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class VerifyNoUtils {

    /**
     * Used only as the Toast context; the dialogs are built on the Activity passed in instead.
     */
    Context context;
    private static final String TAG = "VerifyNoUtils";
    /**
     * Static finals, so the base URL from AppConfigManager is read once when the class is loaded,
     * and later changes to it are not picked up.
     */
    public static final String URL_NEED_VERIFY = "https://confme." + AppConfigManager.getInstance().getBaseUrl() + "/identity_a/n";
    public static final String URL_IDENTITY = "https://confme." + AppConfigManager.getInstance().getBaseUrl() + "/identity_a/v";
    public static final String URL_NEED_VERIFY_TEST = "https://config-middle-end.example/conf/identity_a/n";
    public static final String URL_IDENTITY_TEST = "https://config-middle-end.example/conf/identity_a/v";
    /**
     * Seconds the submit button stays disabled after a rejected submission; startRetryCountdown
     * turns this into milliseconds.
     */
    private static final int RETRY_INTERVAL = 20;
    long lastSubmitTime = 0L;

    public VerifyNoUtils(Context context) {
        this.context = context;
    }

    /**
     * Starts the check from the UI thread. A false answer ends the flow with a toast and no call
     * into Unity; a true answer opens the policy notice, which leads to the input form.
     */
    public void checkAndShowDialog(Activity activity) {
        activity.runOnUiThread(() -> isNeedVerified(new NeedVerifyCallback() {
            @Override
            public void onResult(boolean needVerify) {
                if (!needVerify) {
                    Toast.makeText(context, "已在防沉迷系统实名过，可直接进入游戏", Toast.LENGTH_SHORT).show();
                    return;
                }
                showPolicyDialog(activity);
            }
        }));
    }

    /**
     * Receives the resolved answer, either fresh from the server or the cached fallback.
     */
    public interface NeedVerifyCallback {
        void onResult(boolean needVerify);
    }

    /**
     * Only a response with code 1 is trusted: its data is AES-decrypted and its need_verify field
     * is used and cached. Every other case gets the value cached before the request: another code,
     * a parse or decrypt failure, a request error, or an exception while starting the call. Each
     * path also sends a u_is_verify event carrying the raw result or the error message.
     */
    public void isNeedVerified(final NeedVerifyCallback callback) {
        // Read before the request, so the fallback is the answer from the last successful check,
        // or true when nothing has been stored yet.
        final boolean needVerifyDefault = PrefsUtils.getBoolean("is_need_verify", true);
        final HashMap<String, String> map = new HashMap<>();
        try {
            RetrofitHttpManager.get(URL_NEED_VERIFY)
                    .execute(new SimpleCallBack() {
                        @Override
                        public void onSuccess(Object o) {
                            String response = (String) o;
                            LogUtils.log(TAG, "isVerified onSuccess:" + response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.optInt("code") == 1) {
                                    String dataJson =  jsonObject.optString("data");
                                    String jsonStr = AesUtils.decrypt(dataJson);
                                    // optBoolean yields false when need_verify is missing or not a
                                    // boolean, so a decrypted payload without the field counts as
                                    // no verification needed.
                                    boolean needVerify = new JSONObject(jsonStr).optBoolean("need_verify");
                                    map.put("needVerify", String.valueOf(needVerify));
                                    PrefsUtils.putBoolean("is_need_verify", needVerify);
                                    callback.onResult(needVerify);
                                } else {
                                    callback.onResult(needVerifyDefault);
                                }
                                // Only the code 1 path adds needVerify to the event; other codes
                                // send just the raw response.
                                map.put("is_need_verify_result", response);
                                MultiProcessBoxTracker.onEvent("u_is_verify", map);
                            } catch (Exception e) {
                                LogUtils.log(TAG, "isVerified onSuccess: Exception:" + e.getMessage());
                                map.put("is_need_verify_result", response);
                                map.put("error", e.getMessage());
                                MultiProcessBoxTracker.onEvent("u_is_verify", map);
                                e.printStackTrace();
                                callback.onResult(needVerifyDefault);
                            }
                        }

                        @Override
                        public void onError(ApiException e) {
                            LogUtils.log(TAG, "isVerified onError:" + e.getMessage());
                            map.put("is_need_verify_result", e.getMessage());
                            MultiProcessBoxTracker.onEvent("u_is_verify", map);
                            callback.onResult(needVerifyDefault);
                        }
                    });
        } catch (Exception e) {
            map.put("error", e.getMessage());
            MultiProcessBoxTracker.onEvent("u_is_verify", map);
            e.printStackTrace();
            callback.onResult(needVerifyDefault);
        }

    }

    /**
     * The notice is full-screen and not cancelable, so the back key cannot close it. The confirm
     * button is the only way on, and it replaces this dialog with the input form.
     */
    final void showPolicyDialog(Activity activity) {
        Dialog dialog = new Dialog(activity, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_ysdk_tips);
        Window win = dialog.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        // MATCH_PARENT in both directions makes the window fill the screen instead of wrapping the
        // layout.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(params);
        dialog.setCancelable(false);

        TextView tvContent = dialog.findViewById(R.id.tv_content);
        StringBuilder sb = new StringBuilder();
        sb.append("未成年人防沉迷政策通知\n");
        sb.append("针对未成年人过度使用甚至沉迷网络游戏问题，进一步严格管理措施，坚决防止未成年人沉迷网络游戏，切实保护未成年人身心健康。国家新闻出版署近期发布了《关于进一步严格管理 切实防止未成年人沉迷网络游戏的通知》，部分规则如下：\n");
        sb.append("1、所有玩家账号均须使用实名注册，否则将无法享受游戏服务。\n");
        sb.append("2、防沉迷设置\n");
        sb.append("严格控制未成年人使用网络游戏的时段、时长。仅可在周五、周六、周日和法定节假日每日20时至21时向未成年人提供1小时服务，其他时间均不得以任何形式向未成年人提供网络游戏服务。");
        tvContent.setText(sb.toString());
        dialog.findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            dialog.dismiss();
            showInputDialog(activity);
        });
        dialog.show();
    }

    /**
     * Collects the name and ID, checks them locally, then submits them. The dialog stays open on
     * every failure; only a code of 1 from the server closes it.
     */
    private void showInputDialog(Activity activity) {
        Dialog dialog = new Dialog(activity, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_ysdk_verify);
        Window win = dialog.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(params);
        dialog.setCancelable(false);

        EditText etName = dialog.findViewById(R.id.et_name);
        EditText etId = dialog.findViewById(R.id.et_id);
        Button btnSubmit = dialog.findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(v -> {
            String name = etName.getText().toString().trim();
            String id = etId.getText().toString().trim();

            // The local check covers only emptiness and length: the name must be non-empty and the
            // trimmed ID exactly 15 or 18 characters. For example, a 17-character ID is refused
            // with a toast and no request is sent.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(id) || (id.length() != 18 && id.length() != 15)) {
                Toast.makeText(context, "姓名/身份证号填写错误，请重试", Toast.LENGTH_SHORT).show();
                return;
            }
            MultiProcessBoxTracker.onEvent("u_verify_no", null);
            JSONObject rootJson = new JSONObject();
            try {
                JSONObject dataObj = new JSONObject();
                dataObj.put("idNumber", id);
                dataObj.put("name", name);
                // Only the encrypted JSON of idNumber and name is sent, wrapped as a single data
                // field. If encryption throws, rootJson stays empty and is still posted.
                rootJson.put("data", AesUtils.encrypt(dataObj.toString()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A fresh event map per click, so results from earlier submissions don't leak into
            // this event.
            final HashMap<String, String> map = new HashMap<>();
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), rootJson.toString());
            RetrofitHttpManager.post(URL_IDENTITY)
                    .requestBody(requestBody)
                    .execute(new SimpleCallBack() {
                        @Override
                        public void onSuccess(Object o) {
                            String response = (String) o;
                            LogUtils.log(TAG, "请求验证 onSuccess:" + response);
                            map.put("identity_result", response);
                            MultiProcessBoxTracker.onEvent("u_verify_result", map);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // Clearing the cached flag makes later isNeedVerified fallbacks
                                // answer false, then control passes to Unity through
                                // onYSDKLoginSuccess.
                                if (jsonObject.optInt("code") == 1) {
                                    PrefsUtils.putBoolean("is_need_verify", false);
                                    dialog.dismiss();
                                    UnityInteractHelper.JavaCallCSharp("onYSDKLoginSuccess", "");
                                } else {
                                    // Only a rejection by the server starts the 20-second lockout.
                                    // Network errors and parse failures show a toast and leave the
                                    // button enabled.
                                    lastSubmitTime = System.currentTimeMillis();
                                    btnSubmit.setEnabled(false);
                                    startRetryCountdown(btnSubmit);
                                    Toast.makeText(context, "姓名/身份证号填写错误，请重试", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                LogUtils.log(TAG, "请求验证 onSuccess Exception:" + e.getMessage());
                                map.put("identity_result", response);
                                map.put("error", e.getMessage());
                                MultiProcessBoxTracker.onEvent("identity_error", map);
                                e.printStackTrace();
                                Toast.makeText(context, "网络异常，请重试", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(ApiException e) {
                            LogUtils.log(TAG, "请求验证 onError:" + e.getMessage());
                            map.put("identity_result", e.getMessage());
                            MultiProcessBoxTracker.onEvent("u_verify_result", map);
                            Toast.makeText(context, "网络异常，请重试", Toast.LENGTH_SHORT).show();
                        }
                    });
        });
        dialog.show();
    }

    /**
     * Counts down from 20 s in 1 s steps, and integer division truncates the shown value: a tick
     * with 13,400 ms left shows 13. onFinish restores the label and re-enables the button.
     */
    final void startRetryCountdown(Button btnSubmit) {
        new CountDownTimer(RETRY_INTERVAL * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btnSubmit.setText(millisUntilFinished / 1000 + "秒后重试");
            }

            @Override
            public void onFinish() {
                btnSubmit.setText("提交");
                btnSubmit.setEnabled(true);
            }
        }.start();
    }

    /**
     * success is true only for a 2xx response with a body, and then message is the raw body;
     * otherwise message is a Chinese error text.
     */
    public interface VerifyCallback {
        void onResult(boolean success, String message);
    }

    /**
     * Builds a new OkHttpClient for each call, with 15-second connect, read and write timeouts. It
     * posts the key, secret and identity as form fields with a fixed typeId and json format. Every
     * outcome is posted to the main looper, so the callback runs on the UI thread; a null callback
     * is allowed and simply receives nothing.
     */
    public void postVerifyRequest(String apiUrl, String appId, String appKey,
                                  String realName, String idNumber,
                                  VerifyCallback callback) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build();

        RequestBody formBody = new FormBody.Builder()
                .add("key", appId)
                .add("secret", appKey)
                .add("trueName", realName)
                .add("idenNo", idNumber)
                .add("typeId", "3001")
                .add("format", "json")
                .build();

        Request request = new Request.Builder()
                .url(apiUrl)
                .addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                .post(formBody)
                .build();

        // enqueue runs the call on OkHttp's own threads, which is why each result is handed back
        // through a main-looper Handler.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (callback != null) {
                        callback.onResult(false, "网络请求失败: " + e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        // The body is read fully here, before the callback is posted, because the
                        // finally block closes it right after.
                        String result = response.body().string();
                        if (callback != null) {
                            new Handler(Looper.getMainLooper()).post(() -> callback.onResult(true, result));
                        }
                    } else {
                        if (callback != null) {
                            String errorMsg = "服务器返回错误: " + response.code();
                            new Handler(Looper.getMainLooper()).post(() -> callback.onResult(false, errorMsg));
                        }
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        String errorMsg = "处理响应失败: " + e.getMessage();
                        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(false, errorMsg));
                    }
                } finally {
                    // Runs on every path, including non-2xx responses and read failures, so the
                    // response body is always released.
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }
}
