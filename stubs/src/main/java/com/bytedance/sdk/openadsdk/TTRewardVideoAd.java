// Stand-in for the CSJ/TT ad SDK's reward video ad com.bytedance.sdk.openadsdk.TTRewardVideoAd.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import java.util.Map;

/**
 * A reward video ad. showRewardVideoAd plays it at once: on the main looper the listener hears
 * show, video complete, reward (verified) and close, in that order.
 */
public interface TTRewardVideoAd {

    void setRewardAdInteractionListener(RewardAdInteractionListener listener);

    void showRewardVideoAd(Activity activity);

    /** Holds "price": the Integer price in fen the ad was filled with. */
    Map<String, Object> getMediaExtraInfo();

    void win(Double auctionPrice);

    void loss(Double price, String reason, String winBidder);

    void setPrice(Double price);

    interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();

        void onRewardVerify(boolean rewardVerify);
    }
}
