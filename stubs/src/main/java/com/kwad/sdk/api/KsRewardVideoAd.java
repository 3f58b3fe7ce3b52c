// Stand-in for the Kuaishou ad SDK's reward video ad com.kwad.sdk.api.KsRewardVideoAd.
package com.kwad.sdk.api;

import android.app.Activity;

import com.kwad.sdk.api.model.AdExposureFailedReason;

/**
 * A reward video ad. showRewardVideoAd plays it at once: on the main looper the listener hears
 * video start, video end, reward and page dismiss, in that order.
 */
public interface KsRewardVideoAd {

    boolean isAdEnable();

    void setRewardAdInteractionListener(RewardAdInteractionListener listener);

    /** The play settings may be null. */
    void showRewardVideoAd(Activity activity, KsVideoPlayConfig config);

    /** Price in fen the ad was filled with. */
    int getECPM();

    void setBidEcpm(long bidEcpm, long highestLossEcpm);

    void reportAdExposureFailed(int status, AdExposureFailedReason reason);

    interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int what, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedVideo();

        void onRewardVerify();
    }
}
