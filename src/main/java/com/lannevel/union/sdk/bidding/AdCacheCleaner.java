/*
 * Prunes the per-slot ad lists held in the shared static maps of AdCacheStore and BannerAdStore;
 * the class keeps no state of its own. Five of the six methods take a slot id and check that the
 * slot has a non-empty list. They then walk the list from the end and drop every entry that lacks
 * the wanted flag or is no longer valid, leaving the list, possibly empty, under its key.
 * consumeCachedAd instead picks a cache by the ad's adType and removes a head entry, and for
 * bidding ads it hands off to removeUnmarkedBiddingRewardAd. Every method catches exceptions and
 * only logs them, so callers never see a failure.
 */
package com.lannevel.union.sdk.bidding;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.banner.BannerAdStore;

/**
 * 广告缓存清理器
 * 统一处理各类广告的缓存清理逻辑
 */
public final class AdCacheCleaner {

    /**
     * 清理缓存中未标记的竞价激励视频广告
     *
     * @param slotId 广告位ID
     */
    public static void removeUnmarkedBiddingRewardAd(long slotId) {
        try {
            // The three-part check returns early, without logging, when the slot has no key, maps
            // to null, or holds an empty list; the separate null test is there because containsKey
            // alone does not rule out a key stored with a null value.
            boolean canRemove = AdCacheStore.biddingRewardCache.containsKey(slotId)
                    && AdCacheStore.biddingRewardCache.get(slotId) != null
                    && AdCacheStore.biddingRewardCache.get(slotId).size() > 0;

            if (!canRemove) {
                return;
            }

            // This log is written only after the guard passes, so a missing or empty slot leaves
            // no trace in the log.
            BLogger.d("UAD_BIDDING_CACHE_LOG", "\u542f\u52a8bidding\u8bf7\u6c42,cacheBiddingVideoAd.size="
                    + AdCacheStore.biddingRewardCache.get(slotId).size()
                    + "\u5220\u6389\u6ca1\u6709\u6807\u8bb0\u7684bidding\u5e7f\u544a\u4f4d");

            // Walking from the last index down means remove(i) only shifts entries already
            // visited, so no entry is skipped. For [A, B, C] with B dropped at i = 1, the list
            // becomes [A, C] and i = 0 still reaches A. A forward loop would move C to index 1
            // after the removal and then step past it.
            for (int i = AdCacheStore.biddingRewardCache.get(slotId).size() - 1; i >= 0; i--) {
                // An entry is kept only if it is both flagged FLAG_CACHED and still valid. Any
                // other flag, or an invalid entry, is dropped. For example, [bidding+valid, other
                // flag, bidding+invalid] shrinks to one entry.
                if (AdCacheHelper.FLAG_CACHED == AdCacheStore.biddingRewardCache.get(slotId).get(i).getAdInfo().flag
                        && AdCacheStore.biddingRewardCache.get(slotId).get(i).isValid()) {
                    BLogger.d("UAD_BIDDING_CACHE_LOG", "\u4fdd\u7559bidding\u7f13\u5b58:cpm="
                            + AdCacheStore.biddingRewardCache.get(slotId).get(i).getAdInfo().cpm
                            + " unitId=" + AdCacheStore.biddingRewardCache.get(slotId).get(i).getAdInfo().unitId);
                } else {
                    BLogger.d("UAD_BIDDING_CACHE_LOG", "\u6bd4\u4ef7\u7ed3\u675f\uff0c\u6e05\u9664bidding\u7f13\u5b58:cpm="
                            + AdCacheStore.biddingRewardCache.get(slotId).get(i).getAdInfo().cpm
                            + " unitId=" + AdCacheStore.biddingRewardCache.get(slotId).get(i).getAdInfo().unitId);
                    // Because i is an int, remove takes it as a position, not as an element to
                    // search for.
                    AdCacheStore.biddingRewardCache.get(slotId).remove(i);
                }
            }

            // Only list elements are removed; the slot key stays in the map even when every entry
            // was dropped, so a later call sees an empty list and returns at the guard.
            BLogger.d("UAD_BIDDING_CACHE_LOG", "\u5220\u6389\u6ca1\u6709\u6807\u8bb0\u7684bidding\u5e7f\u544a\u4f4d\u540e,cacheBiddingVideoAd.size="
                    + AdCacheStore.biddingRewardCache.get(slotId).size());
        } catch (Exception e) {
            // A failure partway through, such as getAdInfo returning null, leaves the removals
            // already made in place; only the message is logged, not the stack trace.
            BLogger.e("UAD_BIDDING_CACHE_LOG", "removeNCacheBiddingRewardAd Exception:" + e.getMessage());
        }
    }

