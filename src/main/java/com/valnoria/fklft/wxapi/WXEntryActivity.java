/*
 * Handles the intent WeChat sends back by passing it to the SDK's handleIntent, which then calls
 * onReq or onResp. onResp records the outcome together with the shared Constants.mWXFrom tag. A
 * successful share shows a toast, and a successful login sends the auth code as a local broadcast
 * with action wx_login and extra code. Each path ends by finishing the activity, and onDestroy
 * empties the tag afterward.
 */
package com.valnoria.fklft.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.utils.Constants;
import com.android.utils.MultiProcessBoxTracker;
import com.android.utils.WxUtils;
import com.appbox.baseutils.LogUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.unity3d.player.R;

import java.util.HashMap;

/**
 * 微信回调Activity
 */
public class WXEntryActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.debug("WXTest", ">>>> WXEntryActivity = ");
        // This call has to come before setContentView, because Android throws if a window feature
        // is requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wx_entry_activity);
        MultiProcessBoxTracker.onEvent("wx_login_page", null);
        new WxUtils(this).getApi().handleIntent(getIntent(), new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {
                // WeChat-initiated requests are just tracked before the activity closes.
                MultiProcessBoxTracker.onEvent("wx_login_on_req", null);
                finish();
            }

            @Override
            public void onResp(BaseResp baseResp) {
                LogUtils.debug("WXTest", "baseResp code = " + baseResp.errCode);
                LogUtils.debug("WXTest", "baseResp errStr = " + baseResp.errStr);
                LogUtils.debug("WXTest", "baseResp type = " + baseResp.getType());
                // Constants.mWXFrom is captured while still set, since onDestroy clears it to an
                // empty string.
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("errCode", baseResp.errCode + "");
                hashMap.put("mWXFrom", Constants.mWXFrom);
                hashMap.put("errStr", baseResp.errStr);
                hashMap.put("type", baseResp.getType() + "");
                MultiProcessBoxTracker.onEvent("wx_login_status", hashMap);
                // Only errCode 0 counts as success; for cancelled or failed responses the activity
                // just finishes and no broadcast goes out.
                if (baseResp.errCode == 0) {
                    if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                        finish();
                        Toast.makeText(WXEntryActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                    } else {
                        // Every successful non-share reply is assumed to come from a login
                        // request, so this cast needs baseResp to be a SendAuth.Resp.
                        String code = ((SendAuth.Resp) baseResp).code;
                        // Only the presence of the code is logged, with its value masked.
                        LogUtils.debug("WXTest", ">>>> code = " + (code == null ? "null" : "***"));
                        Intent intent = new Intent("wx_login");
                        intent.putExtra("code", code);
                        LocalBroadcastManager.getInstance(WXEntryActivity.this).sendBroadcast(intent);
                        finish();
                    }
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Constants.mWXFrom = "";
    }
}
