/*
 * Defines the network-neutral full-screen ad: the game receives one ad per load through
 * UnionFullScreenVideoAdListener.onLoad, checks isValid, then calls showFullScreenVideoAd with an
 * activity. Show, click, close, completion, skip, error and reward events then arrive through the
 * interaction listener set on the ad.
 */
package com.lannevel.union.sdk;

import android.app.Activity;

import com.lannevel.union.sdk.banner.AdInfo;

/**
 * One loaded full-screen video ad of any network (full-screen, interstitial, feed or splash shown
 * full screen).
 */
public interface UnionFullScreenVideoAd {

    AdInfo getAdInfo();

    void setAdInfo(AdInfo adInfo);

    UnionFullScreenAdInteractionListener getAdInteractionListener();

    void setUnionFullScreenAdInteractionListener(UnionFullScreenAdInteractionListener listener);

    String getCacheTime();

    String getCpm();

    String getId();

    String getWfSort();

    String source();

    boolean isApp();

    boolean isClose();

    boolean isValid();

    void showFullScreenVideoAd(Activity activity);

    interface UnionFullScreenAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();

        void onVideoError();

        /**
         * Carries whether the reward was granted, with its amount and name.
         */
        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);
    }

    interface UnionFullScreenVideoAdListener {
        /**
         * Unlike the list-based listeners, each load delivers a single ad.
         */
        void onLoad(UnionFullScreenVideoAd ad);

        void onError(int code, String message);
    }
}
