/*
 * Backfills an interstitial slot with one fallback request when a first platform did not deliver.
 * startLoad picks the other network from the platform it is given and hands off to loadAd, which
 * fills the shared slot with that network's app id and unit id before calling its loader. The
 * loader is one-shot: isDone turns true on the first startLoad, and the response, failure and
 * release callbacks do nothing.
 */
package com.lannevel.union.sdk.backup;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.adload.GdtAdManager;
import com.lannevel.union.sdk.adload.SspAdManager;
import com.lannevel.union.sdk.adload.TtAdLoader;

import java.util.List;

public final class FeedAdLoader implements AdLoadStrategy {

    private UnionAdSlot slot;
    private UnionInteractionAd.UnionInteractionAdListener listener;
    /**
     * Set by startLoad and never cleared, so isDone stays true even if a second startLoad is made.
     */
    private boolean requested;

    public FeedAdLoader(UnionAdSlot slot, UnionInteractionAd.UnionInteractionAdListener listener) {
        this.slot = slot;
        this.listener = listener;
    }

    @Override
    public void startLoad(String plat) {
        requested = true;
        // Fall back to gdt when tt was used, otherwise to tt
        String adPlat = "tt";
        // Matching is case-insensitive and tolerates null: "TT" maps to the gdt name, while "gdt",
        // "ks" or null all map to the tt name.
        if (adPlat.equalsIgnoreCase(plat)) {
            adPlat = "__sdk__gdt";
        } else {
            adPlat = "__sdk__tt";
        }
        loadAd(adPlat, plat);
    }

    @Override
    public void loadAd(String adPlat, final String result) {
        // With a missing slot or listener nothing loads and nothing is reported, although isDone
        // already reads true.
        if (slot != null && listener != null) {
            slot.setAdCount(1);

            if ("__sdk__gdt".equals(adPlat)) {
                slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "gdt"));
                // The original platform string is forwarded as result, null is passed where the
                // waterfall loaders pass themselves, and preload is false.
                GdtAdManager.loadInterstitialAd(slot, listener, null, result, false);

            } else if ("__sdk__ssp".equals(adPlat)) {
                slot.setAppId(AdUnionTool.getAdTool().getAppId("ssp"));
                slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "ssp"));
                SspAdManager.loadInteractionAd(slot, listener, null, result, false);

            } else if ("__sdk__tt".equals(adPlat)) {
                slot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));
                slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tt"));
                TtAdLoader.loadInteractionAd(slot, listener, null, result, false);

            } else {
                // The fallback branch also sets the slot type from the tt entry but keeps whatever
                // app id the slot already holds.
                slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tt"));
                slot.setSlotType(AdTool.getAdTool().getAdxManager().getSlotType(slot.getSlotId(), "tt"));
                TtAdLoader.loadInteractionAd(slot, listener, null, result, false);
            }
        }
    }

    @Override
    public boolean isDone() {
        return requested;
    }

    @Override
    public void onResponse(Object ad) {

    }

    @Override
    public void onRewardVideo(List<String> adSettings, UnionRewardVideoAd unionRewardVideoAd) {
    }

    @Override
    public void onLoadFailed(String errorMsg) {

    }

    @Override
    public void release() {

    }

    @Override
    public boolean shouldRetry(int errorCode, String errorMessage) {
        return false;
    }
}
