package com.android.utils;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The WeChat API of this app, registered under its app id.
 */
public class WxUtils {

    /**
     * The app's id at WeChat, one for the build.
     */
    private static final String WX_APP_ID = "wx_app_id";

    private final IWXAPI api;

    public WxUtils(Context context) {
        api = WXAPIFactory.createWXAPI(context, WX_APP_ID, true);
        api.registerApp(WX_APP_ID);
    }

    public IWXAPI getApi() {
        return api;
    }
}