    /**
     * 消费缓存的广告
     *
     * @param biddingRewardVideoAd 广告对象
     */
    public static void consumeCachedAd(UnionRewardVideoAd biddingRewardVideoAd) {
        // The first statement dereferences the ad and its getAdInfo result, so a null at either
        // point throws inside this try and ends at the catch with nothing removed.
        try {
            // adType selects which cache the consumed ad came from: "2" is the bidding cache, "3"
            // is targetPriceCache, and any other value is the high-price or waterfall queue.
            if ("2".equals(biddingRewardVideoAd.getAdInfo().adType)) {
                // This loop looks up the slot's bidding list without a containsKey check. If the
                // list is missing, the exception is logged by the catch below and no cleaning
                // runs.
                for (int i = 0; i < AdCacheStore.biddingRewardCache.get(biddingRewardVideoAd.getAdInfo().slotId).size(); i++) {
                    // Logging only: the loop reads cpm and cacheTime of each entry and changes
                    // nothing.
                    BLogger.e("UAD_LOG", biddingRewardVideoAd.getAdInfo().slotId + "->\u7b2c\u4e09\u65b9bidding\u5217\u8868\u7684 cpm="
                            + AdCacheStore.biddingRewardCache.get(biddingRewardVideoAd.getAdInfo().slotId).get(i).getCpm() + " cacheTime="
                            + AdCacheStore.biddingRewardCache.get(biddingRewardVideoAd.getAdInfo().slotId).get(i).getCacheTime());
                }
                // After an ad from this cache is consumed, only entries flagged FLAG_CACHED that
                // are still valid stay in the slot's list.
                removeUnmarkedBiddingRewardAd(biddingRewardVideoAd.getAdInfo().slotId);
            } else if ("3".equals(biddingRewardVideoAd.getAdInfo().adType)) {
                // Removes the head of the buffer, so this relies on the consumed ad being entry 0.
                // An empty buffer ends in the catch below, which logs it.
                AdCacheStore.targetPriceCache.remove(0);
            } else {
                // 处理瀑布流与高价缓存队列
                if (AdCacheStore.rewardVideoCache.containsKey(biddingRewardVideoAd.getAdInfo().slotId)) {
                    // Like the bidding branch, this loop only logs. The containsKey check keeps a
                    // missing waterfall list from throwing here, but the removal further down has
                    // no such check.
                    for (int i = 0; i < AdCacheStore.rewardVideoCache.get(biddingRewardVideoAd.getAdInfo().slotId).size(); i++) {
                        BLogger.e("UAD_LOG", biddingRewardVideoAd.getAdInfo().slotId + "->\u7011\u5e03\u6d41\u5217\u8868\u7684 cpm="
                                + AdCacheStore.rewardVideoCache.get(biddingRewardVideoAd.getAdInfo().slotId).get(i).getCpm() + " cacheTime="
                                + AdCacheStore.rewardVideoCache.get(biddingRewardVideoAd.getAdInfo().slotId).get(i).getCacheTime());
                    }
                }
                // The high-price queue is used only when three things hold: the highest slot id
                // has a list, that list is not empty, and the consumed ad belongs to that same
                // slot. If any of them fails, control falls to the waterfall removal.
                long highSlotId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
                if (AdCacheStore.highPriceRewardCache.containsKey(highSlotId)
                        && AdCacheStore.highPriceRewardCache.get(highSlotId).size() > 0
                        && biddingRewardVideoAd.getAdInfo().slotId == highSlotId) {
                    for (int i = 0; i < AdCacheStore.highPriceRewardCache.get(highSlotId).size(); i++) {
                        BLogger.e("UAD_LOG", "\u9ad8\u4ef7\u5217\u8868\u6392\u5e8f\u540e\u5217\u8868\u7684 cpm="
                                + AdCacheStore.highPriceRewardCache.get(highSlotId).get(i).getCpm() + " cacheTime="
                                + AdCacheStore.highPriceRewardCache.get(highSlotId).get(i).getCacheTime());
                    }
                    // Drops the head of the high-price list rather than searching for the consumed
                    // ad, so it relies on that ad sitting at index 0.
                    AdCacheStore.highPriceRewardCache.get(highSlotId).remove(0);
                } else {
                    // biddingSlotId is read only to log its waterfall list; the removal below
                    // still uses the ad's own slot. For an ad on slot 5 with highest slot 9 and
                    // bidding slot 7, the list for 7 is logged and index 0 of the list for 5 is
                    // removed.
                    long biddingSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
                    if (AdCacheStore.rewardVideoCache.containsKey(biddingSlotId)
                            && AdCacheStore.rewardVideoCache.get(biddingSlotId).size() > 0) {
                        for (int i = 0; i < AdCacheStore.rewardVideoCache.get(biddingSlotId).size(); i++) {
                            BLogger.e("UAD_LOG", "\u7ade\u4ef7\u5217\u8868\u6392\u5e8f\u540e\u5217\u8868\u7684 cpm="
                                    + AdCacheStore.rewardVideoCache.get(biddingSlotId).get(i).getCpm() + " cacheTime="
                                    + AdCacheStore.rewardVideoCache.get(biddingSlotId).get(i).getCacheTime());
                        }
                    }
                    // Drops index 0 of the waterfall list for the ad's slot. If that list is
                    // missing or empty, the exception is logged by the catch below.
                    AdCacheStore.rewardVideoCache.get(biddingRewardVideoAd.getAdInfo().slotId).remove(0);
                }
            }
        } catch (Exception e) {
            // Any failure above, such as an empty list or a missing slot, becomes this one log
            // line, and consumeCachedAd returns normally.
            BLogger.e("UAD_LOG", "consumeCachedAd Exception:" + e.getMessage());
        }
    }

