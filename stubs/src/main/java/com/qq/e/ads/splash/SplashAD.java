// Stand-in for GDT's SplashAD: fetches on the main looper, and a show presents and dismisses it.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

/**
 * Both fetch calls answer onADLoaded; a stand-in splash does not expire. A show of a valid ad adds
 * the splash view to the container (a click on it answers onADClicked) and answers, on the main
 * looper, onADPresent, onADExposure and onADDismissed; the ad is no longer valid once shown.
 */
public class SplashAD {

    private final String unitId;
    private final SplashADListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final int ecpm = GDTAdSdk.ecpm;
    private boolean loaded;
    private boolean shown;

    /**
     * The last win and loss notices, kept so a caller can read them back. A notice sent as numbers
     * is kept under the keys of the map form: expectCostPrice.
     */
    public Map<String, Object> winNotice;
    public Map<String, Object> lossNotice;

    public SplashAD(Activity activity, String unitId, SplashADListener listener, int fetchTimeout) {
        this.unitId = unitId;
        this.listener = listener;
    }

    public void fetchAdOnly() {
        fetch();
    }

    public void fetchFullScreenAdOnly() {
        fetch();
    }

    private void fetch() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(unitId)) {
                    listener.onNoAD(new AdError(1, "no ad for an empty unit id"));
                    return;
                }
                loaded = true;
                listener.onADLoaded(Long.MAX_VALUE);
            }
        });
    }

    public boolean isValid() {
        return loaded && !shown;
    }

    public void showAd(ViewGroup container) {
        if (!isValid()) {
            return;
        }
        View splashView = new FrameLayout(container.getContext());
        splashView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClicked();
            }
        });
        container.addView(splashView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                shown = true;
                listener.onADPresent();
                listener.onADExposure();
                listener.onADDismissed();
            }
        });
    }

    public void showFullScreenAd(ViewGroup container) {
        showAd(container);
    }

    public int getECPM() {
        return ecpm;
    }

    public String getECPMLevel() {
        return String.valueOf(ecpm);
    }

    public void sendWinNotification(int price) {
        winNotice = new HashMap<>();
        winNotice.put("expectCostPrice", price);
    }

    public void sendWinNotification(Map<String, Object> ext) {
        winNotice = ext;
    }

    public void sendLossNotification(Map<String, Object> ext) {
        lossNotice = ext;
    }
}
