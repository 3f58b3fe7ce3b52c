/*
 * Receives the WeChat SDK callback for a login or share request by passing the launching intent to
 * the API from WxUtils, together with an inline event handler. Each response is reported to the
 * tracker. A successful share ends with a toast. A successful login sends the authorization code
 * in a local "wx_login" broadcast under the "code" extra. Every handler path finishes the
 * activity, and destruction clears the shared Constants.mWXFrom value that the tracker event
 * carries.
 */
package com.sytatia.cwpme.wxapi;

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
import java.util.Map;

public class WXEntryActivity extends Activity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		LogUtils.debug("WXTest", ">>>> WXEntryActivity = ");
		// The window feature has to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wx_entry_activity);
		MultiProcessBoxTracker.onEvent("wx_login_page", null);
		// handleIntent calls onReq or onResp depending on the intent; the anonymous handler uses
		// WXEntryActivity.this as its context.
		new WxUtils(this).getApi().handleIntent(getIntent(), new IWXAPIEventHandler()
		{

			@Override
			public void onReq(BaseReq baseReq) {
				MultiProcessBoxTracker.onEvent("wx_login_on_req", null);
				finish();
			}

			@Override
			public void onResp(BaseResp baseResp) {
				LogUtils.debug("WXTest", "baseResp code = " + baseResp.errCode);
				LogUtils.debug("WXTest", "baseResp errStr = " + baseResp.errStr);
				LogUtils.debug("WXTest", "baseResp type = " + baseResp.getType());
				Map<String, String> map = new HashMap<>();
				map.put("errCode", "" + baseResp.errCode);
				map.put("mWXFrom", Constants.mWXFrom);
				map.put("errStr", baseResp.errStr);
				map.put("type", "" + baseResp.getType());
				MultiProcessBoxTracker.onEvent("wx_login_status", map);
				// Any nonzero errCode only records the event above and falls through to finish().
				if (baseResp.errCode == 0) {
					// type 2 is a share response, anything else is treated as a login response
					if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
						finish();
						// The activity's context stays usable for the toast even after finish()
						// has been requested.
						Toast.makeText(WXEntryActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
						return;
					}
					String code = ((SendAuth.Resp) baseResp).code;
					LogUtils.debug("WXTest", ">>>> code received");
					Intent intent = new Intent("wx_login");
					intent.putExtra("code", code);
					// Only receivers registered in this app for the "wx_login" action get the
					// code.
					LocalBroadcastManager.getInstance(WXEntryActivity.this).sendBroadcast(intent);
				}
				finish();
			}
		});
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// This resets the value so a later callback does not report a stale mWXFrom.
		Constants.mWXFrom = "";
	}
}
