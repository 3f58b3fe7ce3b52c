/*
 * Wraps YSDKApi guest login and its anti-addiction callbacks behind static methods that share
 * static state. init registers the listeners once, and login calls init when needed. Login results
 * lead to one of four outcomes: a toast, reopening the anti-addiction dialog, a retry, or the
 * onYSDKLoginSuccess call into Unity. Anti-addiction notices go through executeInstruction, which
 * uses mAntiAddictExecuteState to skip new notices while one is recorded as shown. startTimer and
 * stopTimer mark the start and end of play for the SDK.
 */
package com.android.utils;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.BaseApplication;
import com.android.UnityInteractHelper;
import com.android.utils.dialog.DialogHelper;
import com.appbox.baseutils.LogUtils;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;
import com.unity3d.player.R;

import java.util.HashMap;

public class YSDKUtils {

    private static final String TAG = "YSDKUtils";
    /**
     * Set from DialogHelper.showATDialog's result for types 1 and 2, set to true when the type 3
     * popup opens, and cleared by that popup's close button.
     */
    public static boolean mAntiAddictExecuteState = false;
    /**
     * Set by the register-window close listener and never reset here; once it is set, a 3101 login
     * result reopens the dialog.
     */
    private static boolean registerWindowClosed = false;
    public static boolean isInit = false;

    /**
     * Counts 3000-flag login results and is never reset here, so once it reaches 3 login stays a
     * no-op for the rest of the process.
     */
    private static int retry = 0;

    private YSDKUtils() {

    }

    public static void init() {
        // isInit is set before any SDK call, so a second call returns early even if the first one
        // threw partway.
        if (isInit) {
            return;
        }
        isInit = true;
        YSDKApi.init();//注册sdk;
        YSDKApi.setAntiAddictLogEnable(false);
        //设置用户登陆状态监听器
        YSDKApi.setUserListener(new UserListener() {
            //登陆的状态回调给游戏，游戏根据回调结果进行相关的处理。
            @Override
            public void OnLoginNotify(UserLoginRet userLoginRet) {
                HashMap<String, String> map = new HashMap<>();
                map.put("ret", userLoginRet.toString());
                map.put("ret_flag", String.valueOf(userLoginRet.flag));
                MultiProcessBoxTracker.onEvent("u_login_notify", map);
                LogUtils.log(TAG, "OnLoginNotify  " + userLoginRet.toString());
                // The flags are checked in this order, and 3103 and 3101 return before the retry
                // logic. For 3000, retry starts at 0: the first two results retry login, and the
                // third raises retry to 3, so login returns without calling YSDKApi.login.
                if (userLoginRet.flag == 3103) {
                    MultiProcessBoxTracker.onEvent("u_show_register_dialog", null);
                    Toast.makeText(BaseApplication.getContext(), "您的账号没有进行实名认证，请完成实名认证后重试", Toast.LENGTH_LONG).show();
                    return;
                }
                if (userLoginRet.flag == 3101) {
                    if (registerWindowClosed) {
                        DialogHelper.showATDialog();
                    }
                    return;
                }
                if (userLoginRet.flag == 3000) {
                    retry++;
                    login();
                } else if (userLoginRet.flag == 0) {
                    try {
                        UnityInteractHelper.JavaCallCSharp("onYSDKLoginSuccess", "");
                    } catch (Exception e) {
                        LogUtils.error(TAG, "OnLoginNotify Exception:" + e.getMessage());
                    }
                }
            }

            @Override
            public void OnWakeupNotify(WakeupRet wakeupRet) {

            }

            @Override
            public void OnRelationNotify(UserRelationRet userRelationRet) {

            }
        });
        //设置防沉迷回调监听器
        YSDKApi.setAntiAddictListener(new AntiAddictListener() {
            //接收登录时的notify
            @Override
            public void onLoginLimitNotify(AntiAddictRet antiAddictRet) {
                LogUtils.log(TAG, "onLoginLimitNotify   " + antiAddictRet.toString());
                executeInstruction(antiAddictRet);
            }

            //接收游戏过程中的notify
            @Override
            public void onTimeLimitNotify(AntiAddictRet antiAddictRet) {
                LogUtils.log(TAG, "onTimeLimitNotify   " + antiAddictRet.toString());
                // During play, only notices with ret 0 are acted on; login notices are handled
                // whatever their ret.
                if (antiAddictRet.ret == 0)
                    executeInstruction(antiAddictRet);
            }
        });

        //设置防沉迷验证窗口关闭回调，记录窗口已关闭
        YSDKApi.setAntiRegisterWindowCloseListener(new AntiRegisterWindowCloseListener() {
            @Override
            public void onWindowClose() {
                registerWindowClosed = true;
            }
        });
    }

    /**
     * Types 1 and 2 use DialogHelper's dialog, type 3 shows the page at antiAddictRet.url in a
     * 1000x1000 PopupWindow, and other types do nothing. A notice is reported back through
     * reportAntiAddictExecute only when it is not skipped because another one is recorded as
     * shown.
     */
    private static void executeInstruction(final AntiAddictRet antiAddictRet) {
        final int modal = antiAddictRet.modal;//为1时关闭弹窗后登出
        final int type = antiAddictRet.type;
        switch (type) {
            case 1:
            case 2:
                if (!mAntiAddictExecuteState) {
                    mAntiAddictExecuteState = DialogHelper.showATDialog(antiAddictRet);
                    YSDKApi.reportAntiAddictExecute(antiAddictRet, System.currentTimeMillis());
                }

                break;
            case 3:
                //用webview加载后台下发的弹框页面
                if (mAntiAddictExecuteState) {
                    return;
                }
                // The popup needs a current activity; without one the notice is dropped and not
                // reported.
                Activity activity = ActivityManagerUtils.getInstance().getCurrentActivity();
                if (activity == null) {
                    return;
                }
                View view = View.inflate(activity, R.layout.pop_window_web_layout, null);
                WebView webView = view.findViewById(R.id.pop_window_webview);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.setWebViewClient(new WebViewClient());
                webView.loadUrl(antiAddictRet.url);
                final PopupWindow popupWindow = new PopupWindow(view, 1000, 1000);
                popupWindow.setTouchable(true);
                // Outside touches don't dismiss the popup, so the close button is the only path
                // that clears mAntiAddictExecuteState. When modal is 1, that button also logs the
                // user out.
                popupWindow.setOutsideTouchable(false);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                Button closeButton = view.findViewById(R.id.pop_window_close);
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (modal == 1) {
                            YSDKApi.logout();
                        }
                        popupWindow.dismiss();
                        mAntiAddictExecuteState = false;
                    }
                });
                popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                mAntiAddictExecuteState = true;
                YSDKApi.reportAntiAddictExecute(antiAddictRet, System.currentTimeMillis());
                break;
            default:
                break;
        }
    }

    /**
     * Initialises on first use. Once retry reaches 3, the call returns before both the tracking
     * event and the SDK login.
     */
    public static void login() {
        if (!isInit) {
            init();
        }
        if (retry >= 3) {
            return;
        }
        MultiProcessBoxTracker.onEvent("u_click_antian_login", null);
        YSDKApi.login(ePlatform.Guest);
    }

    /**
     * Marks the start of play so the SDK can track play time; stopTimer marks the end.
     */
    public static void startTimer() {
        YSDKApi.setAntiAddictGameStart();//游戏开始时调用
    }

    public static void stopTimer() {
        //游戏停止时调用
        YSDKApi.setAntiAddictGameEnd();
    }

}
