/*
 * Stand-in for the WeChat OpenSDK's API object (com.tencent.mm.opensdk.openapi.IWXAPI).
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

public interface IWXAPI {

    boolean registerApp(String appId);

    /**
     * Turns an intent from WeChat into a request or response for the handler; false when it carries neither.
     */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
