/*
 * Stand-in for the WeChat OpenSDK's factory (com.tencent.mm.opensdk.openapi.WXAPIFactory). The API object it makes
 * reads the incoming intent's extras under the keys below (the stand-in's own) into a request or a response.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

public final class WXAPIFactory {

    /** int: the command type of a response (SendAuth.Resp.TYPE for a login). */
    public static final String EXTRA_TYPE = "standin.wx.type";
    /** int: the response's error code, 0 for success. */
    public static final String EXTRA_ERR_CODE = "standin.wx.err_code";
    public static final String EXTRA_ERR_STR = "standin.wx.err_str";
    /** String: the login response's code. */
    public static final String EXTRA_CODE = "standin.wx.code";
    /** boolean: the intent carries a request from WeChat instead of a response. */
    public static final String EXTRA_REQUEST = "standin.wx.request";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            private String registered;

            @Override
            public boolean registerApp(String id) {
                registered = id;
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (registered == null || intent == null) {
                    return false;
                }
                if (intent.getBooleanExtra(EXTRA_REQUEST, false)) {
                    handler.onReq(new BaseReq());
                    return true;
                }
                if (!intent.hasExtra(EXTRA_TYPE)) {
                    return false;
                }
                int type = intent.getIntExtra(EXTRA_TYPE, 0);
                BaseResp resp;
                if (type == SendAuth.Resp.TYPE) {
                    SendAuth.Resp auth = new SendAuth.Resp();
                    auth.code = intent.getStringExtra(EXTRA_CODE);
                    resp = auth;
                } else {
                    resp = new BaseResp(type);
                }
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
                resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
