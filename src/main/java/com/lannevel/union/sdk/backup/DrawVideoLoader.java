/*
 * Loads draw-video ads by walking a waterfall list one entry per call. startLoad takes the head of
 * adList, copies that entry's position, valid time and cpm onto the slot, removes it, and then
 * posts a task to the main thread. That task sets the entry's si as the unit id and hands the
 * slot, this strategy and the listener to the GDT, TT or KS loader chosen by the entry's id.
 * isDone turns true once the list is empty or the slot or listener is missing. loadAd is a
 * separate path that loads by an "__sdk__" id, with a unit id looked up from the ad exchange
 * manager.
 */
package com.lannevel.union.sdk.backup;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.adload.GdtAdManager;
import com.lannevel.union.sdk.adload.KsAdBridge;
import com.lannevel.union.sdk.adload.TtAdLoader;

import java.util.List;

public final class DrawVideoLoader implements AdLoadStrategy {
    UnionAdSlot slot;
    boolean autoLoad;

    UnionDrawVideoAd.UnionDrawVideoAdListener listener;
    private List<AdSetting.Data.As.Wf.So> adList;
    private Handler mainHandler;

    public DrawVideoLoader(UnionAdSlot slot, List<AdSetting.Data.As.Wf.So> adList, UnionDrawVideoAd.UnionDrawVideoAdListener listener) {
        this.slot = slot;
        this.listener = listener;
        this.adList = adList;
        // autoLoad starts true, nothing here changes it, and it is handed to every waterfall load.
        autoLoad = true;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public boolean shouldRetry(int errorCode, String errorMessage) {
        // No retry is ever requested, so the only way forward through the waterfall is another
        // startLoad call, which consumes the next entry.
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
        // A missing slot or listener counts as finished, matching the early returns in startLoad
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

        BLogger.d("UAD_LOG", "draw瀑布流串行请求列表长度： " + adList.size());

        // id and si are copied into finals before the head is removed, because the posted Runnable
        // runs later, when the list may already have moved on.
        final String id = adList.get(0).getId();
        final String si = adList.get(0).getSi();
        BLogger.d("UAD_LOG", "瀑布流draw广告位 " + si + " 用 " + id + " 补余");
        slot.setWf_sort(adList.get(0).getPos() + "");
        slot.setWf_switch("1");
        slot.setValid_time(adList.get(0).getVt());
        slot.setCpm(adList.get(0).getCpm());
        // Each call consumes one entry. With three entries, a fourth startLoad returns at the
        // empty check and loads nothing.
        adList.remove(0);

        // The constructor already creates the handler, so this only matters if the field was
        // cleared.
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                slot.setUnitId(si);
                // An id other than gdt, tt or ks loads nothing, yet its entry has already been
                // removed.
                if ("gdt".equals(id)) {
                    GdtAdManager.loadDrawVideoAd(slot, DrawVideoLoader.this, listener, errorMsg, autoLoad);
                } else if ("tt".equals(id)) {
                    TtAdLoader.loadDrawVideoAd(slot, DrawVideoLoader.this, listener, errorMsg, autoLoad);
                } else if ("ks".equals(id)) {
                    // KS receives an empty string in place of errorMsg.
                    KsAdBridge.loadDrawVideoAd(slot, DrawVideoLoader.this, listener, "", autoLoad);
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
        if (slot == null || listener == null) {
            return;
        }
        BLogger.d("UAD_LOG", "draw广告位 " + slot.getSlotId() + " 用 " + id + " 补余");
        // Any id other than __sdk__gdt or __sdk__ks falls through to TT, which is the only branch
        // that receives si.
        if ("__sdk__gdt".equals(id)) {
            slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "gdt"));
            // A null strategy means this direct load is not tied to the waterfall.
            GdtAdManager.loadDrawVideoAd(slot, null, listener, "", true);
        } else if ("__sdk__ks".equals(id)) {
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "ks"));
            KsAdBridge.loadDrawVideoAd(slot, null, listener, "", true);
        } else {
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tt"));
            TtAdLoader.loadDrawVideoAd(slot, null, listener, si, true);
        }
    }
}
