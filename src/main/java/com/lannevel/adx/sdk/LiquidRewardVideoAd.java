package com.lannevel.adx.sdk;

import android.app.Activity;

import java.util.List;

/**
 * A reward-video answer of the ADX: its own ad, or a hand-off to other networks.
 */
public interface LiquidRewardVideoAd {
    /**
     * Payloads ("__sdk__xx") of the networks to fall back to; non-empty wins over getPayload().
     */
    List<String> getAdxBackupList();

    String getPayload();

    String getUuid();

    String getExtraInfo();

    boolean isApp();

    /**
     * Plays the ADX's own ad full screen on the activity, telling the listener on the main looper.
     */
    void showRewardVideoAd(Activity activity, RewardAdInteractionListener listener);

    interface RewardAdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onVideoComplete();

        /**
         * The video played to its end: the reward is granted.
         */
        void onRewardVerify();

        void onAdClose();
    }

    interface RewardVideoAdListener {
        /**
         * The ad, or null when the ADX has none.
         */
        void onLoad(LiquidRewardVideoAd ad);

        void onError(int code, String message);
    }
}