    /**
     * 清理缓存中未标记的竞价全屏视频广告
     *
     * @param slotId 广告位ID
     */
    public static void removeUnmarkedBiddingFullAd(long slotId) {
        // Same guard, reverse walk and keep rule as the reward variant, applied to
        // fullBiddingCache.
        try {
            boolean canRemove = AdCacheStore.fullBiddingCache.containsKey(slotId)
                    && AdCacheStore.fullBiddingCache.get(slotId) != null
                    && AdCacheStore.fullBiddingCache.get(slotId).size() > 0;

            if (!canRemove) {
                return;
            }

            BLogger.d("UAD_FULL_LOG", "FullThree bid size：" + AdCacheStore.fullBiddingCache.get(slotId).size());

            for (int i = AdCacheStore.fullBiddingCache.get(slotId).size() - 1; i >= 0; i--) {
                // Keeps only entries that are flagged FLAG_CACHED and valid. Every other entry is
                // removed.
                if (AdCacheHelper.FLAG_CACHED == AdCacheStore.fullBiddingCache.get(slotId).get(i).getAdInfo().flag
                        && AdCacheStore.fullBiddingCache.get(slotId).get(i).isValid()) {
                    BLogger.d("UAD_FULL_LOG", "FullThree 保留前N标记source：" + AdCacheStore.fullBiddingCache.get(slotId).get(i).getAdInfo().source
                            + " cpm:" + AdCacheStore.fullBiddingCache.get(slotId).get(i).getAdInfo().cpm
                            + " flag:" + AdCacheStore.fullBiddingCache.get(slotId).get(i).getAdInfo().flag
                            + " unitID:" + AdCacheStore.fullBiddingCache.get(slotId).get(i).getAdInfo().unitId
                            + " isValid:" + AdCacheStore.fullBiddingCache.get(slotId).get(i).isValid());
                } else {
                    BLogger.d("UAD_FULL_LOG", "FullThree 删除非标记source：" + AdCacheStore.fullBiddingCache.get(slotId).get(i).getAdInfo().source
                            + " cpm:" + AdCacheStore.fullBiddingCache.get(slotId).get(i).getAdInfo().cpm
                            + " unitID:" + AdCacheStore.fullBiddingCache.get(slotId).get(i).getAdInfo().unitId
                            + " isValid:" + AdCacheStore.fullBiddingCache.get(slotId).get(i).isValid());
                    // Removes by position during the backward walk, as in the reward variant; the
                    // slot key stays in fullBiddingCache even if its list ends empty.
                    AdCacheStore.fullBiddingCache.get(slotId).remove(i);
                }
            }

            BLogger.d("UAD_FULL_LOG", "FullThree 删掉未标记bidding广告位后,bid size=" + AdCacheStore.fullBiddingCache.get(slotId).size());
        } catch (Exception e) {
            BLogger.e("UAD_FULL_LOG", "FullThree removeNCacheBiddingFullAd Exception:" + e.getMessage());
        }
    }

