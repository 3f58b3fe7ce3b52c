/*
 * Stand-in for the YSDK sign-in service (com.tencent.ysdk.api.YSDKApi): keeps the listeners it is given, so a run or
 * test drives them, records the calls it gets, and answers a login on the main looper with the flag in loginFlag.
 */
package com.tencent.ysdk.api;

import android.os.Handler;
import android.os.Looper;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class YSDKApi {

    /** The calls received so far, by name (a login with its platform, a report with its instruction type). */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    /** The flag the next logins answer with: 0 signs in. */
    public static int loginFlag = 0;
    public static UserListener userListener;
    public static AntiAddictListener antiAddictListener;
    public static AntiRegisterWindowCloseListener antiRegisterWindowCloseListener;

    public static void init() {
        calls.add("init");
    }

    public static void setAntiAddictLogEnable(boolean enable) {
        calls.add("setAntiAddictLogEnable " + enable);
    }

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void setAntiAddictListener(AntiAddictListener listener) {
        antiAddictListener = listener;
    }

    public static void setAntiRegisterWindowCloseListener(AntiRegisterWindowCloseListener listener) {
        antiRegisterWindowCloseListener = listener;
    }

    public static void login(ePlatform platform) {
        calls.add("login " + platform);
        final UserLoginRet ret = new UserLoginRet();
        ret.flag = loginFlag;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (userListener != null) {
                userListener.OnLoginNotify(ret);
            }
        });
    }

    public static void logout() {
        calls.add("logout");
    }

    public static void reportAntiAddictExecute(AntiAddictRet ret, long time) {
        calls.add("reportAntiAddictExecute " + ret.type);
    }

    public static void setAntiAddictGameStart() {
        calls.add("setAntiAddictGameStart");
    }

    public static void setAntiAddictGameEnd() {
        calls.add("setAntiAddictGameEnd");
    }
}
