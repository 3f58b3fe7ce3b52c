/*
 * Works through a waterfall list of interstitial entries, one entry per startLoad call. Each call
 * reads the head entry on a pool thread, copies its sort position, valid time, slot type and cpm
 * into the shared slot, and removes it from the list. It then posts the network-specific load to
 * the main thread with the entry's unit id, passing this loader to the network loader. isDone
 * turns true once the list is empty, while loadAd is a separate single-request path keyed by
 * "__sdk__" names that takes unit ids from the adx manager instead of the list.
 */
package com.lannevel.union.sdk.backup;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.adload.GdtAdManager;
import com.lannevel.union.sdk.adload.KsAdBridge;
import com.lannevel.union.sdk.adload.SspAdManager;
import com.lannevel.union.sdk.adload.TtAdLoader;
import com.lannevel.union.sdk.utils.ExecutorServiceFactory;

import java.util.List;

public final class InteractionWaterfallLoader implements AdLoadStrategy {

    /**
     * The caller's list is consumed in place, and its remaining size is what isDone reports on.
     */
    List<AdSetting.Data.As.Wf.So> adSettings;
    UnionAdSlot slot;
    UnionInteractionAd.UnionInteractionAdListener listener;
    boolean preload;
    Handler handler;

    public InteractionWaterfallLoader(UnionAdSlot slot, List<AdSetting.Data.As.Wf.So> adSettings, UnionInteractionAd.UnionInteractionAdListener listener) {
        this.slot = slot;
        this.listener = listener;
        this.adSettings = adSettings;
        // Always true here and forwarded unchanged to every waterfall load.
        this.preload = true;

        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void startLoad(final String plat) {
        // A missing slot or listener, or an empty list, returns without any load or listener
        // callback.
        if (slot == null || listener == null || adSettings == null || adSettings.size() == 0) {
            return;
        }
        BLogger.d("UAD_LOG", "插屏瀑布流串行请求列表长度： " + adSettings.size());

        // Reading and removing the head happen asynchronously, so isDone can still count the entry
        // until this task has run.
        ExecutorServiceFactory.getThreadPool(6).submit(new Runnable() {
            @Override
            public void run() {
                // The id and unit id are captured before remove(0) because the posted runnable
                // runs after the entry is gone.
                final String id = adSettings.get(0).getId();
                final String si = adSettings.get(0).getSi();
                BLogger.d("UAD_LOG", "瀑布流插屏广告位 " + si + " 用 " + id + " 补余");

                slot.setAdCount(1);

                // The integer position becomes a string by concatenation, so pos 3 is stored as
                // "3".
                slot.setWf_sort(adSettings.get(0).getPos() + "");
                slot.setWf_switch("1");
                slot.setValid_time(adSettings.get(0).getVt());
                slot.setSlotType(adSettings.get(0).getSt());
                slot.setCpm(adSettings.get(0).getCpm());

                // Consume the head of the waterfall list
                adSettings.remove(0);

                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        slot.setUnitId(si);
                        // Ids match exactly and case-sensitively; an id other than gdt, ssp, tt or
                        // ks loads nothing, although its entry has already been removed.
                        if ("gdt".equals(id)) {
                            slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                            GdtAdManager.loadInterstitialAd(slot, listener, InteractionWaterfallLoader.this,
                                    plat, preload);

                        } else if ("ssp".equals(id)) {
                            slot.setAppId(AdUnionTool.getAdTool().getAppId("ssp"));
                            SspAdManager.loadInteractionAd(slot, listener, InteractionWaterfallLoader.this,
                                    plat, preload);
                        } else if ("tt".equals(id)) {
                            slot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));
                            // The tt and ks loads receive an empty string instead of plat.
                            TtAdLoader.loadInteractionAd(slot, listener, InteractionWaterfallLoader.this,
                                    "", preload);

                        } else if ("ks".equals(id)) {
                            slot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
                            KsAdBridge.loadInteractionAd(slot, listener, InteractionWaterfallLoader.this, "", preload);
                        }
                    }
                });

            }
        });
    }

    @Override
    public void loadAd(String adPlat, String result) {
        if (slot != null && listener != null) {
            BLogger.d("UAD_LOG", "插屏广告位 " + slot.getSlotId() + " 用 " + adPlat + " 补余");
            slot.setAdCount(1);

            // Only the gdt branch sets the app id, so the others keep the slot's current app id,
            // and every branch passes an empty string rather than result.
            if ("__sdk__gdt".equals(adPlat)) {
                slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "gdt"));
                GdtAdManager.loadInterstitialAd(slot, listener, null, "", true);

            } else if ("__sdk__ks".equals(adPlat)) {
                slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "ks"));
                KsAdBridge.loadInteractionAd(slot, listener, null, "", true);

            } else if ("__sdk__ssp".equals(adPlat)) {
                slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "ssp"));
                SspAdManager.loadInteractionAd(slot, listener, null, "", true);

            } else {
                slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tt"));
                // Unrecognised names, including "__sdk__tt", land here and pass the preload field,
                // which is true like the other branches' literal.
                TtAdLoader.loadInteractionAd(slot, listener, null, "", preload);
            }
        }
    }

    @Override
    public boolean isDone() {
        // For example, with two entries this stays false until the second startLoad task has
        // removed the last one.
        return slot == null || listener == null || adSettings == null || adSettings.size() == 0;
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
