// Stand-in for Baidu's ExpressInterstitialAd: loads on the main looper, and a show exposes and closes it.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * load answers onADLoaded then onAdCacheSuccess, or onNoAd for an empty unit id. A show of a
 * ready ad answers onADExposed and onAdClose on the main looper; the ad is not ready once shown.
 */
public class ExpressInterstitialAd extends BaiduAd {

    private final String unitId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ExpressInterstitialListener listener;
    private boolean loaded;
    private boolean shown;

    public ExpressInterstitialAd(Activity activity, String unitId) {
        this.unitId = unitId;
    }

    public void setLoadListener(ExpressInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(unitId)) {
                    listener.onNoAd(1, "no ad for an empty unit id");
                    return;
                }
                loaded = true;
                listener.onADLoaded();
                listener.onAdCacheSuccess();
            }
        });
    }

    public boolean isReady() {
        return loaded && !shown;
    }

    public void show(Activity activity) {
        if (!isReady()) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                shown = true;
                listener.onADExposed();
                listener.onAdClose();
            }
        });
    }
}
