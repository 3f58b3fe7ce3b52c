/*
 * Static helpers that inspect and prune the shared ad caches kept in AdCacheStore and
 * BannerAdStore, where each map goes from a slot id to a list of loaded ads. The has*Buff methods
 * walk one list from its tail, report each expired ad, remove it, and say whether a valid ad
 * remains. Once one of them returns true, index 0 of that list is a valid ad, so the cpm helpers
 * call it first and then read get(0). The handle*BiddingCache methods set the flag field on each
 * ad so the first N positions are kept, with N taken from the adx manager's config.
 * getCacheStrategy, updateHighValueUser and getHighOffset combine cache contents with that config
 * to steer the next request.
 */
package com.lannevel.union.sdk.bidding;

import android.util.Log;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.adx.sdk.tracker.report.util.SharedPreferencesHelper;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.banner.BannerAdStore;
import com.lannevel.union.sdk.banner.AdInfo;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.utils.ComparatorSort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class AdCacheHelper {

    /**
     * Values written into AdInfo.flag: FLAG_NOT_CACHED for positions past the configured size,
     * FLAG_CACHED for the first N positions of a bidding list, and FLAG_PRIORITY for the first N
     * of the timed bidding list, which handleBiddingCache checks before it overwrites the flag.
     */
    public static int FLAG_NOT_CACHED = 0;
    public static int FLAG_CACHED = 1;
    public static int FLAG_PRIORITY = 2;


    /**
     * Prunes rewardVideoCache for the slot's id and reports whether any valid ad is left; unlike
     * hasRewardVideoBuff it sends no discarded report when everything has expired.
     */
    public static boolean hasSlotBuff(UnionAdSlot mAdSlot) {
        boolean hasBuff = false;
        try {
            // A missing key or an empty list short-circuits to false without touching the map.
            if (AdCacheStore.rewardVideoCache.size() > 0 && AdCacheStore.rewardVideoCache.containsKey(mAdSlot.getSlotId())) {
                if (AdCacheStore.rewardVideoCache.get(mAdSlot.getSlotId()) != null && AdCacheStore.rewardVideoCache.get(mAdSlot.getSlotId()).size() > 0) {
                    // Walking from the last index down lets remove(i) run inside the loop without
                    // shifting entries not yet visited; for [a, b, c] with b expired, c is kept, b
                    // is removed, then a is checked at index 0.
                    for (int i = AdCacheStore.rewardVideoCache.get(mAdSlot.getSlotId()).size() - 1; i >= 0; i--) {
                        if (AdCacheStore.rewardVideoCache.get(mAdSlot.getSlotId()).get(i).isValid()) {
                            hasBuff = true;
                        } else {
                            // The expired ad is reported before removal, so the report still sees
                            // the ad object.
                            AdEventReporter.reportExpired(AdCacheStore.rewardVideoCache.get(mAdSlot.getSlotId()).get(i));
                            AdCacheStore.rewardVideoCache.get(mAdSlot.getSlotId()).remove(i);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        // Any exception leaves hasBuff at whatever it held when thrown, so a valid ad found before
        // the failure still gives true.
        return hasBuff;
    }


    /**
     * Same pruning as hasSlotBuff but keyed by a raw slot id, and it also reports the original
     * head when nothing valid survives.
     */
    public static boolean hasRewardVideoBuff(long slotId) {
        boolean hasBuff = false;
        try {
            if (AdCacheStore.rewardVideoCache.size() > 0 && AdCacheStore.rewardVideoCache.containsKey(slotId)) {
                if (AdCacheStore.rewardVideoCache.get(slotId) != null && AdCacheStore.rewardVideoCache.get(slotId).size() > 0) {
                    // The head is captured before pruning because removals can change which ad
                    // sits at index 0.
                    Object unionAd = AdCacheStore.rewardVideoCache.get(slotId).get(0);
                    for (int i = AdCacheStore.rewardVideoCache.get(slotId).size() - 1; i >= 0; i--) {
                        if (AdCacheStore.rewardVideoCache.get(slotId).get(i).isValid()) {
                            hasBuff = true;
                        } else {
                            AdEventReporter.reportExpired(AdCacheStore.rewardVideoCache.get(slotId).get(i));
                            AdCacheStore.rewardVideoCache.get(slotId).remove(i);
                        }
                    }
                    // With every entry expired, each one gets an expired report and the former
                    // head also gets a discarded report; for [x, y] both expired that is two
                    // expired reports and one discarded report for x.
                    if (!hasBuff) {
                        AdEventReporter.reportDiscarded(unionAd);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("UAD", "hasBuff error:" + e.getMessage());
        }
        return hasBuff;
    }


    /**
     * 是否存在该广告位的缓存广告
     */
    public static boolean hasBuffForUnitId(String unitId) {
        // Scans every slot's list in rewardVideoCache and neither checks isValid nor removes
        // anything, so an expired ad with a matching unitId still counts. The ad's posId must also
        // pass wfIsBf. A null unitId throws on the first comparison, and the catch returns false.
        boolean hasBuff = false;
        try {
            if (AdCacheStore.rewardVideoCache.size() > 0) {
                Map<Long, List<UnionRewardVideoAd>> map = AdCacheStore.rewardVideoCache;
                Iterator<Map.Entry<Long, List<UnionRewardVideoAd>>> iterator = map.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<Long, List<UnionRewardVideoAd>> entry = iterator.next();
                    if (entry.getValue() != null && entry.getValue().size() > 0) {
                        for (int i = 0; i < entry.getValue().size(); i++) {
                            // The loop keeps going after a match; it only sets the flag, so the
                            // result is the same either way.
                            if (unitId.equals(entry.getValue().get(i).getAdInfo().unitId) && AdTool.getAdTool().getAdxManager().wfIsBf(entry.getValue().get(i).getAdInfo().posId)) {
                                hasBuff = true;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("UAD", "hasBuff error:" + e.getMessage());
        }
        if (hasBuff) {
            BLogger.d(LOG_TAG, unitId + "广告位已经存在缓存");
        }

        return hasBuff;
    }


    /**
     * Prunes highPriceRewardCache under the id from getHighestSlotId rather than any id passed in,
     * so every caller sees the same list.
     */
    public static boolean hasHighRewardBuff() {
        boolean hasBuff = false;
        try {
            long highSlotId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
            // A negative id from the manager is treated as "no high-price slot configured" and
            // returns before the cache is read.
            if (highSlotId < 0) {
                return false;
            }
            if (AdCacheStore.highPriceRewardCache.size() > 0 && AdCacheStore.highPriceRewardCache.containsKey(highSlotId)) {
                if (AdCacheStore.highPriceRewardCache.get(highSlotId) != null && AdCacheStore.highPriceRewardCache.get(highSlotId).size() > 0) {
                    Object unionAd = AdCacheStore.highPriceRewardCache.get(highSlotId).get(0);
                    for (int i = AdCacheStore.highPriceRewardCache.get(highSlotId).size() - 1; i >= 0; i--) {
                        if (AdCacheStore.highPriceRewardCache.get(highSlotId).get(i).isValid()) {
                            hasBuff = true;
                        } else {
                            AdEventReporter.reportExpired(AdCacheStore.highPriceRewardCache.get(highSlotId).get(i));
                            AdCacheStore.highPriceRewardCache.get(highSlotId).remove(i);
                        }
                    }
                    if (!hasBuff) {
                        AdEventReporter.reportDiscarded(unionAd);
                    }
                }
            }
            if (hasBuff) {
                BLogger.d(LOG_TAG, "高价瀑布流存在缓存激励视频");
            }
        } catch (Exception e) {
            Log.e("UAD", "hasHighRewardBuff error:" + e.getMessage());
        }
        return hasBuff;
    }


    /**
     * Unlike the map-backed checks, targetPriceCache is a single list with no slot key; the
     * other-slot id is only used to decide whether to look at it.
     */
    public static boolean hasTargetPriceBuff() {
        boolean hasBuff = false;
        try {
            if (AdTool.getAdTool().getAdxManager().getOtherAdSlotId() < 0) {
                return false;
            }
            // Prunes from the tail and reports the former head as discarded when no valid ad
            // remains, like hasRewardVideoBuff.
            if (AdCacheStore.targetPriceCache.size() > 0) {
                Object unionAd = AdCacheStore.targetPriceCache.get(0);
                for (int i = AdCacheStore.targetPriceCache.size() - 1; i >= 0; i--) {
                    if (AdCacheStore.targetPriceCache.get(i).isValid()) {
                        hasBuff = true;
                    } else {
                        AdEventReporter.reportExpired(AdCacheStore.targetPriceCache.get(i));
                        AdCacheStore.targetPriceCache.remove(i);
                    }
                }
                if (!hasBuff) {
                    AdEventReporter.reportDiscarded(unionAd);
                }
            }
            if (hasBuff) {
                BLogger.d(LOG_TAG, "vivo多阶目标价瀑布流缓存");
            }
        } catch (Exception e) {
        }
        return hasBuff;
    }


    /**
     * Prunes rewardVideoCache under the id from getOtherAdSlotId; a negative id returns false
     * before the cache is touched.
     */
    public static boolean hasOtherSlotBuff() {
        boolean hasBuff = false;
        try {
            long mOtherSlotId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
            if (mOtherSlotId < 0) {
                return false;
            }
            if (AdCacheStore.rewardVideoCache.size() > 0 && AdCacheStore.rewardVideoCache.containsKey(mOtherSlotId)) {
                if (AdCacheStore.rewardVideoCache.get(mOtherSlotId) != null && AdCacheStore.rewardVideoCache.get(mOtherSlotId).size() > 0) {
                    Object unionAd = AdCacheStore.rewardVideoCache.get(mOtherSlotId).get(0);
                    for (int i = AdCacheStore.rewardVideoCache.get(mOtherSlotId).size() - 1; i >= 0; i--) {
                        if (AdCacheStore.rewardVideoCache.get(mOtherSlotId).get(i).isValid()) {
                            hasBuff = true;
                        } else {
                            AdEventReporter.reportExpired(AdCacheStore.rewardVideoCache.get(mOtherSlotId).get(i));
                            AdCacheStore.rewardVideoCache.get(mOtherSlotId).remove(i);
                        }
                    }
                    if (!hasBuff) {
                        AdEventReporter.reportDiscarded(unionAd);
                    }
                }
            }
        } catch (Exception e) {
        }
        if (hasBuff) {
            BLogger.d(LOG_TAG, "06场景瀑布流存在缓存激励视频");
        }
        return hasBuff;
    }


    /**
     * Same as hasOtherSlotBuff but for the id from getBiddingSlotId, still in rewardVideoCache,
     * not in biddingRewardCache.
     */
    public static boolean hasBiddingRewardBuff() {
        boolean hasBuff = false;
        try {
            long mBiddingSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
            if (mBiddingSlotId < 0) {
                return false;
            }
            if (AdCacheStore.rewardVideoCache.size() > 0 && AdCacheStore.rewardVideoCache.containsKey(mBiddingSlotId)) {
                if (AdCacheStore.rewardVideoCache.get(mBiddingSlotId) != null && AdCacheStore.rewardVideoCache.get(mBiddingSlotId).size() > 0) {
                    Object unionAd = AdCacheStore.rewardVideoCache.get(mBiddingSlotId).get(0);
                    for (int i = AdCacheStore.rewardVideoCache.get(mBiddingSlotId).size() - 1; i >= 0; i--) {
                        if (AdCacheStore.rewardVideoCache.get(mBiddingSlotId).get(i).isValid()) {
                            hasBuff = true;
                        } else {
                            AdEventReporter.reportExpired(AdCacheStore.rewardVideoCache.get(mBiddingSlotId).get(i));
                            AdCacheStore.rewardVideoCache.get(mBiddingSlotId).remove(i);
                        }
                    }
                    if (!hasBuff) {
                        AdEventReporter.reportDiscarded(unionAd);
                    }
                }
            }
        } catch (Exception e) {
        }
        if (hasBuff) {
            BLogger.d(LOG_TAG, "竞价瀑布流存在缓存激励视频");
        }
        return hasBuff;
    }


    /**
     * Prunes splashCache for the given id and reports whether a valid splash ad is left; no
     * discarded report is sent.
     */
    public static boolean hasSplashBuff(long splashSlotId) {
        boolean hasBuff = false;
        try {
            if (AdCacheStore.splashCache.size() > 0 && AdCacheStore.splashCache.containsKey(splashSlotId)) {
                if (AdCacheStore.splashCache.get(splashSlotId) != null && AdCacheStore.splashCache.get(splashSlotId).size() > 0) {
                    for (int i = AdCacheStore.splashCache.get(splashSlotId).size() - 1; i >= 0; i--) {
                        if (AdCacheStore.splashCache.get(splashSlotId).get(i).isValid()) {
                            hasBuff = true;
                        } else {
                            AdEventReporter.reportExpired(AdCacheStore.splashCache.get(splashSlotId).get(i));
                            AdCacheStore.splashCache.get(splashSlotId).remove(i);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return hasBuff;
    }


    /**
     * Prunes BannerAdStore.bannerCache for the given id and returns whether a valid banner ad
     * remains.
     */
    public static boolean hasBannerBuff(long bannerSlotId) {
        boolean hasBuff = false;
        try {
            if (BannerAdStore.bannerCache.size() > 0 && BannerAdStore.bannerCache.containsKey(bannerSlotId)) {
                if (BannerAdStore.bannerCache.get(bannerSlotId) != null && BannerAdStore.bannerCache.get(bannerSlotId).size() > 0) {
                    for (int i = BannerAdStore.bannerCache.get(bannerSlotId).size() - 1; i >= 0; i--) {
                        if (BannerAdStore.bannerCache.get(bannerSlotId).get(i).isValid()) {
                            hasBuff = true;
                        } else {
                            AdEventReporter.reportExpired(BannerAdStore.bannerCache.get(bannerSlotId).get(i));
                            BannerAdStore.bannerCache.get(bannerSlotId).remove(i);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return hasBuff;
    }


    /**
     * Only checks that biddingRewardCache holds a non-empty list for the id; expired ads count and
     * nothing is removed.
     */
    private static boolean hasBiddingBuff(long slotId) {
        try {
            return AdCacheStore.biddingRewardCache.size() > 0 && AdCacheStore.biddingRewardCache.containsKey(slotId) && AdCacheStore.biddingRewardCache.get(slotId) != null && AdCacheStore.biddingRewardCache.get(slotId).size() > 0;
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * Non-empty check on timedBiddingCache with the same rules as hasBiddingBuff: no validity
     * check, no removal.
     */
    private static boolean hasTimedBiddingBuff(long slotId) {
        try {
            return AdCacheStore.timedBiddingCache.size() > 0 && AdCacheStore.timedBiddingCache.containsKey(slotId) && AdCacheStore.timedBiddingCache.get(slotId) != null && AdCacheStore.timedBiddingCache.get(slotId).size() > 0;
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * Prunes biddingFeedCache for the id; getCurrentMaxCpm calls this before it reads index 0.
     */
    public static boolean hasFeedBuff(long slotId) {
        boolean hasBuff = false;
        try {
            if (AdCacheStore.biddingFeedCache.size() > 0 && AdCacheStore.biddingFeedCache.containsKey(slotId)) {
                if (AdCacheStore.biddingFeedCache.get(slotId) != null && AdCacheStore.biddingFeedCache.get(slotId).size() > 0) {
                    for (int i = AdCacheStore.biddingFeedCache.get(slotId).size() - 1; i >= 0; i--) {
                        if (AdCacheStore.biddingFeedCache.get(slotId).get(i).isValid()) {
                            hasBuff = true;
                        } else {
                            AdEventReporter.reportExpired(AdCacheStore.biddingFeedCache.get(slotId).get(i));
                            AdCacheStore.biddingFeedCache.get(slotId).remove(i);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return hasBuff;
    }


    /**
     * Prunes fullBiddingCache for the id; getFullScreenHighCpm relies on this so that its get(0)
     * is a valid ad.
     */
    public static boolean hasFullBiddingBuff(long slotId) {
        boolean hasBuff = false;
        try {
            if (AdCacheStore.fullBiddingCache.size() > 0 && AdCacheStore.fullBiddingCache.containsKey(slotId)) {
                if (AdCacheStore.fullBiddingCache.get(slotId) != null && AdCacheStore.fullBiddingCache.get(slotId).size() > 0) {
                    for (int i = AdCacheStore.fullBiddingCache.get(slotId).size() - 1; i >= 0; i--) {
                        if (AdCacheStore.fullBiddingCache.get(slotId).get(i).isValid()) {
                            hasBuff = true;
                        } else {
                            AdEventReporter.reportExpired(AdCacheStore.fullBiddingCache.get(slotId).get(i));
                            AdCacheStore.fullBiddingCache.get(slotId).remove(i);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return hasBuff;
    }


    /**
     * Prunes fullScreenCache for the id; the body does the same as hasFullScreenBuff.
     */
    public static boolean hasExtraBuff(long slotId) {
        boolean hasBuff = false;
        try {
            if (AdCacheStore.fullScreenCache.size() > 0 && AdCacheStore.fullScreenCache.containsKey(slotId)) {
                if (AdCacheStore.fullScreenCache.get(slotId) != null && AdCacheStore.fullScreenCache.get(slotId).size() > 0) {
                    for (int i = AdCacheStore.fullScreenCache.get(slotId).size() - 1; i >= 0; i--) {
                        if (AdCacheStore.fullScreenCache.get(slotId).get(i).isValid()) {
                            hasBuff = true;
                        } else {
                            AdEventReporter.reportExpired(AdCacheStore.fullScreenCache.get(slotId).get(i));
                            AdCacheStore.fullScreenCache.get(slotId).remove(i);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return hasBuff;
    }


    /**
     * Checks rewardVideoCache under four ids in a fixed order: the given slot, the highest slot,
     * the other slot, then the bidding slot. The first non-empty list alone decides the answer:
     * true only when every ad in it has expired. Later lists are not looked at, and nothing is
     * removed. When all four are empty or missing it returns false, so "empty" here means "present
     * but all expired".
     */
    private static boolean isBuffEmpty(long slotId) {
        try {
            long highSlotId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
            long mOtherSlotId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
            long mBiddingSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
            // Example: the slot's own list is missing and the high slot holds two expired ads; the
            // high list decides and the result is true, even if the other slot holds valid ads.
            if (AdCacheStore.rewardVideoCache.containsKey(slotId) && AdCacheStore.rewardVideoCache.get(slotId) != null && AdCacheStore.rewardVideoCache.get(slotId).size() > 0) {
                boolean allExpired = true;
                for (int i = AdCacheStore.rewardVideoCache.get(slotId).size() - 1; i >= 0; i--) {
                    if (AdCacheStore.rewardVideoCache.get(slotId).get(i).isValid()) {
                        allExpired = false;
                    }
                }
                return allExpired;
            }
            if (AdCacheStore.rewardVideoCache.containsKey(highSlotId) && AdCacheStore.rewardVideoCache.get(highSlotId) != null && AdCacheStore.rewardVideoCache.get(highSlotId).size() > 0) {
                boolean allExpired = true;
                for (int i = AdCacheStore.rewardVideoCache.get(highSlotId).size() - 1; i >= 0; i--) {
                    if (AdCacheStore.rewardVideoCache.get(highSlotId).get(i).isValid()) {
                        allExpired = false;
                    }
                }
                return allExpired;
            }
            if (AdCacheStore.rewardVideoCache.containsKey(mOtherSlotId) && AdCacheStore.rewardVideoCache.get(mOtherSlotId) != null && AdCacheStore.rewardVideoCache.get(mOtherSlotId).size() > 0) {
                boolean allExpired = true;
                for (int i = AdCacheStore.rewardVideoCache.get(mOtherSlotId).size() - 1; i >= 0; i--) {
                    if (AdCacheStore.rewardVideoCache.get(mOtherSlotId).get(i).isValid()) {
                        allExpired = false;
                    }
                }
                return allExpired;
            }
            if (AdCacheStore.rewardVideoCache.containsKey(mBiddingSlotId) && AdCacheStore.rewardVideoCache.get(mBiddingSlotId) != null && AdCacheStore.rewardVideoCache.get(mBiddingSlotId).size() > 0) {
                boolean allExpired = true;
                for (int i = AdCacheStore.rewardVideoCache.get(mBiddingSlotId).size() - 1; i >= 0; i--) {
                    if (AdCacheStore.rewardVideoCache.get(mBiddingSlotId).get(i).isValid()) {
                        allExpired = false;
                    }
                }
                return allExpired;
            }
            // Reached only when none of the four ids has a non-empty list.
            return false;
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * Marks biddingRewardCache positions by list index: the first getBiddingCacheSize entries
     * become FLAG_CACHED and the rest FLAG_NOT_CACHED, so the list's current order decides which
     * ads are kept. Example: size 2 and four ads give flags CACHED, CACHED, NOT_CACHED,
     * NOT_CACHED. Inside the kept range, an ad still flagged FLAG_PRIORITY from
     * handleNewBiddingCache first sends an "ad_bid_time_win" event.
     */
    public static void handleBiddingCache(long slotId) {
        try {
            int mBiddingCache = AdTool.getAdTool().getAdxManager().getBiddingCacheSize();
            BLogger.d(LOG_TAG_2, "处理bidding缓存，服务器配置bidding缓存大小=" + mBiddingCache + " 实际bidding缓存大小=" + AdCacheStore.biddingRewardCache.get(slotId).size());
            // A size of zero or less leaves every existing flag as it was. The log call above
            // reads the list first, so a missing slot fails there and lands in the catch.
            if (mBiddingCache <= 0) {
                return;
            }
            for (int m = 0; m < AdCacheStore.biddingRewardCache.get(slotId).size(); m++) {
                if (m < mBiddingCache) {
                    // This check must come before the flag is overwritten to FLAG_CACHED below, or
                    // no priority ad would ever be seen.
                    if (AdCacheStore.biddingRewardCache.get(slotId).get(m).getAdInfo().flag == FLAG_PRIORITY) {
                        AdInfo adInfo = AdCacheStore.biddingRewardCache.get(slotId).get(m).getAdInfo();
                        try {
                            BLogger.d(LOG_TAG_2, "biddingTimeWin：cpm=" + adInfo.cpm);
                            ReportHandler.onEvent("ad_bid_time_win", AdEventReporter.buildBidWinParams(adInfo));
                        } catch (Exception exception) {
                        }
                    }
                    // Set after the event, so a failing event report still leaves the ad marked as
                    // kept.
                    AdCacheStore.biddingRewardCache.get(slotId).get(m).getAdInfo().flag = FLAG_CACHED;
                    BLogger.d(LOG_TAG_2, "标记缓存位置pos=" + m + " cpm=" + AdCacheStore.biddingRewardCache.get(slotId).get(m).getAdInfo().cpm + " unitId=" + AdCacheStore.biddingRewardCache.get(slotId).get(m).getAdInfo().unitId+" source:"+ AdCacheStore.biddingRewardCache.get(slotId).get(m).getAdInfo().source);
                } else {
                    AdCacheStore.biddingRewardCache.get(slotId).get(m).getAdInfo().flag = FLAG_NOT_CACHED;
                }
            }
        } catch (Exception e) {
            BLogger.e(LOG_TAG_2, "handleBiddingCache error:" + e.getMessage());
        }
    }


    /**
     * Same first-N marking as handleBiddingCache, applied to fullBiddingCache with the shared
     * bidding size and without any win event.
     */
    public static void handleFullBiddingCache(long mFullSlotId) {
        try {
            int mBiddingCache = AdTool.getAdTool().getAdxManager().getBiddingCacheSize();
            BLogger.d(UAD_FULL, "处理bidding缓存，服务器配置bidding缓存大小=" + mBiddingCache + " 实际bidding缓存大小=" + AdCacheStore.fullBiddingCache.get(mFullSlotId).size());
            if (mBiddingCache <= 0) {
                return;
            }
            for (int m = 0; m < AdCacheStore.fullBiddingCache.get(mFullSlotId).size(); m++) {
                if (m < mBiddingCache) {
                    AdCacheStore.fullBiddingCache.get(mFullSlotId).get(m).getAdInfo().flag = FLAG_CACHED;
                    BLogger.d(UAD_FULL, "标记缓存位置pos=" + m + " cpm=" + AdCacheStore.fullBiddingCache.get(mFullSlotId).get(m).getAdInfo().cpm + " unitId=" + AdCacheStore.fullBiddingCache.get(mFullSlotId).get(m).getAdInfo().unitId);
                } else {
                    AdCacheStore.fullBiddingCache.get(mFullSlotId).get(m).getAdInfo().flag = FLAG_NOT_CACHED;
                }
            }
        } catch (Exception e) {
            BLogger.e(UAD_FULL, "handleFullBiddingCache error:" + e.getMessage());
        }
    }


    /**
     * First-N marking for BannerAdStore.bannerBiddingCache using the banner-specific size; each
     * log line prints the flag just after it is written.
     */
    public static void handleBannerBiddingCache(long mBannerSlotId) {
        try {
            int mBannerBiddingCacheSize = AdTool.getAdTool().getAdxManager().getBannerBiddingCacheSize();
            BLogger.d(UAD_BANNER, "处理banner bidding缓存，服务器配置banner bidding缓存大小=" + mBannerBiddingCacheSize + " 实际Banner bidding缓存大小：" + BannerAdStore.bannerBiddingCache.get(mBannerSlotId).size());
            if (mBannerBiddingCacheSize <= 0) {
                return;
            }
            for (int m = 0; m < BannerAdStore.bannerBiddingCache.get(mBannerSlotId).size(); m++) {
                if (m < mBannerBiddingCacheSize) {
                    BannerAdStore.bannerBiddingCache.get(mBannerSlotId).get(m).getAdInfo().flag = FLAG_CACHED;
                    BLogger.d(UAD_BANNER, "标记banner bidding缓存位置pos:" + m + " cpm:" + BannerAdStore.bannerBiddingCache.get(mBannerSlotId).get(m).getAdInfo().cpm + " source:" + BannerAdStore.bannerBiddingCache.get(mBannerSlotId).get(m).getAdInfo().source + " unitId:" + BannerAdStore.bannerBiddingCache.get(mBannerSlotId).get(m).getAdInfo().unitId + " Wf_switch:" + BannerAdStore.bannerBiddingCache.get(mBannerSlotId).get(m).getAdInfo().wfSwitch + " flag:" + BannerAdStore.bannerBiddingCache.get(mBannerSlotId).get(m).getAdInfo().flag);

                } else {
                    BannerAdStore.bannerBiddingCache.get(mBannerSlotId).get(m).getAdInfo().flag = FLAG_NOT_CACHED;
                    BLogger.d(UAD_BANNER, "非标记banner bidding缓存位置pos:" + m + " cpm:" + BannerAdStore.bannerBiddingCache.get(mBannerSlotId).get(m).getAdInfo().cpm + " source:" + BannerAdStore.bannerBiddingCache.get(mBannerSlotId).get(m).getAdInfo().source + " unitId:" + BannerAdStore.bannerBiddingCache.get(mBannerSlotId).get(m).getAdInfo().unitId + " Wf_switch:" + BannerAdStore.bannerBiddingCache.get(mBannerSlotId).get(m).getAdInfo().wfSwitch + " flag:" + BannerAdStore.bannerBiddingCache.get(mBannerSlotId).get(m).getAdInfo().flag);

                }
            }
        } catch (Exception e) {
            BLogger.e(UAD_BANNER, "handleBannerBiddingCache error:" + e.getMessage());
        }
    }


    /**
     * First-N marking for interactionBiddingCache using the interstitial-specific size.
     */
    public static void handleInterBiddingCache(long mInterSlotId) {
        try {

            int mBiddingCache = AdTool.getAdTool().getAdxManager().getInterBiddingCacheSize();

            // The size is read once and the loop bound uses this value; the loop body does not add
            // or remove ads.
            int mInterBiddingCacheSize = AdCacheStore.interactionBiddingCache.get(mInterSlotId).size();
            BLogger.d(LOG_TAG_5, "InteractionAdCacheOne 处理bidding缓存，服务器配置bidding缓存大小=" + mBiddingCache + " 实际插屏bidding缓存大小：" + mInterBiddingCacheSize);
            if (mBiddingCache <= 0) {
                return;
            }

            for (int m = 0; m < mInterBiddingCacheSize; m++) {
                if (m < mBiddingCache) {
                    AdCacheStore.interactionBiddingCache.get(mInterSlotId).get(m).getAdInfo().flag = FLAG_CACHED;
                    BLogger.d(LOG_TAG_5, "InteractionAdCacheOne：标记插屏bidding缓存位置pos:" + m + " cpm:" + AdCacheStore.interactionBiddingCache.get(mInterSlotId).get(m).getAdInfo().cpm + " source:" + AdCacheStore.interactionBiddingCache.get(mInterSlotId).get(m).getAdInfo().source + " unitId:" + AdCacheStore.interactionBiddingCache.get(mInterSlotId).get(m).getAdInfo().unitId+ " Wf_switch:" + AdCacheStore.interactionBiddingCache.get(mInterSlotId).get(m).getAdInfo().wfSwitch+ " flag:" + AdCacheStore.interactionBiddingCache.get(mInterSlotId).get(m).getAdInfo().flag);

                } else {
                    AdCacheStore.interactionBiddingCache.get(mInterSlotId).get(m).getAdInfo().flag = FLAG_NOT_CACHED;
                    BLogger.d(LOG_TAG_5, "InteractionAdCacheOne：非标记插屏bidding缓存位置pos:" + m + " cpm:" + AdCacheStore.interactionBiddingCache.get(mInterSlotId).get(m).getAdInfo().cpm + " source:" + AdCacheStore.interactionBiddingCache.get(mInterSlotId).get(m).getAdInfo().source + " unitId:" + AdCacheStore.interactionBiddingCache.get(mInterSlotId).get(m).getAdInfo().unitId+ " Wf_switch:" + AdCacheStore.interactionBiddingCache.get(mInterSlotId).get(m).getAdInfo().wfSwitch+ " flag:" + AdCacheStore.interactionBiddingCache.get(mInterSlotId).get(m).getAdInfo().flag);

                }
            }
        } catch (Exception e) {
            BLogger.e(LOG_TAG_5, "handleInterBiddingCache error:" + e.getMessage());
        }
    }


    /**
     * Marks the first getNewBiddingCacheSize entries of timedBiddingCache with FLAG_PRIORITY and
     * the rest FLAG_NOT_CACHED; zero or less leaves flags untouched.
     */
    public static void handleNewBiddingCache(long slotId) {
        try {
            int mNewBiddingCache = AdTool.getAdTool().getAdxManager().getNewBiddingCacheSize();
            BLogger.d(LOG_TAG_2, "处理定时bidding缓存，服务器配置bidding缓存大小=" + mNewBiddingCache + " 实际定时bidding缓存大小=" + AdCacheStore.timedBiddingCache.get(slotId).size());
            if (mNewBiddingCache <= 0) {
                return;
            }
            for (int m = 0; m < AdCacheStore.timedBiddingCache.get(slotId).size(); m++) {
                if (m < mNewBiddingCache) {
                    AdCacheStore.timedBiddingCache.get(slotId).get(m).getAdInfo().flag = FLAG_PRIORITY;
                    BLogger.d(LOG_TAG_2, "标记缓存位置pos=" + m + " cpm=" + AdCacheStore.timedBiddingCache.get(slotId).get(m).getAdInfo().cpm + " unitId=" + AdCacheStore.timedBiddingCache.get(slotId).get(m).getAdInfo().unitId);
                } else {
                    AdCacheStore.timedBiddingCache.get(slotId).get(m).getAdInfo().flag = FLAG_NOT_CACHED;
                }
            }
        } catch (Exception e) {
            BLogger.e(LOG_TAG_2, "handleNewBiddingCache error:" + e.getMessage());
        }
    }


    /**
     * First-N marking for biddingFeedCache using the feed-specific size, logging each position
     * with a freshly built message.
     */
    public static void handleFeedBiddingCache(long mFeedSlotId) {
        try {
            int mFeedBiddingCacheSize = AdTool.getAdTool().getAdxManager().getFeedBiddingCacheSize();
            StringBuilder builder = new StringBuilder();

            int feedCacheSize = AdCacheStore.biddingFeedCache.get(mFeedSlotId).size();
            builder.append("feedCache1 处理feed bid缓存，服务器下发bid缓存大小：").append(mFeedBiddingCacheSize).append(" 实际bid大小：").append(feedCacheSize);
            BLogger.d("UAD_FEED_LOG", builder.toString());
            if (mFeedBiddingCacheSize <= 0) {
                return;
            }
            for (int m = 0; m < feedCacheSize; m++) {
                if (m < mFeedBiddingCacheSize) {
                    AdCacheStore.biddingFeedCache.get(mFeedSlotId).get(m).getAdInfo().flag = FLAG_CACHED;
                    builder = new StringBuilder();
                    builder.append("feedCache1 标记前N缓存位置：").append(m).append(" cpm:").append(AdCacheStore.biddingFeedCache.get(mFeedSlotId).get(m).getAdInfo().cpm).append(" source:").append(AdCacheStore.biddingFeedCache.get(mFeedSlotId).get(m).getAdInfo().source).append(" unitId:").append(AdCacheStore.biddingFeedCache.get(mFeedSlotId).get(m).getAdInfo().unitId).append(" flag:").append(AdCacheStore.biddingFeedCache.get(mFeedSlotId).get(m).getAdInfo().flag);
                    BLogger.d("UAD_FEED_LOG", builder.toString());
                } else {
                    AdCacheStore.biddingFeedCache.get(mFeedSlotId).get(m).getAdInfo().flag = FLAG_NOT_CACHED;
                    builder = new StringBuilder();
                    builder.append("feedCache1 标记非缓存位置：").append(m).append(" cpm:").append(AdCacheStore.biddingFeedCache.get(mFeedSlotId).get(m).getAdInfo().cpm).append(" source:").append(AdCacheStore.biddingFeedCache.get(mFeedSlotId).get(m).getAdInfo().source).append(" unitId:").append(AdCacheStore.biddingFeedCache.get(mFeedSlotId).get(m).getAdInfo().unitId).append(" flag:").append(AdCacheStore.biddingFeedCache.get(mFeedSlotId).get(m).getAdInfo().flag);
                    BLogger.d("UAD_FEED_LOG", builder.toString());
                }
            }
        } catch (Exception e) {
            BLogger.d("UAD_FEED_LOG", "feedCache1 handleFeedBiddingCache error:" + e.getMessage());
        }
    }


    /**
     * Picks a strategy code from cache state without removing anything. "1": no high-value
     * candidate and no reward ad under any of the four ids. "2": the candidate list exists but is
     * fully expired, and isBuffEmpty finds a fully expired reward list. "3": a candidate exists,
     * there are no reward ads, there is no Bso list, and the candidate's head cpm is at most a
     * positive average cpm. In any other case, or on any exception, the result is an empty string.
     */
    public static String getCacheStrategy(long slotId) {
        try {
            // hasAnyBiddingBuff counts expired reward ads too, so a slot holding only stale reward
            // ads does not get "1".
            if (!isHighValueCandidate(slotId) && !hasAnyBiddingBuff(slotId)) {
                return "1";
            } else if (hasBsoFallbackBuff(slotId) && isBuffEmpty(slotId)) {
                // Both checks need at least one non-empty, all-expired list; isBuffEmpty returns
                // false when all four reward lists are empty, so this branch cannot fire on a
                // completely empty reward cache.
                return "2";
            } else {
                // Both calls return the same results they did above, since none of these helpers
                // changes the caches.
                if (isHighValueCandidate(slotId) && !hasAnyBiddingBuff(slotId)) {
                    List<AdSetting.Data.As.Wf.Bso> mBsoList = AdTool.getAdTool().getAdxManager().getBsoListNew(slotId);
                    if (mBsoList == null || mBsoList.size() == 0) {
                        double avCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                        // Safe to read index 0: with an empty Bso list, isHighValueCandidate
                        // returned true only because biddingRewardCache held a non-empty list for
                        // this slot. The head may be expired, since nothing here prunes.
                        double mBiddingCpm = Double.parseDouble(AdCacheStore.biddingRewardCache.get(slotId).get(0).getCpm());
                        // Example: head cpm "3.0" and average 5.0 gives "3"; an average of 0 never
                        // gives "3", whatever the head cpm.
                        if (mBiddingCpm <= avCpm && avCpm > 0) {
                            return "3";
                        }
                    }
                }
                // A candidate with reward ads also present, or a Bso list that is present, ends
                // here.
                return "";
            }
        } catch (Exception e) {
            return "";
        }
    }


    /**
     * When the Bso list for the slot is non-empty, only timedBiddingCache is consulted; otherwise
     * only biddingRewardCache is. An entry counts even if it has expired, and nothing is evicted
     * here.
     */
    public static boolean isHighValueCandidate(long slotId) {
        try {
            List<AdSetting.Data.As.Wf.Bso> mBsoList = AdTool.getAdTool().getAdxManager().getBsoListNew(slotId);
            // getCacheStrategy relies on this split: with an empty Bso list a true result
            // guarantees a non-empty biddingRewardCache list for the slot.
            if (mBsoList != null && mBsoList.size() != 0) {
                if (AdCacheStore.timedBiddingCache.containsKey(slotId) && AdCacheStore.timedBiddingCache.get(slotId) != null && AdCacheStore.timedBiddingCache.get(slotId).size() > 0) {
                    return true;
                }
            } else if (AdCacheStore.biddingRewardCache.containsKey(slotId) && AdCacheStore.biddingRewardCache.get(slotId) != null && AdCacheStore.biddingRewardCache.get(slotId).size() > 0) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }


    /**
     * Checks the same list that isHighValueCandidate would pick, but returns true only when that
     * list is non-empty and every ad in it has expired. Nothing is removed.
     */
    private static boolean hasBsoFallbackBuff(long slotId) {
        try {
            List<AdSetting.Data.As.Wf.Bso> mBsoList = AdTool.getAdTool().getAdxManager().getBsoListNew(slotId);
            // With a non-empty Bso list, an empty timed list returns false without falling back to
            // biddingRewardCache.
            if (mBsoList != null && mBsoList.size() != 0) {
                if (AdCacheStore.timedBiddingCache.containsKey(slotId) && AdCacheStore.timedBiddingCache.get(slotId) != null && AdCacheStore.timedBiddingCache.get(slotId).size() > 0) {
                    boolean allExpired = true;
                    for (int i = AdCacheStore.timedBiddingCache.get(slotId).size() - 1; i >= 0; i--) {
                        if (AdCacheStore.timedBiddingCache.get(slotId).get(i).isValid()) {
                            allExpired = false;
                        }
                    }
                    return allExpired;
                }
            } else if (AdCacheStore.biddingRewardCache.containsKey(slotId) && AdCacheStore.biddingRewardCache.get(slotId) != null && AdCacheStore.biddingRewardCache.get(slotId).size() > 0) {
                // Any valid entry in biddingRewardCache makes this false; for [expired, valid] the
                // result is false.
                boolean allExpired = true;
                for (int i = AdCacheStore.biddingRewardCache.get(slotId).size() - 1; i >= 0; i--) {
                    if (AdCacheStore.biddingRewardCache.get(slotId).get(i).isValid()) {
                        allExpired = false;
                    }
                }
                return allExpired;
            }
        } catch (Exception e) {
        }
        return false;
    }


    /**
     * True as soon as rewardVideoCache holds any non-empty list under the given slot, the highest
     * slot, the other slot or the bidding slot, expired ads included; nothing is removed.
     */
    private static boolean hasAnyBiddingBuff(long slotId) {
        try {
            long highSlotId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
            long mOtherSlotId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
            long mBiddingSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
            if (AdCacheStore.rewardVideoCache.containsKey(slotId) && AdCacheStore.rewardVideoCache.get(slotId) != null && AdCacheStore.rewardVideoCache.get(slotId).size() > 0) {
                return true;
            }
            if (AdCacheStore.rewardVideoCache.containsKey(highSlotId) && AdCacheStore.rewardVideoCache.get(highSlotId) != null && AdCacheStore.rewardVideoCache.get(highSlotId).size() > 0) {
                return true;
            }
            if (AdCacheStore.rewardVideoCache.containsKey(mOtherSlotId) && AdCacheStore.rewardVideoCache.get(mOtherSlotId) != null && AdCacheStore.rewardVideoCache.get(mOtherSlotId).size() > 0) {
                return true;
            }
            if (AdCacheStore.rewardVideoCache.containsKey(mBiddingSlotId) && AdCacheStore.rewardVideoCache.get(mBiddingSlotId) != null && AdCacheStore.rewardVideoCache.get(mBiddingSlotId).size() > 0) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }


    /**
     * Log tags for the helpers in this class; LOG_TAG_4 is public, the others private.
     */
    private static final String LOG_TAG = "UAD_LOG";
    private static final String LOG_TAG_2 = "UAD_BIDDING_CACHE_LOG";
    private static final String LOG_TAG_3 = "UAD_MOVE_LOG";
    public static final String LOG_TAG_4 = "UAD_FIVE";

    private static final String LOG_TAG_5 = "UAD_CP_LOG";    // 插屏缓存日志标签

    private static final String UAD_BANNER = "UAD_BANNER_LOG";

    private static final String UAD_FULL = "UAD_FULL_LOG";


    /**
     * Returns -1 when the high-cpm-reward switch is off. Otherwise the full-screen caches are
     * tried first and the reward caches only when that gives a negative value, so the result can
     * be a cpm, -1 or -2.
     */
    public static double getHighCpm(long mSlotId) {
        double highCpm = -1.0D;
        try {
            if (!AdTool.getAdTool().getAdxManager().isGetHighCpmReward()) {
                return -1.0D;
            }
            // 优先取全屏视频缓存，没有再取激励视频缓存
            highCpm = getFullScreenHighCpm(mSlotId);
            // getFullScreenHighCpm yields only a cpm or -1, so a -2 here can only come from
            // getBestRewardCpm.
            if (highCpm < 0) {
                highCpm = getBestRewardCpm(mSlotId);
            }
        } catch (Exception e) {
        }
        return highCpm;
    }


    /**
     * Collects the valid head of up to six reward sources after pruning them, sorts the candidates
     * with ComparatorSort and parses the cpm of whichever comes first. The high, bidding and other
     * sources come from manager-wide ids, so they join the candidates whatever mSlotId is.
     */
    public static double getBestRewardCpm(long mSlotId) {
        List<UnionRewardVideoAd> mRewardVideoAdList = new ArrayList<>();
        double bestCpm = -1.0D;
        try {
            long highSlotId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
            long mBiddingSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
            long mOtherSlotId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
            // This flag is computed before the has* calls below evict expired ads. If any source
            // list held entries and none of them survives eviction, the method returns -2 instead
            // of -1. For example, one expired ad in biddingRewardCache and nothing else gives -2.
            boolean hasReturnErr = AdCacheStore.rewardVideoCache.containsKey(mSlotId) && AdCacheStore.rewardVideoCache.get(mSlotId).size() > 0
                    || AdCacheStore.highPriceRewardCache.size() > 0
                    || AdCacheStore.rewardVideoCache.containsKey(mBiddingSlotId) && AdCacheStore.rewardVideoCache.get(mBiddingSlotId).size() > 0
                    || AdCacheStore.rewardVideoCache.containsKey(mOtherSlotId) && AdCacheStore.rewardVideoCache.get(mOtherSlotId).size() > 0
                    || AdCacheStore.timedBiddingCache.containsKey(mSlotId) && AdCacheStore.timedBiddingCache.get(mSlotId).size() > 0
                    || AdCacheStore.biddingRewardCache.containsKey(mSlotId) && AdCacheStore.biddingRewardCache.get(mSlotId).size() > 0;
            // Each has* call prunes expired ads before the head is read, so the ad added is valid.
            if (hasRewardVideoBuff(mSlotId)) {
                mRewardVideoAdList.add(AdCacheStore.rewardVideoCache.get(mSlotId).get(0));
            }
            if (hasHighRewardBuff()) {
                mRewardVideoAdList.add(AdCacheStore.highPriceRewardCache.get(highSlotId).get(0));
            }

            if (hasBiddingRewardBuff()) {
                mRewardVideoAdList.add(AdCacheStore.rewardVideoCache.get(mBiddingSlotId).get(0));
            }

            if (hasOtherSlotBuff()) {
                mRewardVideoAdList.add(AdCacheStore.rewardVideoCache.get(mOtherSlotId).get(0));
            }

            // The two lists are pruned together; after pruning, a non-empty list can only hold
            // valid ads, so each remaining head is a valid candidate.
            if (hasThirdBiddingRewardBuff(mSlotId)) {
                if (AdCacheStore.timedBiddingCache.containsKey(mSlotId) && AdCacheStore.timedBiddingCache.get(mSlotId).size() > 0) {
                    mRewardVideoAdList.add(AdCacheStore.timedBiddingCache.get(mSlotId).get(0));
                }
                if (AdCacheStore.biddingRewardCache.containsKey(mSlotId) && AdCacheStore.biddingRewardCache.get(mSlotId).size() > 0) {
                    mRewardVideoAdList.add(AdCacheStore.biddingRewardCache.get(mSlotId).get(0));
                }
            }
            // Which ad counts as best is decided by ComparatorSort's order; index 0 after sorting
            // is the result. A cpm string that does not parse falls into the catch and gives -1.
            if (mRewardVideoAdList.size() > 0) {
                Collections.sort(mRewardVideoAdList, new ComparatorSort());
                BLogger.d(LOG_TAG, mRewardVideoAdList.get(0).getAdInfo().posId + " 场景cpm最高缓存信息 source=" + mRewardVideoAdList.get(0).getAdInfo().source + " cpm=" + mRewardVideoAdList.get(0).getAdInfo().cpm + " unitId=" + mRewardVideoAdList.get(0).getAdInfo().unitId);
                bestCpm = Double.parseDouble(mRewardVideoAdList.get(0).getAdInfo().cpm);
            } else  if (hasReturnErr){
                // Reached only when no source had a valid ad but at least one had entries before
                // pruning.
                return -2;
            }
        } catch (Exception e) {
        }

        return bestCpm;
    }


    /**
     * Takes the largest getBestRewardCpm over the manager's buffered slot ids. Because it starts
     * at -1, a per-slot -2 never wins, so the result is a cpm or -1. An empty id list gives -1.
     * This method has no try block, so failures in the manager lookups reach the caller.
     */
    public static double getMaxBestRewardCpm() {
        List<Long> slotIdBuff = AdTool.getAdTool().getAdxManager().getSlotIdBuff();
        double maxCpm = -1.0D;
        for (int i = 0; i < slotIdBuff.size(); i++) {
            double cpm = getBestRewardCpm(slotIdBuff.get(i).longValue());
            // Example: per-slot results -2, 4.5 and -1 give 4.5; results -2 and -2 give -1.
            if (cpm > maxCpm) {
                maxCpm = cpm;
            }
        }
        return maxCpm;
    }


    /**
     * The highest cpm among the valid cached reward and full-screen ads of the buffered slots, or
     * -1 when there is none.
     */
    public static double getMaxSlotCpm() {
        double maxCpm = getMaxBestRewardCpm();
        List<Long> slotIdBuff = AdTool.getAdTool().getAdxManager().getSlotIdBuff();
        for (int i = 0; i < slotIdBuff.size(); i++) {
            // getFullScreenHighCpm returns -1 when a slot has no valid full-screen ad, so it never
            // lowers a maximum that is already -1 or higher.
            maxCpm = Math.max(maxCpm, getFullScreenHighCpm(slotIdBuff.get(i).longValue()));
        }
        return maxCpm;
    }


    /**
     * Candidates are the valid heads of fullScreenCache and fullBiddingCache for the slot after
     * pruning; whichever ComparatorSort puts first supplies the cpm. No valid ad, or any
     * exception, gives -1; this method never returns -2.
     */
    public static double getFullScreenHighCpm(long mSlotId) {
        List<UnionFullScreenVideoAd> mVideoAdList = new ArrayList<>();
        double bestCpm = -1.0D;
        try {
            if (AdCacheHelper.hasFullScreenBuff(mSlotId)) {
                mVideoAdList.add(AdCacheStore.fullScreenCache.get(mSlotId).get(0));
            }
            if (AdCacheHelper.hasFullBiddingBuff(mSlotId)) {
                mVideoAdList.add(AdCacheStore.fullBiddingCache.get(mSlotId).get(0));
            }
            // At most two candidates, one per cache.
            if (mVideoAdList.size() > 0) {
                Collections.sort(mVideoAdList, new ComparatorSort());
                BLogger.d(LOG_TAG, mVideoAdList.get(0).getAdInfo().posId + " 场景cpm最高缓存信息 source=" + mVideoAdList.get(0).getAdInfo().source + " cpm=" + mVideoAdList.get(0).getAdInfo().cpm + " unitId=" + mVideoAdList.get(0).getAdInfo().unitId);
                bestCpm = Double.parseDouble(mVideoAdList.get(0).getAdInfo().cpm) ;
            }
        } catch (Exception e) {
        }

        return bestCpm;
    }


    /**
     * Returns -1 when the insert high-cpm switch is off. Otherwise interactionCache and
     * interactionBiddingCache are pruned inline, and the sorted head of their valid candidates
     * supplies the cpm.
     */
    public static double getInteractionHighCpm(long mSlotId) {
        double highCpm = -1.0D;
        try {
            if (!AdTool.getAdTool().getAdxManager().isGetHighCpmInsert()) {
                return -1.0D;
            }
            List<UnionInteractionAd> mInteractionAdList = new ArrayList<>();
            boolean hasCache = false;
            boolean hasExpired = false;
            // The same prune loop as hasInteractionBuff, written out so it can also record whether
            // anything was removed.
            if (AdCacheStore.interactionCache.size() > 0 && AdCacheStore.interactionCache.containsKey(mSlotId) && AdCacheStore.interactionCache.get(mSlotId) != null && AdCacheStore.interactionCache.get(mSlotId).size() > 0) {
                for (int i = AdCacheStore.interactionCache.get(mSlotId).size() - 1; i >= 0; i--) {
                    if (AdCacheStore.interactionCache.get(mSlotId).get(i).isValid()) {
                        hasCache = true;
                    } else {
                        AdEventReporter.reportExpired(AdCacheStore.interactionCache.get(mSlotId).get(i));
                        AdCacheStore.interactionCache.get(mSlotId).remove(i);
                        hasExpired = true;
                    }
                }
            }
            // After pruning, every remaining entry is valid, so index 0 is a valid ad.
            if (hasCache) {
                mInteractionAdList.add(AdCacheStore.interactionCache.get(mSlotId).get(0));
            }
            boolean hasBiddingCache = false;
            if (AdCacheStore.interactionBiddingCache.size() > 0 && AdCacheStore.interactionBiddingCache.containsKey(mSlotId) && AdCacheStore.interactionBiddingCache.get(mSlotId) != null && AdCacheStore.interactionBiddingCache.get(mSlotId).size() > 0) {
                for (int i = AdCacheStore.interactionBiddingCache.get(mSlotId).size() - 1; i >= 0; i--) {
                    if (AdCacheStore.interactionBiddingCache.get(mSlotId).get(i).isValid()) {
                        hasBiddingCache = true;
                    } else {
                        AdEventReporter.reportExpired(AdCacheStore.interactionBiddingCache.get(mSlotId).get(i));
                        AdCacheStore.interactionBiddingCache.get(mSlotId).remove(i);
                        hasExpired = true;
                    }
                }
            }
            if (hasBiddingCache) {
                mInteractionAdList.add(AdCacheStore.interactionBiddingCache.get(mSlotId).get(0));
            }
            // Candidates are at most one per cache; a cpm that does not parse falls into the catch
            // and returns the -1 start value.
            if (mInteractionAdList.size() > 0) {
                Collections.sort(mInteractionAdList, new ComparatorSort());
                BLogger.d(LOG_TAG, mInteractionAdList.get(0).getAdInfo().posId + " 场景cpm最高缓存信息 source=" + mInteractionAdList.get(0).getAdInfo().source + " cpm=" + mInteractionAdList.get(0).getAdInfo().cpm + " unitId=" + mInteractionAdList.get(0).getAdInfo().unitId);
                highCpm = Double.parseDouble(mInteractionAdList.get(0).getAdInfo().cpm);
            } else if (hasExpired) {
                // -2 means ads were present but all had expired; -1 means nothing was cached at
                // all. For example, one expired ad in interactionBiddingCache and nothing else
                // gives -2.
                return -2.0D;
            }
        } catch (Exception e) {
        }
        return highCpm;
    }


    /**
     * Largest head cpm among the slot's valid generalCache and biddingFeedCache ads, or 0 when
     * neither has one; both lists are pruned first.
     */
    public static double getCurrentMaxCpm(long mSlotId) {
        // Starts at 0 rather than -1, so "no ad" and a 0 cpm look the same. With no try block, an
        // unparsable cpm throws NumberFormatException to the caller.
        double maxCpm = 0;

        if (hasGeneralBuff(mSlotId)) {
            if (AdCacheStore.generalCache.size() > 0 && AdCacheStore.generalCache.containsKey(mSlotId) && AdCacheStore.generalCache.get(mSlotId) != null && AdCacheStore.generalCache.get(mSlotId).size() > 0) {
                if (AdCacheStore.generalCache.get(mSlotId).get(0).getAdInfo() != null) {
                    maxCpm = Double.parseDouble(AdCacheStore.generalCache.get(mSlotId).get(0).getAdInfo().cpm);
                }
            }
        }
        // This runs even when the general cache had a value, and the larger of the two cpms is
        // kept.
        if (hasFeedBuff(mSlotId)) {
            if (AdCacheStore.biddingFeedCache.size() > 0 && AdCacheStore.biddingFeedCache.containsKey(mSlotId) && AdCacheStore.biddingFeedCache.get(mSlotId) != null && AdCacheStore.biddingFeedCache.get(mSlotId).size() > 0) {
                if (AdCacheStore.biddingFeedCache.get(mSlotId).get(0).getAdInfo() != null) {
                    double feedCpm = Double.parseDouble(AdCacheStore.biddingFeedCache.get(mSlotId).get(0).getAdInfo().cpm);
                    if (feedCpm > maxCpm) {
                        maxCpm = feedCpm;
                    }
                }
            }
        }
        return maxCpm;
    }


    /**
     * Prunes generalCache for the id and returns whether a valid ad remains.
     */
    public static boolean hasGeneralBuff(long slotId) {
        boolean hasBuff = false;
        try {
            if (AdCacheStore.generalCache.size() > 0 && AdCacheStore.generalCache.containsKey(slotId)) {
                if (AdCacheStore.generalCache.get(slotId) != null && AdCacheStore.generalCache.get(slotId).size() > 0) {
                    for (int i = AdCacheStore.generalCache.get(slotId).size() - 1; i >= 0; i--) {
                        if (AdCacheStore.generalCache.get(slotId).get(i).isValid()) {
                            hasBuff = true;
                        } else {
                            AdEventReporter.reportExpired(AdCacheStore.generalCache.get(slotId).get(i));
                            AdCacheStore.generalCache.get(slotId).remove(i);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return hasBuff;
    }


    /**
     * Decides whether a high-price request should be made. A cpm at or above getHmpc permanently
     * stores the "isHUser" preference as true; nothing here sets it back to false. The stored
     * value is then copied into AdCacheStore.isHighValueUser. The answer is true only for a
     * high-value device whose high-slot lists in both highPriceRewardCache and fullScreenCache
     * hold at most one ad each.
     */
    public static boolean updateHighValueUser(String mCpm) {
        long highSlotId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
        // With no high slot this returns before the preference is read, so
        // AdCacheStore.isHighValueUser is not refreshed on this path.
        if (highSlotId < 0) {
            return false;
        }
        double mHmpc = AdTool.getAdTool().getAdxManager().getHmpc();
        // Parsed outside any try, so an unparsable mCpm throws to the caller. Example: hmpc 10.0
        // and cpm "12" store true, and a later "3" leaves it true.
        if (Double.parseDouble(mCpm) >= mHmpc) {
            SharedPreferencesHelper.getInstance(AdTool.getAdTool().getContext()).putBoolean("isHUser", true);
        }
        AdCacheStore.isHighValueUser = SharedPreferencesHelper.getInstance(AdTool.getAdTool().getContext()).getBoolean("isHUser", false);
        BLogger.d(LOG_TAG_4, "该设备是否是高价值设置 isHUser -->" + AdCacheStore.isHighValueUser);

        // Example: a high-value device whose high-price list holds two ads gets false, and one
        // with a single ad in each list gets true.
        if (AdCacheStore.isHighValueUser) {
            // 高价瀑布流缓存广告数是否大于1条，不请求高价瀑布流
            if (AdCacheStore.highPriceRewardCache.containsKey(highSlotId) && AdCacheStore.highPriceRewardCache.get(highSlotId) != null && AdCacheStore.highPriceRewardCache.get(highSlotId).size() > 1) {
                BLogger.d(LOG_TAG_4, "高价瀑布流缓存size>1,不再进行高价请求");
                return false;
            }

            //  高价瀑布流缓存广告数是否大于1条，不请求高价瀑布流
            if (AdCacheStore.fullScreenCache.containsKey(highSlotId) && AdCacheStore.fullScreenCache.get(highSlotId) != null && AdCacheStore.fullScreenCache.get(highSlotId).size() > 1) {
                BLogger.d(LOG_TAG_4, "高价瀑布流缓存size>1,不再进行高价请求");
                return false;
            }

            return true;
        }
        return false;
    }


    /**
     * Finds the first index in mUseSoList whose cpm is at or below a reference cpm taken from the
     * cached high-price ad, or from the full-screen ad when no high-price ad is cached. The list
     * size is the result when nothing matches or nothing is cached. Cached ads are not checked for
     * validity here.
     */
    public static int getHighOffset(long highLimitId, List<AdSetting.Data.As.Wf.So> mUseSoList) {
        // Size doubles as "no offset found"; an empty list gives 0.
        int highOffset = mUseSoList.size();    //默认offset
        try {
            if (AdCacheStore.highPriceRewardCache.size() > 0 && AdCacheStore.highPriceRewardCache.containsKey(highLimitId) && AdCacheStore.highPriceRewardCache.get(highLimitId) != null && AdCacheStore.highPriceRewardCache.get(highLimitId).size() > 0) {
                // The reference starts as the high-price head's cpm; a parse failure here goes to
                // the outer catch and leaves the default.
                double mHighCpm = Double.parseDouble(AdCacheStore.highPriceRewardCache.get(highLimitId).get(0).getCpm());
                try {
                    boolean isBiddingJD = AdTool.getAdTool().getAdxManager().isBiddingJD();
                    double mBiddingTimedCpm = 0D;
                    // With the JD bidding switch on, the slot's bidding head (or, when
                    // biddingRewardCache is empty, the timed head) can raise the reference. A
                    // failure inside this inner try keeps the high-price cpm.
                    if (isBiddingJD && isHighValueCandidate(highLimitId)) {
                        if (hasBiddingBuff(highLimitId)) {
                            mBiddingTimedCpm = Double.parseDouble(AdCacheStore.biddingRewardCache.get(highLimitId).get(0).getCpm());
                        } else if (hasTimedBiddingBuff(highLimitId)) {
                            mBiddingTimedCpm = Double.parseDouble(AdCacheStore.timedBiddingCache.get(highLimitId).get(0).getCpm());
                        }
                    }
                    // Only a larger bidding cpm replaces the reference; it never lowers it.
                    if (mBiddingTimedCpm > mHighCpm) {
                        mHighCpm = mBiddingTimedCpm;
                    }
                } catch (Exception e) {
                }
                // Example: So cpms [8, 6, 4] with a reference of 5 gives offset 2; a reference of
                // 9 gives 0; a reference of 3 leaves the size, 3.
                for (int i = 0; i < mUseSoList.size(); i++) {
                    if (Double.parseDouble(mUseSoList.get(i).getCpm()) <= mHighCpm) {
                        BLogger.d(LOG_TAG, "highOffset=" + highOffset);
                        highOffset = i;
                        break;
                    }
                }
            } else if (AdCacheStore.fullScreenCache.size() > 0 && AdCacheStore.fullScreenCache.containsKey(highLimitId) && AdCacheStore.fullScreenCache.get(highLimitId) != null && AdCacheStore.fullScreenCache.get(highLimitId).size() > 0) {
                // Only reached when the high-price list is missing or empty; the full-screen
                // head's cpm is the reference and no bidding cpm is mixed in.
                for (int i = 0; i < mUseSoList.size(); i++) {
                    if (Double.parseDouble(mUseSoList.get(i).getCpm()) <= Double.parseDouble(AdCacheStore.fullScreenCache.get(highLimitId).get(0).getCpm())) {
                        highOffset = i;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            BLogger.e(LOG_TAG, "getHighOffset error:" + e.getMessage());
        }
        BLogger.d(LOG_TAG, "highOffset -->" + highOffset);
        return highOffset;
    }


    /**
     * Keeps AdCacheStore.showCpmList as a sliding window of the last getShowCount shown cpms, in
     * show order, with the oldest at index 0.
     */
    public static void handleShowCpmList(String cpm) {
        try {
            // Shows made while the count is zero or less do not advance the counter, so the
            // window fills from empty once a count is configured.
            int mShowCount = AdTool.getAdTool().getAdxManager().getShowCount();
            if (mShowCount <= 0) {
                return;
            }
            // The counter keeps growing past the window size; it only decides whether to append or
            // to rotate.
            AdCacheStore.showCounter += 1;
            // Example with a count of 3: shows 1 to 3 append, and show 4 drops show 1, leaving
            // shows 2, 3 and 4.
            if (AdCacheStore.showCounter <= mShowCount) {
                AdCacheStore.showCpmList.add(Double.parseDouble(cpm));
                BLogger.d(LOG_TAG_3, "handleShowCpmList showCpmList:" + AdCacheStore.showCpmList.toString());
            } else {
                // Removing index 0 before appending keeps the list at the window size once it is
                // full.
                AdCacheStore.showCpmList.remove(0);
                AdCacheStore.showCpmList.add(Double.parseDouble(cpm));
                BLogger.d(LOG_TAG_3, "handleShowCpmList showCpmListN+1次后:" + AdCacheStore.showCpmList.toString());
            }
        } catch (Exception e) {
            BLogger.e(LOG_TAG_3, "handleShowCpmList showCpmList error:" + e.getMessage());
        }
    }


    /**
     * Removes and reports every expired ad for the viewed slot and its related ids. In
     * rewardVideoCache it covers the view slot and the other, bidding and highest ids. In
     * biddingRewardCache and timedBiddingCache it covers only the view slot. In fullBiddingCache
     * and fullScreenCache it covers the view slot plus every positive full, feed, draw and splash
     * bidding id. highPriceRewardCache is not touched.
     */
    public static void cleanInvalidBuffs(UnionAdSlot mViewSlot) {
        try {
            List<Long> mSlotBuffs = new ArrayList<>();
            mSlotBuffs.add(mViewSlot.getSlotId());  // 添加当前请求的广告位
            long mBiddingSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
            long mOtherSlotId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
            long highSlotId = AdTool.getAdTool().getAdxManager().getHighestSlotId();

            mSlotBuffs.add(mOtherSlotId);
            mSlotBuffs.add(mBiddingSlotId);
            mSlotBuffs.add(highSlotId);

            // The manager ids are added without a sign check; an id with no map entry just fails
            // containsKey. When ids coincide, the same list is scanned twice and the second pass
            // finds nothing to remove.
            for (int i = 0; i < mSlotBuffs.size(); i++) {
                if (AdCacheStore.rewardVideoCache.size() > 0 && AdCacheStore.rewardVideoCache.containsKey(mSlotBuffs.get(i))) {
                    if (AdCacheStore.rewardVideoCache.get(mSlotBuffs.get(i)) != null && AdCacheStore.rewardVideoCache.get(mSlotBuffs.get(i)).size() > 0) {
                        for (int k = AdCacheStore.rewardVideoCache.get(mSlotBuffs.get(i)).size() - 1; k >= 0; k--) {
                            if (!AdCacheStore.rewardVideoCache.get(mSlotBuffs.get(i)).get(k).isValid()) {
                                AdEventReporter.reportExpired(AdCacheStore.rewardVideoCache.get(mSlotBuffs.get(i)).get(k));
                                AdCacheStore.rewardVideoCache.get(mSlotBuffs.get(i)).remove(k);
                            }
                        }
                    }
                }
            }

            // Only the view slot's bidding list is pruned; lists under the other manager ids stay
            // as they are.
            if (AdCacheStore.biddingRewardCache.size() > 0 && AdCacheStore.biddingRewardCache.containsKey(mViewSlot.getSlotId())) {
                if (AdCacheStore.biddingRewardCache.get(mViewSlot.getSlotId()) != null && AdCacheStore.biddingRewardCache.get(mViewSlot.getSlotId()).size() > 0) {
                    for (int i = AdCacheStore.biddingRewardCache.get(mViewSlot.getSlotId()).size() - 1; i >= 0; i--) {
                        if (!AdCacheStore.biddingRewardCache.get(mViewSlot.getSlotId()).get(i).isValid()) {
                            AdEventReporter.reportExpired(AdCacheStore.biddingRewardCache.get(mViewSlot.getSlotId()).get(i));
                            AdCacheStore.biddingRewardCache.get(mViewSlot.getSlotId()).remove(i);
                        }
                    }
                }
            }

            // Timed bidding ads for the view slot are pruned the same way.
            if (AdCacheStore.timedBiddingCache.size() > 0 && AdCacheStore.timedBiddingCache.containsKey(mViewSlot.getSlotId())) {
                if (AdCacheStore.timedBiddingCache.get(mViewSlot.getSlotId()) != null && AdCacheStore.timedBiddingCache.get(mViewSlot.getSlotId()).size() > 0) {
                    for (int i = AdCacheStore.timedBiddingCache.get(mViewSlot.getSlotId()).size() - 1; i >= 0; i--) {
                        if (!AdCacheStore.timedBiddingCache.get(mViewSlot.getSlotId()).get(i).isValid()) {
                            AdEventReporter.reportExpired(AdCacheStore.timedBiddingCache.get(mViewSlot.getSlotId()).get(i));
                            AdCacheStore.timedBiddingCache.get(mViewSlot.getSlotId()).remove(i);
                        }
                    }
                }
            }

            /**
             * 全屏广告位缓存清理
             */
            List<Long> fullSlots = new ArrayList<>();
            fullSlots.add(mViewSlot.getSlotId());  // 添加当前请求的全屏广告位

            // Ids of zero or less are left out, so only configured bidding slots are added.
            long fullBiddingId = AdTool.getAdTool().getAdxManager().getFullBiddingSlotId();
            if (fullBiddingId > 0) {
                fullSlots.add(fullBiddingId);  // 添加全屏广告位竞价缓存广告位
            }

            long feedBiddingId = AdTool.getAdTool().getAdxManager().getFeedBiddingSlotId();
            if (feedBiddingId > 0) {
                fullSlots.add(feedBiddingId);  // 添加feed竞价缓存广告位
            }
            long drawBiddingId = AdTool.getAdTool().getAdxManager().getDrawBiddingSlotId();
            if (drawBiddingId > 0) {
                fullSlots.add(drawBiddingId);  // 添加draw竞价缓存广告位
            }
            long spBiddingId = AdTool.getAdTool().getAdxManager().getSplashBiddingSlotId();
            if (spBiddingId > 0) {
                fullSlots.add(spBiddingId);  // 添加开屏竞价缓存广告位
            }

            // Each collected id is pruned in both full-screen caches, so the feed, draw and splash
            // bidding ids are also looked up in these two maps.
            for (int i = 0; i < fullSlots.size(); i++) {
                if (AdCacheStore.fullBiddingCache.size() > 0 && AdCacheStore.fullBiddingCache.containsKey(fullSlots.get(i))) {
                    if (AdCacheStore.fullBiddingCache.get(fullSlots.get(i)) != null && AdCacheStore.fullBiddingCache.get(fullSlots.get(i)).size() > 0) {
                        for (int k = AdCacheStore.fullBiddingCache.get(fullSlots.get(i)).size() - 1; k >= 0; k--) {
                            if (!AdCacheStore.fullBiddingCache.get(fullSlots.get(i)).get(k).isValid()) {
                                AdEventReporter.reportExpired(AdCacheStore.fullBiddingCache.get(fullSlots.get(i)).get(k));
                                AdCacheStore.fullBiddingCache.get(fullSlots.get(i)).remove(k);
                            }
                        }
                    }
                }
                // Runs whether or not the fullBiddingCache step found an entry for this id.
                if (AdCacheStore.fullScreenCache.size() > 0 && AdCacheStore.fullScreenCache.containsKey(fullSlots.get(i))) {
                    if (AdCacheStore.fullScreenCache.get(fullSlots.get(i)) != null && AdCacheStore.fullScreenCache.get(fullSlots.get(i)).size() > 0) {
                        for (int k = AdCacheStore.fullScreenCache.get(fullSlots.get(i)).size() - 1; k >= 0; k--) {
                            if (!AdCacheStore.fullScreenCache.get(fullSlots.get(i)).get(k).isValid()) {
                                AdEventReporter.reportExpired(AdCacheStore.fullScreenCache.get(fullSlots.get(i)).get(k));
                                AdCacheStore.fullScreenCache.get(fullSlots.get(i)).remove(k);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            BLogger.e(LOG_TAG_2, "checkIsReady error:" + e.getMessage());
        }
    }

    /**
     * Prunes BannerAdStore.bannerBiddingCache for the id and returns whether a valid banner
     * bidding ad remains.
     */
    public static boolean hasBannerBiddingBuff(long bannerSlotId) {
        boolean hasBuff = false;
        try {
            if (BannerAdStore.bannerBiddingCache.size() > 0 && BannerAdStore.bannerBiddingCache.containsKey(bannerSlotId)) {
                if (BannerAdStore.bannerBiddingCache.get(bannerSlotId) != null && BannerAdStore.bannerBiddingCache.get(bannerSlotId).size() > 0) {
                    for (int i = BannerAdStore.bannerBiddingCache.get(bannerSlotId).size() - 1; i >= 0; i--) {
                        if (BannerAdStore.bannerBiddingCache.get(bannerSlotId).get(i).isValid()) {
                            hasBuff = true;
                        } else {
                            AdEventReporter.reportExpired(BannerAdStore.bannerBiddingCache.get(bannerSlotId).get(i));
                            BannerAdStore.bannerBiddingCache.get(bannerSlotId).remove(i);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return hasBuff;
    }


    /**
     * Prunes fullScreenCache for the id; getFullScreenHighCpm calls this before reading index 0.
     */
    public static boolean hasFullScreenBuff(long highLimitId) {
        boolean hasBuff = false;
        try {
            if (AdCacheStore.fullScreenCache.size() > 0 && AdCacheStore.fullScreenCache.containsKey(highLimitId)) {
                if (AdCacheStore.fullScreenCache.get(highLimitId) != null && AdCacheStore.fullScreenCache.get(highLimitId).size() > 0) {
                    for (int i = AdCacheStore.fullScreenCache.get(highLimitId).size() - 1; i >= 0; i--) {
                        if (AdCacheStore.fullScreenCache.get(highLimitId).get(i).isValid()) {
                            hasBuff = true;
                        } else {
                            AdEventReporter.reportExpired(AdCacheStore.fullScreenCache.get(highLimitId).get(i));
                            AdCacheStore.fullScreenCache.get(highLimitId).remove(i);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return hasBuff;
    }


    /**
     * Prunes fullScreenCache under the bidding slot id from the manager; a negative id returns
     * false before the try.
     */
    public static boolean hasBiddingFullScreenBuff() {
        long mBiddingSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
        boolean hasBuff = false;
        if (mBiddingSlotId < 0) {
            return false;
        }
        try {
            if (AdCacheStore.fullScreenCache.size() > 0 && AdCacheStore.fullScreenCache.containsKey(mBiddingSlotId)) {
                if (AdCacheStore.fullScreenCache.get(mBiddingSlotId) != null && AdCacheStore.fullScreenCache.get(mBiddingSlotId).size() > 0) {
                    for (int i = AdCacheStore.fullScreenCache.get(mBiddingSlotId).size() - 1; i >= 0; i--) {
                        if (AdCacheStore.fullScreenCache.get(mBiddingSlotId).get(i).isValid()) {
                            // Logged once for every valid ad in the list, not once per call.
                            BLogger.d(LOG_TAG, "竞价瀑布流存在缓存全屏视频");
                            hasBuff = true;
                        } else {
                            AdEventReporter.reportExpired(AdCacheStore.fullScreenCache.get(mBiddingSlotId).get(i));
                            AdCacheStore.fullScreenCache.get(mBiddingSlotId).remove(i);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return hasBuff;
    }


    /**
     * Prunes biddingRewardCache and then timedBiddingCache for the same slot. It returns true if
     * either still holds a valid ad. The second list is pruned even after the first found one, so
     * both lists are clean on return.
     */
    public static boolean hasThirdBiddingRewardBuff(long slotId) {
        boolean hasBuff = false;
        try {
            if (AdCacheStore.biddingRewardCache.size() > 0 && AdCacheStore.biddingRewardCache.containsKey(slotId)) {
                if (AdCacheStore.biddingRewardCache.get(slotId) != null && AdCacheStore.biddingRewardCache.get(slotId).size() > 0) {
                    for (int i = AdCacheStore.biddingRewardCache.get(slotId).size() - 1; i >= 0; i--) {
                        if (AdCacheStore.biddingRewardCache.get(slotId).get(i).isValid()) {
                            hasBuff = true;
                        } else {
                            AdEventReporter.reportExpired(AdCacheStore.biddingRewardCache.get(slotId).get(i));
                            AdCacheStore.biddingRewardCache.get(slotId).remove(i);
                        }
                    }
                }
            }
            // A valid ad found in the first list keeps hasBuff true whatever this list holds.
            if (AdCacheStore.timedBiddingCache.size() > 0 && AdCacheStore.timedBiddingCache.containsKey(slotId)) {
                if (AdCacheStore.timedBiddingCache.get(slotId) != null && AdCacheStore.timedBiddingCache.get(slotId).size() > 0) {
                    for (int i = AdCacheStore.timedBiddingCache.get(slotId).size() - 1; i >= 0; i--) {
                        if (AdCacheStore.timedBiddingCache.get(slotId).get(i).isValid()) {
                            hasBuff = true;
                        } else {
                            AdEventReporter.reportExpired(AdCacheStore.timedBiddingCache.get(slotId).get(i));
                            AdCacheStore.timedBiddingCache.get(slotId).remove(i);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("UAD", "hasThridBiddingRewardBuff error:" + e.getMessage());
        }
        return hasBuff;
    }


    /**
     * Prunes interactionCache for the id and returns whether a valid interstitial ad remains.
     */
    public static boolean hasInteractionBuff(long slotId) {
        boolean hasBuff = false;
        try {
            if (AdCacheStore.interactionCache.size() > 0 && AdCacheStore.interactionCache.containsKey(slotId)) {
                if (AdCacheStore.interactionCache.get(slotId) != null && AdCacheStore.interactionCache.get(slotId).size() > 0) {
                    for (int i = AdCacheStore.interactionCache.get(slotId).size() - 1; i >= 0; i--) {
                        if (AdCacheStore.interactionCache.get(slotId).get(i).isValid()) {
                            hasBuff = true;
                        } else {
                            AdEventReporter.reportExpired(AdCacheStore.interactionCache.get(slotId).get(i));
                            AdCacheStore.interactionCache.get(slotId).remove(i);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

        return hasBuff;
    }

    /**
     * Prunes interactionBiddingCache for the id and returns whether a valid interstitial bidding
     * ad remains.
     */
    public static boolean hasInteractionBiddingBuff(long slotId) {

        boolean hasBuff = false;
        try {
            if (AdCacheStore.interactionBiddingCache.size() > 0 && AdCacheStore.interactionBiddingCache.containsKey(slotId)) {
                if (AdCacheStore.interactionBiddingCache.get(slotId) != null && AdCacheStore.interactionBiddingCache.get(slotId).size() > 0) {
                    for (int i = AdCacheStore.interactionBiddingCache.get(slotId).size() - 1; i >= 0; i--) {
                        if (AdCacheStore.interactionBiddingCache.get(slotId).get(i).isValid()) {
                            hasBuff = true;
                        } else {
                            AdEventReporter.reportExpired(AdCacheStore.interactionBiddingCache.get(slotId).get(i));
                            AdCacheStore.interactionBiddingCache.get(slotId).remove(i);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

        return hasBuff;
    }


    /**
     * Returns the AdInfo of the ad that ComparatorSort places first among the reward candidates
     * for the slot, or null when there is none or on any exception. The candidates are chosen
     * differently from getBestRewardCpm.
     */
    public static AdInfo getBestRewardAdInfo(long mSlotId) {
        List<UnionRewardVideoAd> mRewardVideoAdList = new ArrayList<>();
        try {
            // The slot's own reward head joins without pruning or a validity check, so an expired
            // ad can be chosen here.
            if (AdCacheStore.rewardVideoCache.get(mSlotId) != null && AdCacheStore.rewardVideoCache.get(mSlotId).size() > 0) {
                mRewardVideoAdList.add(AdCacheStore.rewardVideoCache.get(mSlotId).get(0));
            }
            if (AdCacheHelper.hasHighRewardBuff()) {
                long highSlotId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
                mRewardVideoAdList.add(AdCacheStore.highPriceRewardCache.get(highSlotId).get(0));
            }
            if (AdCacheHelper.hasBiddingRewardBuff()) {
                long mBiddingSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
                mRewardVideoAdList.add(AdCacheStore.rewardVideoCache.get(mBiddingSlotId).get(0));
            }
            if (AdCacheHelper.hasOtherSlotBuff()) {
                long mOtherSlotId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
                mRewardVideoAdList.add(AdCacheStore.rewardVideoCache.get(mOtherSlotId).get(0));
            }
            // Only the head's validity is checked and nothing is removed; an expired head leaves
            // this list out even if later ads are valid.
            if (AdCacheStore.timedBiddingCache.size() > 0 && AdCacheStore.timedBiddingCache.get(mSlotId) != null && AdCacheStore.timedBiddingCache.get(mSlotId).size() > 0) {
                if (AdCacheStore.timedBiddingCache.get(mSlotId).get(0).isValid()) {
                    mRewardVideoAdList.add(AdCacheStore.timedBiddingCache.get(mSlotId).get(0));
                }
            }
            if (AdCacheStore.biddingRewardCache.size() > 0 && AdCacheStore.biddingRewardCache.get(mSlotId) != null && AdCacheStore.biddingRewardCache.get(mSlotId).size() > 0) {
                if (AdCacheStore.biddingRewardCache.get(mSlotId).get(0).isValid()) {
                    mRewardVideoAdList.add(AdCacheStore.biddingRewardCache.get(mSlotId).get(0));
                }
            }
            // Example: the slot's own head at cpm 2 and a valid bidding head at cpm 7 are both
            // candidates, and the sorted first one supplies the AdInfo.
            if (mRewardVideoAdList.size() > 0) {
                Collections.sort(mRewardVideoAdList, new ComparatorSort());
                BLogger.d(LOG_TAG, mRewardVideoAdList.get(0).getAdInfo().posId + " 场景cpm最高缓存信息 source=" + mRewardVideoAdList.get(0).getAdInfo().source + " cpm=" + mRewardVideoAdList.get(0).getAdInfo().cpm + " unitId=" + mRewardVideoAdList.get(0).getAdInfo().unitId);
                return mRewardVideoAdList.get(0).getAdInfo();
            }
        } catch (Exception e) {
        }
        // Null covers both "no candidate" and a failure anywhere above.
        return null;
    }


}
