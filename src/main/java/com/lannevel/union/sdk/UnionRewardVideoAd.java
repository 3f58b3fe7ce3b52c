package com.lannevel.union.sdk;

import android.app.Activity;

import com.lannevel.union.sdk.banner.AdInfo;

/**
 * One loaded reward video ad of any network or of the ADX.
 */
public interface UnionRewardVideoAd {

    AdInfo getAdInfo();

    void setAdInfo(AdInfo adInfo);

    String getCpm();

    String getCacheTime();

    boolean isValid();

    RewardAdInteractionListener getAdInteractionListener();

    void setRewardAdInteractionListener(RewardAdInteractionListener listener);

    void showRewardVideoAd(Activity activity);

    interface UnionRewardVideoAdListener {
        void onLoad(UnionRewardVideoAd ad);

        void onError(int code, String message);
    }

    interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onSkippedVideo();

        /**
         * rewardType is 2 for a "watch again" play, else 1.
         */
        void onRewardVerify(boolean rewardVerify, int rewardType, int rewardAmount, String rewardName);
    }
}
