// Stand-in for Baidu's SplashAd: loads on the main looper, and a show presents and dismisses it.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * load answers onADLoaded then onAdCacheSuccess, or onAdFailed for an empty unit id. A show of a
 * ready ad adds the splash view to the container (a click on it answers onAdClick) and answers,
 * on the main looper, onAdPresent, onAdExposed and onAdDismissed; the ad is not ready once shown.
 */
public class SplashAd extends BaiduAd {

    private final String unitId;
    private final SplashInteractionListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean loaded;
    private boolean shown;

    public SplashAd(Activity activity, String unitId, RequestParameters parameters, SplashInteractionListener listener) {
        this.unitId = unitId;
        this.listener = listener;
    }

    public void load() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(unitId)) {
                    listener.onAdFailed("no ad for an empty unit id");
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

    public void show(ViewGroup container) {
        if (!isReady()) {
            return;
        }
        View splashView = new FrameLayout(container.getContext());
        splashView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick();
            }
        });
        container.addView(splashView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                shown = true;
                listener.onAdPresent();
                listener.onAdExposed();
                listener.onAdDismissed();
            }
        });
    }
}