    /**
     * 根据广告位ID清理缓存中未标记或已失效的广告
     *
     * @param slotId 广告位ID
     */
    public static void removeCacheNewBiddingRewardAd(long slotId) {
        // This variant works on timedBiddingCache and keeps entries flagged FLAG_PRIORITY, not
        // FLAG_CACHED.
        try {
            boolean canRemove = AdCacheStore.timedBiddingCache.containsKey(slotId)
                    && AdCacheStore.timedBiddingCache.get(slotId) != null
                    && AdCacheStore.timedBiddingCache.get(slotId).size() > 0;

            if (!canRemove) {
                return;
            }

            BLogger.d("UAD_BIDDING_CACHE_LOG", "\u542f\u52a8bidding\u5b9a\u65f6\u8bf7\u6c42,cacheBiddingVideoAdNew.size="
                    + AdCacheStore.timedBiddingCache.get(slotId).size() + " \u5220\u6389\u6ca1\u6709\u6807\u8bb0\u7684bidding\u5e7f\u544a\u4f4d");

            for (int i = AdCacheStore.timedBiddingCache.get(slotId).size() - 1; i >= 0; i--) {
                // The removal test is the negation of a keep rule: an entry stays only when its
                // flag equals FLAG_PRIORITY and it is valid. An entry with any other flag, or one
                // flagged FLAG_PRIORITY but no longer valid, is removed. Unlike the other
                // variants, no per-entry log is written.
                if (AdCacheHelper.FLAG_PRIORITY != AdCacheStore.timedBiddingCache.get(slotId).get(i).getAdInfo().flag
                        || !AdCacheStore.timedBiddingCache.get(slotId).get(i).isValid()) {
                    AdCacheStore.timedBiddingCache.get(slotId).remove(i);
                }
            }

            // Logs the size left after pruning, which may be zero; the key is not removed from
            // timedBiddingCache.
            BLogger.d("UAD_BIDDING_CACHE_LOG", "\u542f\u52a8bidding\u5b9a\u65f6\u8bf7\u6c42,cacheBiddingVideoAdNew.size="
                    + AdCacheStore.timedBiddingCache.get(slotId).size());
        } catch (Exception e) {
            BLogger.e("UAD_BIDDING_CACHE_LOG", "removeCacheNewBiddingRewardAd Exception:" + e.getMessage());
        }
    }

    /**
     * 清理缓存中未标记的竞价Banner广告
     *
     * @param slotId 广告位ID
     */
    public static void removeUnmarkedBiddingBannerAd(long slotId) {
        try {
            // Banner lists are kept in BannerAdStore rather than AdCacheStore, but the guard, the
            // backward walk and the FLAG_CACHED plus isValid keep rule match the reward variant.
            boolean canRemove = BannerAdStore.bannerBiddingCache.containsKey(slotId)
                    && BannerAdStore.bannerBiddingCache.get(slotId) != null
                    && BannerAdStore.bannerBiddingCache.get(slotId).size() > 0;

            if (!canRemove) {
                return;
            }

            BLogger.d("UAD_BANNER_LOG", "banner bid size：" + BannerAdStore.bannerBiddingCache.get(slotId).size());

            for (int i = BannerAdStore.bannerBiddingCache.get(slotId).size() - 1; i >= 0; i--) {
                // An entry survives only if it is flagged FLAG_CACHED and valid.
                if (AdCacheHelper.FLAG_CACHED == BannerAdStore.bannerBiddingCache.get(slotId).get(i).getAdInfo().flag
                        && BannerAdStore.bannerBiddingCache.get(slotId).get(i).isValid()) {
                    BLogger.d("UAD_BANNER_LOG", "bannerAdCacheThree 保留前N标记source：" + BannerAdStore.bannerBiddingCache.get(slotId).get(i).getAdInfo().source
                            + " cpm:" + BannerAdStore.bannerBiddingCache.get(slotId).get(i).getAdInfo().cpm
                            + " flag:" + BannerAdStore.bannerBiddingCache.get(slotId).get(i).getAdInfo().flag
                            + " unitID:" + BannerAdStore.bannerBiddingCache.get(slotId).get(i).getAdInfo().unitId
                            + " isValid:" + BannerAdStore.bannerBiddingCache.get(slotId).get(i).isValid());
                } else {
                    BLogger.d("UAD_BANNER_LOG", "bannerAdCacheThree 删除非标记source：" + BannerAdStore.bannerBiddingCache.get(slotId).get(i).getAdInfo().source
                            + " cpm:" + BannerAdStore.bannerBiddingCache.get(slotId).get(i).getAdInfo().cpm
                            + " unitID:" + BannerAdStore.bannerBiddingCache.get(slotId).get(i).getAdInfo().unitId
                            + " isValid:" + BannerAdStore.bannerBiddingCache.get(slotId).get(i).isValid());
                    BannerAdStore.bannerBiddingCache.get(slotId).remove(i);
                }
            }

            BLogger.d("UAD_BANNER_LOG", "bannerAdCacheThree 删掉未标记bidding广告位后,bid size=" + BannerAdStore.bannerBiddingCache.get(slotId).size());
        } catch (Exception e) {
            // Failures go to the banner log tag, so they appear apart from the reward and
            // full-screen ones.
            BLogger.e("UAD_BANNER_LOG", "bannerAdCacheThree removeNCacheBiddingBannerAd Exception:" + e.getMessage());
        }
    }

