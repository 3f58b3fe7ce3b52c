/*
 * Works through a waterfall list of splash entries, consuming the head entry on each startLoad
 * call. Unlike the interstitial waterfall, the head is read, copied into the shared slot and
 * removed on the calling thread, and only the network request is posted to the main looper, so
 * isDone reflects the removal as soon as startLoad returns. The posted load passes plat, the
 * timeout and this loader itself to one of six network loaders chosen by the entry id. loadAd is a
 * separate single-request path keyed by "__sdk__" names.
 */
package com.lannevel.union.sdk.backup;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.adload.GdtAdManager;
import com.lannevel.union.sdk.adload.KsAdBridge;
import com.lannevel.union.sdk.adload.NoahAdapter;
import com.lannevel.union.sdk.adload.SigmobAdLoader;
import com.lannevel.union.sdk.adload.SspAdManager;
import com.lannevel.union.sdk.adload.TtAdLoader;

import java.util.List;

public final class SplashWaterfallLoader implements AdLoadStrategy {

    /**
     * Shared with the caller and shortened by one on every startLoad that passes the guard.
     */
    private List<AdSetting.Data.As.Wf.So> adSettings;
    UnionAdSlot slot;
    UnionSplashAd.UnionSplashAdListener listener;
    boolean preload;
    long timeout;

    private Handler handler;

    public SplashWaterfallLoader(UnionAdSlot slot, List<AdSetting.Data.As.Wf.So> adSettings, UnionSplashAd.UnionSplashAdListener listener, long timeout) {
        this.slot = slot;
        this.listener = listener;
        this.adSettings = adSettings;
        // Always true here, and forwarded both to every waterfall load and to loadAd's requests.
        this.preload = true;
        this.timeout = timeout;

        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void startLoad(final String plat) {
        // A missing slot or listener, or no entries, returns silently, with no load and no
        // listener callback.
        if (slot == null || listener == null || adSettings == null || adSettings.size() == 0) {
            return;
        }
        BLogger.d("UAD_SPLASH_LOG", "开屏瀑布流串行请求列表长度： " + adSettings.size());

        // Captured before remove(0) because the posted runnable runs after the head entry is gone.
        final String id = adSettings.get(0).getId();
        final String si = adSettings.get(0).getSi();
        BLogger.d("UAD_SPLASH_LOG", "瀑布流开屏广告位 " + slot.getSlotId() + " 用 " + id + " 补余 unitId=" + si);

        // The slot type is not copied here, so the slot keeps the type it already had.
        slot.setAdCount(1);
        slot.setWf_sort(adSettings.get(0).getPos() + "");
        slot.setWf_switch("1");
        slot.setValid_time(adSettings.get(0).getVt());
        slot.setCpm(adSettings.get(0).getCpm());

        // Consume the head of the waterfall list
        adSettings.remove(0);

        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        // The fields above are written before posting, and the unit id and app id are written on
        // the main thread just before the load.
        handler.post(new Runnable() {
            @Override
            public void run() {
                slot.setUnitId(si);
                // Ids match exactly; an id other than the six handled loads nothing, although its
                // entry has already been removed.
                if ("gdt".equals(id)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                    GdtAdManager.loadSplashAd(slot, listener, SplashWaterfallLoader.this,
                            plat, timeout, preload);

                } else if ("tt".equals(id)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));
                    TtAdLoader.loadSplashAdWithListener(slot, listener, SplashWaterfallLoader.this,
                            plat, timeout, preload);
                } else if ("ks".equals(id)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
                    // The ks splash loader is called without the timeout.
                    KsAdBridge.loadSplashAd(slot, listener, SplashWaterfallLoader.this, plat, preload);
                } else if ("noah".equals(id)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("noah"));
                    NoahAdapter.loadSplashAd(slot, listener, SplashWaterfallLoader.this, plat, timeout, preload);
                } else if ("ssp".equals(id)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("ssp"));
                    SspAdManager.loadBaiduSplashAd(slot, listener, SplashWaterfallLoader.this, plat, timeout, preload);
                } else if ("smb".equals(id)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("smb"));
                    SigmobAdLoader.loadSplashAd(slot, listener, SplashWaterfallLoader.this,
                            plat, timeout, preload);
                }
            }
        });
    }

    @Override
    public void loadAd(String adPlat, String result) {
        if (slot != null && listener != null) {
            BLogger.d("UAD_LOG", "开屏广告位 " + slot.getSlotId() + " 用 " + adPlat + " 补余");
            slot.setAdCount(1);

            // Only the gdt branch sets the app id, so ks and the tt fallback keep the slot's
            // current one; unlike the interstitial loader, result is forwarded here.
            if ("__sdk__gdt".equals(adPlat)) {
                slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "gdt"));
                GdtAdManager.loadSplashAd(slot, listener, null, result, timeout, preload);

            } else if ("__sdk__ks".equals(adPlat)) {
                slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "ks"));
                KsAdBridge.loadSplashAd(slot, listener, null, result, preload);

            } else {
                slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tt"));
                TtAdLoader.loadSplashAdWithListener(slot, listener, null, result, timeout, preload);
            }
        }
    }

    @Override
    public boolean isDone() {
        // For example, a list of three entries gives false until the third startLoad call returns,
        // after which this is true.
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
