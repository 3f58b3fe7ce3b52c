package com.lannevel.adx.sdk;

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

    interface RewardVideoAdListener {
        /**
         * The ad, or null when the ADX has none.
         */
        void onLoad(LiquidRewardVideoAd ad);

        void onError(int code, String message);
    }
}