    /**
     * 清理缓存中未标记的竞价Feed广告
     *
     * @param slotId 广告位ID
     */
    public static void removeUnmarkedBiddingFeedAd(long slotId) {
        try {
            // The feed variant uses the same guard and keep rule on biddingFeedCache but writes no
            // log before the walk, so its first log line is the per-entry one.
            boolean canRemove = AdCacheStore.biddingFeedCache.containsKey(slotId)
                    && AdCacheStore.biddingFeedCache.get(slotId) != null
                    && AdCacheStore.biddingFeedCache.get(slotId).size() > 0;

            if (!canRemove) {
                return;
            }

            for (int i = AdCacheStore.biddingFeedCache.get(slotId).size() - 1; i >= 0; i--) {
                // Only entries flagged FLAG_CACHED that are still valid are kept. All others are
                // removed.
                if (AdCacheHelper.FLAG_CACHED == AdCacheStore.biddingFeedCache.get(slotId).get(i).getAdInfo().flag
                        && AdCacheStore.biddingFeedCache.get(slotId).get(i).isValid()) {
                    BLogger.d("UAD_FEED_LOG", "feedCache3 保留前N标记source：" + AdCacheStore.biddingFeedCache.get(slotId).get(i).getAdInfo().source
                            + " cpm:" + AdCacheStore.biddingFeedCache.get(slotId).get(i).getAdInfo().cpm
                            + " flag:" + AdCacheStore.biddingFeedCache.get(slotId).get(i).getAdInfo().flag
                            + " unitId:" + AdCacheStore.biddingFeedCache.get(slotId).get(i).getAdInfo().unitId
                            + " isValid:" + AdCacheStore.biddingFeedCache.get(slotId).get(i).isValid());
                } else {
                    BLogger.d("UAD_FEED_LOG", "feedCache3 删除非缓存标记source:" + AdCacheStore.biddingFeedCache.get(slotId).get(i).getAdInfo().source
                            + " cpm:" + AdCacheStore.biddingFeedCache.get(slotId).get(i).getAdInfo().cpm
                            + " flag:" + AdCacheStore.biddingFeedCache.get(slotId).get(i).getAdInfo().flag
                            + " unitId:" + AdCacheStore.biddingFeedCache.get(slotId).get(i).getAdInfo().unitId
                            + " isValid:" + AdCacheStore.biddingFeedCache.get(slotId).get(i).isValid());
                    // Position-based removal works here only because the walk runs backward;
                    // reversing the loop direction would skip the entry that follows each removal.
                    AdCacheStore.biddingFeedCache.get(slotId).remove(i);
                }
            }

            // Reports the size left for the slot; an emptied list stays under its key, so the next
            // call returns at the guard.
            BLogger.d("UAD_FEED_LOG", "feedCache3 删除非缓存标记后bid队列大小:" + AdCacheStore.biddingFeedCache.get(slotId).size());
        } catch (Exception e) {
            BLogger.e("UAD_FEED_LOG", "feedCache3 removeNCacheBiddingFeedAd error:" + e.getMessage());
        }
    }
}
