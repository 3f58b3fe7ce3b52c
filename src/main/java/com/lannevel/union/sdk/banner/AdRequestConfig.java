/*
 * Bundles the settings for one ad request: a reward flag, reward and full-screen listeners, a load
 * strategy, a position id, a slot type and two counters. create fills a Builder with new zeroed
 * counters and the given values, then build copies each field into a new config. create never sets
 * slotType, so configs made that way keep the Builder's default of 1.
 */
package com.lannevel.union.sdk.banner;

import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.backup.AdLoadStrategy;

import java.util.concurrent.atomic.AtomicInteger;

public final class AdRequestConfig {
    /**
     * build copies the counter references rather than their values, so a Builder and every config
     * it builds share the same AtomicInteger objects.
     */
    public AtomicInteger loadCount;
    public UnionRewardVideoAd.UnionRewardVideoAdListener rewardListener;
    public UnionFullScreenVideoAd.UnionFullScreenVideoAdListener fullScreenListener;
    public AtomicInteger retryCount;
    public int slotType;
    public AdLoadStrategy adInfo;
    public String posId;
    public boolean rewardEnabled;


    /**
     * Each call makes two new AtomicInteger counters starting at 0, so configs from separate calls
     * never share counts. Listeners, adInfo and posId are stored as given, null included.
     */
    public static AdRequestConfig create(boolean isRewardEnable, UnionRewardVideoAd.UnionRewardVideoAdListener rewardVideoAdListener, UnionFullScreenVideoAd.UnionFullScreenVideoAdListener fullScreenVideoAdListener, AdLoadStrategy adInfo, final String posId) {
        Builder builder = new Builder();
        builder.retryCount = new AtomicInteger(0);
        builder.loadCount = new AtomicInteger(0);
        builder.rewardListener = rewardVideoAdListener;
        builder.fullScreenListener = fullScreenVideoAdListener;
        builder.rewardEnabled = isRewardEnable;
        builder.adInfo = adInfo;
        builder.posId = posId;
        return builder.build();
    }


    public static final class Builder {
        public AtomicInteger retryCount;
        public AtomicInteger loadCount;
        public int slotType;
        public UnionRewardVideoAd.UnionRewardVideoAdListener rewardListener;
        public UnionFullScreenVideoAd.UnionFullScreenVideoAdListener fullScreenListener;
        public AdLoadStrategy adInfo;
        public boolean rewardEnabled;
        public String posId;

        public Builder() {
            // This default is passed on by build unless a caller overwrites the field first.
            slotType = 1;
        }


        public AdRequestConfig build() {
            AdRequestConfig adRequestConfig = new AdRequestConfig();
            adRequestConfig.retryCount = retryCount;
            adRequestConfig.loadCount = loadCount;
            adRequestConfig.slotType = slotType;
            adRequestConfig.rewardListener = rewardListener;
            adRequestConfig.adInfo = adInfo;
            adRequestConfig.posId = posId;
            adRequestConfig.rewardEnabled = rewardEnabled;
            adRequestConfig.fullScreenListener = fullScreenListener;
            return adRequestConfig;
        }
    }
}
