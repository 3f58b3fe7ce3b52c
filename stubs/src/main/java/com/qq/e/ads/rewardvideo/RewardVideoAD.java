// Stand-in for GDT's RewardVideoAD: fills on the main looper, and a show plays it through to its reward.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * loadAD answers onADLoad. A show of a valid ad answers, on the main looper, onADShow, onADExpose,
 * onVideoComplete, onReward (with a new transId) and onADClose; the ad is no longer valid once
 * shown.
 */
public class RewardVideoAD {

    private final String unitId;
    private final RewardVideoADListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final int ecpm = GDTAdSdk.ecpm;
    private boolean loaded;
    private boolean shown;

    /**
     * The last win and loss notices, kept so a caller can read them back. A notice sent as numbers
     * is kept under the keys of the map form: winPrice, lossReason and adnId.
     */
    public Map<String, Object> winNotice;
    public Map<String, Object> lossNotice;

    public RewardVideoAD(Activity activity, String unitId, RewardVideoADListener listener) {
        this.unitId = unitId;
        this.listener = listener;
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
    }

    public void loadAD() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(unitId)) {
                    listener.onError(new AdError(1, "no ad for an empty unit id"));
                    return;
                }
                loaded = true;
                listener.onADLoad();
            }
        });
    }

    public void showAD() {
        if (!isValid()) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                shown = true;
                listener.onADShow();
                listener.onADExpose();
                listener.onVideoComplete();
                Map<String, Object> reward = new HashMap<>();
                reward.put("transId", UUID.randomUUID().toString());
                listener.onReward(reward);
                listener.onADClose();
            }
        });
    }

    public boolean isValid() {
        return loaded && !shown;
    }

    public int getECPM() {
        return ecpm;
    }

    public String getECPMLevel() {
        return String.valueOf(ecpm);
    }

    public Object getAdNetWorkName() {
        return "gdt";
    }

    public void sendWinNotification(Map<String, Object> ext) {
        winNotice = ext;
    }

    public void sendLossNotification(Map<String, Object> ext) {
        lossNotice = ext;
    }

    public void sendLossNotification(int price, int reason, String adnId) {
        lossNotice = new HashMap<>();
        lossNotice.put("winPrice", price);
        lossNotice.put("lossReason", reason);
        lossNotice.put("adnId", adnId);
    }
}
