/*
 * Receives the WeChat SDK's callback intent, lets the SDK parse it, and closes itself on every
 * outcome. handleIntent dispatches incoming requests to onReq, which only tracks them, and results
 * of calls this app made to onResp. onResp records each result together with the shared static
 * Constants.mWXFrom. It then either toasts a successful share or passes a login code to in-process
 * listeners through a local "wx_login" broadcast. onDestroy clears Constants.mWXFrom, so the value
 * set before a WeChat call tags only the result of that call.
 */
package com.gardalin.wanls.wxapi;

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

public class WXEntryActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.log("WXTest", ">>>> WXEntryActivity = ");
        // Must run before setContentView, because window features can no longer be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wx_entry_activity);
        MultiProcessBoxTracker.onEvent("wx_login_page", null);
        // A new WxUtils is built on each launch, and this handler runs only if the SDK recognizes
        // the launching intent.
        new WxUtils(this).getApi().handleIntent(getIntent(), new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {
                MultiProcessBoxTracker.onEvent("wx_login_on_req", null);
                finish();
            }

            @Override
            public void onResp(BaseResp baseResp) {
                LogUtils.log("WXTest", "baseResp code = " + baseResp.errCode);
                LogUtils.log("WXTest", "baseResp errStr = " + baseResp.errStr);
                LogUtils.log("WXTest", "baseResp type = " + baseResp.getType());

                HashMap<String, String> argsMap = new HashMap<>();
                argsMap.put("errCode", baseResp.errCode + "");
                // Read here, before onDestroy clears it, so the event carries the origin recorded
                // for this call.
                argsMap.put("mWXFrom", Constants.mWXFrom);
                argsMap.put("errStr", baseResp.errStr);
                argsMap.put("type", baseResp.getType() + "");
                MultiProcessBoxTracker.onEvent("wx_login_status", argsMap);
                // Zero means success; any nonzero code, such as a cancel or denial, only closes
                // the page after tracking.
                if (baseResp.errCode == 0) {
                    // Only share results take this branch; every other successful type is handled
                    // as a login and cast to SendAuth.Resp.
                    if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                        finish();
                        // finish() only schedules teardown, so the activity is still usable as the
                        // toast's context.
                        Toast.makeText(WXEntryActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                    } else {
                        // 登录
                        String code = ((SendAuth.Resp) baseResp).code;
                        LogUtils.log("WXTest", ">>>> code received");
                        Intent intent = new Intent("wx_login");
                        intent.putExtra("code", code);
                        // Local broadcasts stay inside this process, so only receivers registered
                        // for "wx_login" with LocalBroadcastManager get the code.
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
        // Clears the shared origin so a later, unrelated result is not tagged with a stale value.
        Constants.mWXFrom = "";
    }

}
