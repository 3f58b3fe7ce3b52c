// Stand-in for GDT's RewardVideoAD: fills on the main looper, and a show plays it through to its reward.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;

import com.qq.e.ads.GdtAdStandIn;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * loadAD answers onADLoad. A show of a valid ad answers, on the main looper, onADShow, onADExpose,
 * onVideoComplete, onReward (with a new transId) and onADClose; the ad is no longer valid once
 * shown.
 */
public class RewardVideoAD extends GdtAdStandIn {

    private final RewardVideoADListener listener;

    public RewardVideoAD(Activity activity, String unitId, RewardVideoADListener listener) {
        super(unitId);
        this.listener = listener;
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
    }

    public void loadAD() {
        load();
    }

    @Override
    protected void onNoAD(AdError error) {
        listener.onError(error);
    }

    @Override
    protected void onFill() {
        listener.onADLoad();
    }

    public void showAD() {
        if (!isValid()) {
            return;
        }
        present(() -> {
            listener.onADShow();
            listener.onADExpose();
            listener.onVideoComplete();
            Map<String, Object> reward = new HashMap<>();
            reward.put("transId", UUID.randomUUID().toString());
            listener.onReward(reward);
            listener.onADClose();
        });
    }

    public Object getAdNetWorkName() {
        return "gdt";
    }
}
