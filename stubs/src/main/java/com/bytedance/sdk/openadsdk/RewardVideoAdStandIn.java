// Stand-in only: the CSJ/TT ad SDK's reward video ad behind TTRewardVideoAd.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;

/** A reward video that plays through, and earns its reward, as soon as it is shown. */
final class RewardVideoAdStandIn extends TTStandInAd implements TTRewardVideoAd {

    private RewardAdInteractionListener listener;

    RewardVideoAdStandIn(Context context, AdSlot slot) {
        super(context, slot);
    }

    @Override
    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void showRewardVideoAd(Activity activity) {
        TTAdSdk.post(() -> {
            if (listener != null) {
                listener.onAdShow();
                listener.onVideoComplete();
                listener.onRewardVerify(true);
                listener.onAdClose();
            }
        });
    }
}
