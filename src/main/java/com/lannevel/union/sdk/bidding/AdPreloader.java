/*
 * Turns the AdInfo of a closed ad into a reload of the same network unit. preload hands the info
 * to preloadRewardAd, which drops it when there is no unit id or when the slot's reward list still
 * holds a valid ad. Otherwise it copies the info's price and waterfall fields into a new
 * UnionAdSlot and hands that slot, with a request config, to loadRewardVideo. loadRewardVideo
 * picks the network loader by the info's source, and a loaded ad lands in rewardVideoCache under
 * the info's slot id through AdCacheStore.put, so the list stays best first.
 */
package com.lannevel.union.sdk.bidding;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.adload.GdtAdManager;
import com.lannevel.union.sdk.adload.KsAdBridge;
import com.lannevel.union.sdk.adload.NoahAdapter;
import com.lannevel.union.sdk.adload.OppoAdManager;
import com.lannevel.union.sdk.adload.SigmobAdLoader;
import com.lannevel.union.sdk.adload.SspAdManager;
import com.lannevel.union.sdk.adload.TtAdLoader;
import com.lannevel.union.sdk.banner.AdInfo;
import com.lannevel.union.sdk.banner.AdRequestConfig;

/**
 * Refills the reward cache after a reward (or full-screen as reward) ad closed: the next ad of the
 * same network unit is loaded as a cached (buffered) load into the slot's reward list, unless the
 * slot still holds a valid ad.
 */
public final class AdPreloader {

    public static void preload(AdInfo info) {
        preloadRewardAd(info);
    }

    private static void preloadRewardAd(final AdInfo info) {
        try {
            // Without a unit id there is nothing to reload, and an empty string counts as missing.
            if (info == null || info.unitId == null || info.unitId.isEmpty()) {
                return;
            }
            // A missing list counts as empty, so a slot that was never filled gets its first load
            // here.
            if (AdCacheStore.hasValid(AdCacheStore.rewardVideoCache.get(info.slotId))) {
                return;
            }
            UnionAdSlot slot = new UnionAdSlot(info.slotId, info.unitId);
            slot.setCpm(info.cpm);
            slot.setRpm(info.rpm);
            slot.setWf_switch(info.wfSwitch);
            slot.setWf_sort(info.wfSort);
            slot.setValid_time(info.validTime);
            slot.setAppInfo(info.appInfo);
            slot.setWebInfo(info.webInfo);
            // The listener is the only way a loaded ad reaches the cache; a failed load is only
            // logged, and nothing retries it.
            AdRequestConfig config = AdRequestConfig.create(true, new UnionRewardVideoAd.UnionRewardVideoAdListener() {
                @Override
                public void onLoad(UnionRewardVideoAd ad) {
                    AdCacheStore.put(AdCacheStore.rewardVideoCache, info.slotId, ad);
                }

                @Override
                public void onError(int code, String message) {
                    BLogger.d("UAD_LOG", "preload " + info.source + " " + code + ":" + message);
                }
            }, null, null, info.posId);
            // A null source makes the string switch throw NullPointerException, which the catch
            // below logs.
            loadRewardVideo(info.source, slot, config);
        } catch (Exception e) {
            BLogger.e("UAD_LOG", "preload error:" + e.getMessage());
        }
    }

    /**
     * Loads a reward video through the loader of the network the source names; any other source
     * loads nothing.
     */
    public static void loadRewardVideo(String source, UnionAdSlot slot, AdRequestConfig config) {
        // Matching is exact and case-sensitive: "GDT" or an unknown name falls to default, so
        // nothing is loaded and the config's listener is never called.
        switch (source) {
            case "gdt":
                GdtAdManager.loadRewardVideoAd(slot, config);
                break;
            case "tt":
                TtAdLoader.loadRewardVideoAd(slot, config);
                break;
            case "ks":
                KsAdBridge.loadRewardVideoAd(slot, config);
                break;
            case "ssp":
                SspAdManager.loadRewardVideoAd(slot, config);
                break;
            case "smb":
                SigmobAdLoader.loadRewardVideoAd(slot, config);
                break;
            case "noah":
                NoahAdapter.loadRewardVideoAd(slot, config);
                break;
            case "op":
                OppoAdManager.loadRewardVideo(slot, config);
                break;
            default:
                break;
        }
    }
}
