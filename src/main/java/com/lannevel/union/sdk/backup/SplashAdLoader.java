/*
 * Gives a splash slot one fallback request after a first platform did not deliver, with a time
 * limit handed to the network loader. startLoad turns "tt" in any case into the gdt name and
 * anything else into the tt name. loadAd then fills the slot for that network and starts a
 * non-preload load. isDone reads true from the first startLoad on.
 */
package com.lannevel.union.sdk.backup;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.adload.GdtAdManager;
import com.lannevel.union.sdk.adload.TtAdLoader;

import java.util.List;

public final class SplashAdLoader implements AdLoadStrategy {

    private UnionAdSlot slot;
    private UnionSplashAd.UnionSplashAdListener listener;
    private boolean requested;
    /**
     * Passed unchanged to both the gdt and the tt splash loaders.
     */
    private long timeout;

    public SplashAdLoader(UnionAdSlot slot, UnionSplashAd.UnionSplashAdListener listener, long timeout) {
        this.slot = slot;
        this.listener = listener;
        this.timeout = timeout;
    }

    @Override
    public void startLoad(String plat) {
        // Set before loadAd, so isDone is true even when a missing slot or listener makes loadAd
        // do nothing.
        requested = true;
        // Fall back to gdt when tt was used, otherwise to tt
        String adPlat = "tt";
        if (adPlat.equalsIgnoreCase(plat)) {
            adPlat = "__sdk__gdt";
        } else {
            adPlat = "__sdk__tt";
        }
        loadAd(adPlat, plat);
    }

    @Override
    public void loadAd(String adPlat, final String result) {
        if (slot != null && listener != null) {
            slot.setAdCount(1);

            if ("__sdk__gdt".equals(adPlat)) {
                slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "gdt"));
                GdtAdManager.loadSplashAd(slot, listener, null, result, timeout, false);

            } else {
                // Every name other than the gdt one, including null, falls to tt, which sets no
                // app id and keeps the slot's current one.
                slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tt"));
                TtAdLoader.loadSplashAdWithListener(slot, listener, null, result, timeout, false);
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
