package com.lannevel.union.sdk.bidding;

import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.banner.AdInfo;
import com.lannevel.union.sdk.banner.AdRequestHolder;
import com.lannevel.union.sdk.banner.FullScreenVideoAdImpl;

import java.util.List;
import java.util.Map;

/**
 * The reward rule (a play long enough earns the reward) and the duplicate-material checks of
 * cached loads (the same SDK ad object already sits in one of the slot's caches).
 */
public final class AdRewardChecker {
    /** The play time that earns the reward, unless the video is shorter. */
    static final long REWARD_PLAY_TIME = 15000;

    /**
     * True when the ad played at least 15 s, or all of a shorter video.
     */
    public static boolean checkReward(AdInfo info, long playMs) {
        if (info == null) {
            return false;
        }
        long required = REWARD_PLAY_TIME;
        if (info.durationMs > 0 && info.durationMs < required) {
            required = info.durationMs;
        }
        return playMs >= required;
    }

    /**
     * Whether one of the slot's cached ads wraps this SDK ad object.
     */
    public static boolean isDuplicateMaterial(long slotId, Object material) {
        if (material == null) {
            return false;
        }
        Map<?, ?>[] caches = {AdCacheStore.rewardVideoCache, AdCacheStore.highPriceRewardCache, AdCacheStore.biddingRewardCache,
                AdCacheStore.timedBiddingCache, AdCacheStore.fullScreenCache, AdCacheStore.fullBiddingCache,
                AdCacheStore.interactionCache, AdCacheStore.interactionBiddingCache, AdCacheStore.biddingFeedCache,
                AdCacheStore.generalCache, AdCacheStore.splashCache};
        try {
            for (Map<?, ?> cache : caches) {
                List<?> list = (List<?>) cache.get(slotId);
                if (list == null) {
                    continue;
                }
                for (Object cached : list) {
                    if (wraps(cached, material)) {
                        return true;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    private static boolean wraps(Object cached, Object material) {
        if (cached instanceof AdRequestHolder) {
            AdRequestHolder holder = (AdRequestHolder) cached;
            return holder.ttRewardVideoAd == material || holder.ksRewardVideoAd == material || holder.rewardAd == material;
        }
        if (cached instanceof FullScreenVideoAdImpl) {
            FullScreenVideoAdImpl ad = (FullScreenVideoAdImpl) cached;
            return ad.ttFullScreenAd == material || ad.ttFeedAd == material || ad.ksFullScreenAd == material
                    || ad.gdtFeedAd == material || ad.gdtSplashAd == material || ad.gdtInterstitialAd == material
                    || ad.ttSplashAd == material;
        }
        if (cached instanceof UnionFeedAd) {
            UnionFeedAd ad = (UnionFeedAd) cached;
            return ad.getTtNativeExpressAd() == material || ad.getGdtExpressFeedAd() == material;
        }
        if (cached instanceof UnionSplashAd) {
            UnionSplashAd ad = (UnionSplashAd) cached;
            return ad.getTTSplashAd() == material || ad.getSplashAD() == material;
        }
        if (cached instanceof UnionInteractionAd) {
            UnionInteractionAd ad = (UnionInteractionAd) cached;
            return ad.getUnifiedInterstitialAD() == material || ad.getTTFullScreenVideoAd() == material;
        }
        return false;
    }
}
