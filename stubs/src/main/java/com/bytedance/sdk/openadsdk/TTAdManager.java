// Stand-in for the CSJ/TT ad SDK's ad manager (the type TTAdSdk.getAdManager returns).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Makes loaders. A loader made without a context (no current activity) makes its ads' views on
 * the context given to TTAdSdk.init.
 */
public class TTAdManager {

    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new AdNativeStandIn(context);
    }
}
