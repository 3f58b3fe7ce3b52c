/*
 * Loads feed ads by walking a waterfall list, on the same pattern as the draw-video loader but on
 * a background pool instead of the main thread. startLoad submits a task to the pool returned for
 * the slot id. That task removes the head entry, sets the ad count to 1, the position, valid time,
 * cpm, unit id and the network's app id, and then calls the GDT, TT, KS, SSP or noah loader chosen
 * by the entry's id. For GDT and SSP, the slot type picks between two load calls. isDone reports
 * the list as finished once it is empty or the slot or listener is missing.
 */
package com.lannevel.union.sdk.backup;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.adload.GdtAdManager;
import com.lannevel.union.sdk.adload.KsAdBridge;
import com.lannevel.union.sdk.adload.NoahAdapter;
import com.lannevel.union.sdk.adload.SspAdManager;
import com.lannevel.union.sdk.adload.TtAdLoader;
import com.lannevel.union.sdk.utils.ExecutorServiceFactory;

import java.util.List;
import java.util.concurrent.ExecutorService;

public final class FeedWaterfallLoader implements AdLoadStrategy {
    UnionAdSlot slot;
    boolean autoLoad;

    UnionFeedAd.UnionFeedAdListener listener;
    /**
     * The list is package-private, and the submitted task removes entries from it, so isDone
     * reflects what has already been consumed.
     */
    List<AdSetting.Data.As.Wf.So> adList;
    private Handler mainHandler;

    public FeedWaterfallLoader(UnionAdSlot slot, List<AdSetting.Data.As.Wf.So> adList, UnionFeedAd.UnionFeedAdListener listener) {
        this.slot = slot;
        this.listener = listener;
        this.adList = adList;
        autoLoad = true;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public boolean shouldRetry(int errorCode, String errorMessage) {
        return false;
    }

    @Override
    public void onResponse(Object response) {
        // do nothing
    }

    @Override
    public void onRewardVideo(List<String> list, UnionRewardVideoAd advertisement) {
        // do nothing
    }

    @Override
    public void onLoadFailed(String msg) {

    }

    @Override
    public boolean isDone() {
        // A missing slot or listener is treated as done, consistent with the guards in startLoad
        // and loadAd.
        if (slot == null || listener == null) {
            return true;
        }

        return adList == null || adList.size() == 0;
    }

    @Override
    public void startLoad(final String errorMsg) {
        if (slot == null || listener == null) {
            return;
        }
        if (adList == null || adList.size() == 0) {
            return;
        }
        // The empty check runs before submission, but the task reads adList only when it runs. The
        // pool is requested by slot id with a size argument of 1.
        ExecutorService executorService = ExecutorServiceFactory.getThreadPool(slot.getSlotId(), 1);
        executorService.submit(new Runnable() {
            @Override
            public void run() {

                BLogger.d("UAD_FEED_LOG", "信息流瀑布流串行请求列表长度： " + adList.size());

                // take the next entry of the waterfall list
                final String id = adList.get(0).getId();
                final String si = adList.get(0).getSi();
                BLogger.d("UAD_FEED_LOG", "瀑布流信息流广告位 " + slot.getSlotId() + " 用 " + id + " 补余");
                // Each waterfall entry asks for a single ad.
                slot.setAdCount(1);
                slot.setWf_sort(adList.get(0).getPos() + "");
                slot.setWf_switch("1");
                slot.setValid_time(adList.get(0).getVt());
                slot.setCpm(adList.get(0).getCpm());
                // Removing the head makes every run consume exactly one entry. After the last one,
                // isDone returns true.
                adList.remove(0);

                // The entry's si becomes the unit id for whichever network is chosen below.
                slot.setUnitId(si);
                if ("gdt".equals(id)) {
                    // The app id is set per network from AdUnionTool. TT, KS and noah get an empty
                    // string where GDT and SSP get errorMsg.
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                    // For GDT, slot type 1 selects the template load. For SSP, type 1 selects
                    // loadFeedAd and any other type the express load.
                    if (slot.getSlotType() == 1) {
                        GdtAdManager.loadFeedTemplateAd(slot, listener, FeedWaterfallLoader.this, errorMsg);
                    } else {
                        GdtAdManager.loadFeedInfoFlowAd(slot, listener, FeedWaterfallLoader.this, errorMsg, autoLoad);
                    }
                } else if ("tt".equals(id)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));
                    TtAdLoader.loadInfoFlowAd(slot, listener, FeedWaterfallLoader.this, "", autoLoad);
                } else if ("ks".equals(id)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
                    KsAdBridge.loadFeedAd(slot, listener, FeedWaterfallLoader.this, "", autoLoad);
                } else if ("ssp".equals(id)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("ssp"));
                    if (slot.getSlotType() == 1) {
                        SspAdManager.loadFeedAd(slot, listener, FeedWaterfallLoader.this, errorMsg, autoLoad);
                    } else {
                        SspAdManager.loadExpressFeedAd(slot, listener, FeedWaterfallLoader.this, errorMsg, autoLoad);

                    }
                } else if ("noah".equals(id)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("noah"));
                    NoahAdapter.loadFeedAd(slot, listener, FeedWaterfallLoader.this, "", autoLoad);
                }
            }
        });
    }

    @Override
    public void release() {
        // do nothing
    }

    @Override
    public void loadAd(String id, String si) {
        // This direct path skips the waterfall and passes a null strategy to the loaders.
        if (slot == null || listener == null) {
            return;
        }
        BLogger.d("UAD_FEED_LOG", "信息流广告位 " + slot.getSlotId() + " 用 " + id + " 补余");
        slot.setAdCount(1);
        // __sdk__gdt sets the app id and looks up the unit id. __sdk__ssp looks up only the unit
        // id and leaves the app id as it is.
        if ("__sdk__gdt".equals(id)) {
            slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "gdt"));
            if (slot.getSlotType() == 1) {
                GdtAdManager.loadFeedTemplateAd(slot, listener, null, "");
            } else {
                GdtAdManager.loadFeedInfoFlowAd(slot, listener, null, "", true);
            }
        } else if ("__sdk__ssp".equals(id)) {
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "ssp"));
            if (slot.getSlotType() == 1) {
                SspAdManager.loadFeedAd(slot, listener, null, "", true);
            } else {
                SspAdManager.loadExpressFeedAd(slot, listener, null, "", true);

            }
        } else {
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tt"));
            TtAdLoader.loadInfoFlowAd(slot, listener, null, si, true);
        }
    }
}
