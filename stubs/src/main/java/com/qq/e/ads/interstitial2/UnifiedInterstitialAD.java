// Stand-in for GDT's UnifiedInterstitialAD: fills on the main looper, and a show opens and closes it.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

/**
 * Both load calls answer onADReceive then onRenderSuccess. A show of a valid ad answers
 * onADOpened, onADExposure and onADClosed; the ad is no longer valid once shown.
 */
public class UnifiedInterstitialAD {

    private final String unitId;
    private final UnifiedInterstitialADListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final int ecpm = GDTAdSdk.ecpm;
    private boolean loaded;
    private boolean shown;

    /**
     * The last win and loss notices, kept so a caller can read them back. A notice sent as numbers
     * is kept under the keys of the map form: expectCostPrice, or winPrice, lossReason and adnId.
     */
    public Map<String, Object> winNotice;
    public Map<String, Object> lossNotice;

    public UnifiedInterstitialAD(Activity activity, String unitId, UnifiedInterstitialADListener listener) {
        this.unitId = unitId;
        this.listener = listener;
    }

    public void setVideoOption(VideoOption option) {
    }

    public void loadAD() {
        load();
    }

    public void loadFullScreenAD() {
        load();
    }

    private void load() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(unitId)) {
                    listener.onNoAD(new AdError(1, "no ad for an empty unit id"));
                    return;
                }
                loaded = true;
                listener.onADReceive();
                listener.onRenderSuccess();
            }
        });
    }

    public boolean isValid() {
        return loaded && !shown;
    }

    public void show(Activity activity) {
        showFullScreenAD(activity);
    }

    public void showFullScreenAD(Activity activity) {
        if (!isValid()) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                shown = true;
                listener.onADOpened();
                listener.onADExposure();
                listener.onADClosed();
            }
        });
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

    public void sendLossNotification(int price, int reason, String adnId) {
        lossNotice = new HashMap<>();
        lossNotice.put("winPrice", price);
        lossNotice.put("lossReason", reason);
        lossNotice.put("adnId", adnId);
    }

    public void sendLossNotification(Map<String, Object> ext) {
        lossNotice = ext;
    }
}
