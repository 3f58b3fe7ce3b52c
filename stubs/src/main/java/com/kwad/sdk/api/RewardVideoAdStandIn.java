// Stand-in only: the Kuaishou ad SDK's reward video ad behind KsRewardVideoAd.
package com.kwad.sdk.api;

import android.app.Activity;

/** A reward video that plays through, and earns its reward, as soon as it is shown. */
final class RewardVideoAdStandIn extends KsStandInAd implements KsRewardVideoAd {

    private RewardAdInteractionListener listener;

    RewardVideoAdStandIn(KsScene scene) {
        super(scene);
    }

    @Override
    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        KsAdSDK.post(() -> {
            if (listener != null) {
                listener.onVideoPlayStart();
                listener.onVideoPlayEnd();
                listener.onRewardVerify();
                listener.onPageDismiss();
            }
        });
    }
}
