/*
 * Wraps one loaded ad from one of the networks keyed tt, ks, ssp, gdt or smb behind
 * UnionFullScreenVideoAd, holding the SDK object in the matching field next to the shared AdInfo.
 * Every constructor stamps the load time that isValid and getCacheTime measure from.
 * showFullScreenVideoAd runs on the main thread, picks the first populated field in a fixed order,
 * and either shows that ad through its SDK or hands this wrapper to FeedDialogUtils. The listener
 * classes in this package read and write adInfo, showTime, dislikeCount and the static
 * vivoCloseCount. destroyAds releases only the tt feed, gdt feed and smb splash objects.
 */
package com.lannevel.union.sdk.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.SplashAd;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.adload.GdtAdManager;
import com.lannevel.union.sdk.adload.SspAdManager;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.ui.FeedDialogUtils;
import com.lannevel.union.sdk.utils.UnionRewardAdCountUtils;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.splash.SplashAD;
import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.newInterstitial.WindNewInterstitialAd;

import java.util.HashMap;

public final class FullScreenVideoAdImpl implements UnionFullScreenVideoAd {
    /**
     * Shared by all instances. Each tt constructor resets it to 0, and TtFullScreenListener
     * pre-increments it on each video bar click, finishing the current activity at 2 when the vivo
     * switch is on. The ks, ssp and source constructors leave it unchanged.
     */
    public static int vivoCloseCount;
    /**
     * Set by the show callbacks of the tt full-screen, ks full-screen and tt feed listeners, and
     * subtracted from the close time to get play duration; it stays 0 until one of them runs.
     */
    public long showTime = 0;
    public TTFullScreenVideoAd ttFullScreenAd;
    public TTNativeExpressAd ttFeedAd;
    public KsFeedAd ksFeedAd;
    public KsFullScreenVideoAd ksFullScreenAd;
    public ExpressResponse sspFeedAd;
    public NativeExpressADView gdtFeedAd;
    public SplashAD gdtSplashAd;
    public WindSplashAD smbSplashAd;
    public SplashAd sspSplashAd;
    public KsSplashScreenAd ksSplashAd;
    public UnifiedInterstitialAD gdtInterstitialAd;
    public ExpressInterstitialAd sspInterstitialAd;
    public WindNewInterstitialAd smbInterstitialAd;
    public CSJSplashAd ttSplashAd;
    /**
     * Network key that isValid compares case-sensitively and showFullScreenVideoAd compares
     * case-insensitively to choose which ad field applies.
     */
    public String adSource;
    public boolean adLoaded;
    public FeedDialogUtils.AdRenderListener renderListener;
    public UnionFullScreenAdInteractionListener interactionListener;
    /**
     * Package-private so the listeners in this package read it directly; it may be null, which the
     * getters below turn into defaults.
     */
    AdInfo adInfo;
    /**
     * Set once in each constructor and used as the base for both cache age and expiry.
     */
    private long loadTime = 0;
    /**
     * Bound to the main looper, so the show work posted to it runs on the main thread whichever
     * thread calls show.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Incremented only by FeedDislikeListener.
     */
    int dislikeCount = 0;

    //穿山甲广告
    public FullScreenVideoAdImpl(TTFullScreenVideoAd ttFullScreenVideoAd, AdInfo adInfo) {
        loadTime = System.currentTimeMillis();
        this.adSource = "tt";
        ttFullScreenAd = ttFullScreenVideoAd;
        this.adInfo = adInfo;
        // Resets the shared vivo click counter so that clicks counted for an earlier ad do not
        // carry over to this one.
        vivoCloseCount = 0;
    }
    //穿山甲信息流广告
    public FullScreenVideoAdImpl(TTNativeExpressAd ttNativeExpressAd, AdInfo adInfo) {
        loadTime = System.currentTimeMillis();
        this.adSource = "tt";
        ttFeedAd = ttNativeExpressAd;
        this.adInfo = adInfo;
        vivoCloseCount = 0;
    }

    //快手信息流广告
    public FullScreenVideoAdImpl(KsFeedAd ksFeedAd, AdInfo adInfo) {
        loadTime = System.currentTimeMillis();
        this.adSource = "ks";
        this.ksFeedAd = ksFeedAd;
        this.adInfo = adInfo;
    }

    //快手全屏广告
    public FullScreenVideoAdImpl(KsFullScreenVideoAd ksFullScreenVideoAd, AdInfo adInfo) {
        loadTime = System.currentTimeMillis();
        this.adSource = "ks";
        ksFullScreenAd = ksFullScreenVideoAd;
        this.adInfo = adInfo;
    }

    //百度广告
    public FullScreenVideoAdImpl(ExpressResponse expressResponse, AdInfo adInfo) {
        loadTime = System.currentTimeMillis();
        this.adSource = "ssp";
        sspFeedAd = expressResponse;
        this.adInfo = adInfo;
    }

    //指定来源的广告
    public FullScreenVideoAdImpl(AdInfo adInfo, String adSource) {
        loadTime = System.currentTimeMillis();
        this.adSource = adSource;
        // A null adInfo leaves the field null. This constructor sets no ad object, so one of the
        // public ad fields must be filled before show, or show falls through to reporting a
        // failure.
        if (null != adInfo) {
            this.adInfo = adInfo;
        }
    }

    /**
     * Attaches a new TtFullScreenListener with the given listener on every call, plus a download
     * listener only for download-type ads. A null ad is ignored.
     */
    static void bindTtFullScreenListener(FullScreenVideoAdImpl adImpl, TTFullScreenVideoAd ad,
            UnionFullScreenAdInteractionListener listener) {
        if (ad != null) {
            ad.setFullScreenVideoAdInteractionListener(new TtFullScreenListener(adImpl, listener));
            // 交互类型为 4 时设置下载监听
            if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                ad.setDownloadListener(new TtFullScreenDownloadListener(adImpl));
            }
        }
    }

    /**
     * Binds only for a present, enabled ad. Otherwise it only logs; showFullScreenVideoAd shows
     * only an enabled ad and reports a show failure for one that is no longer enabled.
     */
    static void bindKsFullScreenListener(FullScreenVideoAdImpl adImpl, KsFullScreenVideoAd ad,
            UnionFullScreenAdInteractionListener listener) {
        if (ad != null && ad.isAdEnable()) {
            ad.setFullScreenVideoAdInteractionListener(new KsFullScreenListener(adImpl, listener));
            return;
        }
        BLogger.e("UAD_LOG",
                "\u6682\u2f46\u53ef\u2f64\u5168\u5c4f\u89c6\u9891\u2f34\u544a\uff0c\u8bf7\u7b49\u5f85\u7f13\u5b58\u52a0\u8f7d\u6216\u8005\u91cd\u65b0\u5237\u65b0");
    }


    @Override
    public final AdInfo getAdInfo() {
        return adInfo;
    }

    @Override
    public final UnionFullScreenAdInteractionListener getAdInteractionListener() {
        return interactionListener;
    }

    @Override
    public final String getCacheTime() {
        // Whole seconds since load, truncated toward zero: 65400 ms gives "65".
        return "" + (System.currentTimeMillis() - loadTime) / 1000;
    }

    @Override
    public final String getCpm() {
        // With no ad info the cpm is "0"; otherwise the stored string is returned as it is.
        if (null == adInfo) {
            return "0";
        }
        return adInfo.cpm;
    }


    @Override
    public final String getId() {
        return null != adInfo ? adInfo.id : "";
    }

    @Override
    public final String getWfSort() {
        if (null == adInfo) {
            return "";
        }
        return adInfo.wfSort;
    }

    @Override
    public final boolean isApp() {
        // Missing ad info counts as an app ad.
        if (null != adInfo) {
            return adInfo.isApp;
        }
        return true;
    }

    @Override
    public final boolean isClose() {
        if (null != adInfo) {
            // Only the exact string "1" marks the ad as closable; null ad info gives false.
            return "1".equals(adInfo.closeFlag);
        }
        return false;
    }

    @Override
    public final boolean isValid() {
        // The default lifetime is 10 minutes (600000 ms). A positive validTime replaces it, e.g.
        // 300000 expires after 5 minutes; zero or negative keeps the default.
        long overTime = 600000;
        if (null != adInfo && adInfo.validTime > 0) {
            overTime = adInfo.validTime;
        }
        BLogger.d("UAD_LOG", "isValid time= " + overTime);
        long currentTime = System.currentTimeMillis();
        // An age equal to the limit already counts as expired.
        if ((currentTime - loadTime) >= overTime) {
            return false;
        }
        // Each network's own readiness check applies only when adSource matches and that field is
        // set, and any failing check makes the ad invalid. A source with no check here, such as a
        // tt ad, stays valid until it ages out.
        if ("ssp".equals(adSource) && sspFeedAd != null && !sspFeedAd.isAdAvailable()) {
            return false;
        }
        if ("gdt".equals(adSource) && gdtFeedAd != null && !gdtFeedAd.isValid()) {
            return false;
        }
        if ("gdt".equals(adSource) && gdtSplashAd != null && !gdtSplashAd.isValid()) {
            return false;
        }
        if ("smb".equals(adSource) && smbSplashAd != null && !smbSplashAd.isReady()) {
            return false;
        }
        if ("ssp".equals(adSource) && sspSplashAd != null && !sspSplashAd.isReady()) {
            return false;
        }
        if ("ks".equals(adSource) && ksSplashAd != null && !ksSplashAd.isAdEnable()) {
            return false;
        }
        if ("ks".equals(adSource) && ksFullScreenAd != null && !ksFullScreenAd.isAdEnable()) {
            return false;
        }
        if ("gdt".equals(adSource) && gdtInterstitialAd != null && !gdtInterstitialAd.isValid()) {
            return false;
        }
        if ("ssp".equals(adSource) && sspInterstitialAd != null && !sspInterstitialAd.isReady()) {
            return false;
        }
        if ("smb".equals(adSource) && smbInterstitialAd != null && !smbInterstitialAd.isReady()) {
            return false;
        }
        return true;
    }

    @Override
    public final void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    @Override
    public final void setUnionFullScreenAdInteractionListener(UnionFullScreenAdInteractionListener listener) {
        interactionListener = listener;
    }

    @Override
    public final void showFullScreenVideoAd(final Activity activity) {
        BLogger.d("UAD_FULL_LOG", "showFullScreenVideoAd this.adSource " + adSource);
        // The branch is chosen inside the posted task, so fields and listeners set after this call
        // but before the task runs are still seen.
        mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                if (adInfo != null) {
                    // Cache age is written into adInfo and the counter is bumped before any branch
                    // is chosen, so both happen even when nothing can be shown and a failure is
                    // reported.
                    adInfo.cacheTime = getCacheTime();
                }
                UnionRewardAdCountUtils.addRewardAdCount();
                // Branches are tried in order: full-screen and interstitial objects first, then
                // feed objects through the feed dialog, then splash objects through the splash
                // dialog. The first match wins, so a wrapper with two fields set shows only the
                // earlier one.
                if ("tt".equalsIgnoreCase(adSource) && ttFullScreenAd != null) {
                    bindTtFullScreenListener(FullScreenVideoAdImpl.this, ttFullScreenAd, interactionListener);
                    // The listener is bound just before showing, so it carries the interaction
                    // listener that is current at show time.
                    ttFullScreenAd.showFullScreenVideoAd(activity);
                }
                else if ("gdt".equalsIgnoreCase(adSource) && gdtInterstitialAd != null) {
                    GdtAdManager.showInterstitialAd(gdtInterstitialAd, activity);
                }
                else if ("ks".equalsIgnoreCase(adSource) && ksFullScreenAd != null && ksFullScreenAd.isAdEnable()) {
                    bindKsFullScreenListener(FullScreenVideoAdImpl.this, ksFullScreenAd, interactionListener);
                    ksFullScreenAd.showFullScreenVideoAd(activity, null);
                }
                else if ("ssp".equalsIgnoreCase(adSource) && sspInterstitialAd != null) {
                    SspAdManager.showInterstitial(sspInterstitialAd, adInfo, activity);
                }
                else if ("smb".equalsIgnoreCase(adSource) && adInfo != null && smbInterstitialAd != null) {
                    try {
                        if (smbInterstitialAd != null && smbInterstitialAd.isReady()) {
                            BLogger.d("UAD_LOG", "Sigmob full show...");
                            HashMap<String, String> map = new HashMap<>();
                            // The slot id is converted to a string for the scene_id entry.
                            map.put("scene_id", String.valueOf(adInfo.slotId));
                            map.put("scene_desc", "全屏");
                            smbInterstitialAd.show(map);
                        } else {
                            BLogger.d("UAD_LOG", "Sigmob showFullScreenVideoAd:" + adInfo.id);
                            AdEventReporter.reportShowFail(adInfo, "smb");
                        }
                    } catch (Exception e) {
                        // An exception thrown by show is reported as an smb show failure and
                        // logged, instead of escaping the posted task.
                        AdEventReporter.reportShowFail(adInfo, "smb");
                        BLogger.d("UAD_LOG", "Sigmob full error:" + e.getMessage());
                        e.printStackTrace();
                    }
                }
                else if ("tt".equalsIgnoreCase(adSource) && ttFeedAd != null) {
                    // The same dialog call serves all four feed types; it receives the whole
                    // wrapper and the current interaction listener.
                    FeedDialogUtils.showFeedDialog(activity, FullScreenVideoAdImpl.this, interactionListener);
                }
                else if ("gdt".equalsIgnoreCase(adSource) && gdtFeedAd != null) {
                    FeedDialogUtils.showFeedDialog(activity, FullScreenVideoAdImpl.this, interactionListener);
                }
                else if ("ks".equalsIgnoreCase(adSource) && ksFeedAd != null) {
                    FeedDialogUtils.showFeedDialog(activity, FullScreenVideoAdImpl.this, interactionListener);
                }
                else if ("ssp".equalsIgnoreCase(adSource) && sspFeedAd != null) {
                    FeedDialogUtils.showFeedDialog(activity, FullScreenVideoAdImpl.this, interactionListener);
                }
                else if ("tt".equalsIgnoreCase(adSource) && ttSplashAd != null) {
                    // The same splash dialog call serves all five splash types, again passing the
                    // whole wrapper.
                    FeedDialogUtils.showSplashFullDialog(activity, FullScreenVideoAdImpl.this, interactionListener);
                }
                else if ("gdt".equalsIgnoreCase(adSource) && gdtSplashAd != null) {
                    FeedDialogUtils.showSplashFullDialog(activity, FullScreenVideoAdImpl.this, interactionListener);
                }
                else if ("ks".equalsIgnoreCase(adSource) && ksSplashAd != null) {
                    FeedDialogUtils.showSplashFullDialog(activity, FullScreenVideoAdImpl.this, interactionListener);
                }
                else if ("ssp".equalsIgnoreCase(adSource) && sspSplashAd != null) {
                    FeedDialogUtils.showSplashFullDialog(activity, FullScreenVideoAdImpl.this, interactionListener);
                }
                else if ("smb".equalsIgnoreCase(adSource) && smbSplashAd != null) {
                    FeedDialogUtils.showSplashFullDialog(activity, FullScreenVideoAdImpl.this, interactionListener);
                }
                else {
                    // Reached when adSource matches no populated field, including a null adSource;
                    // the failure is tagged with adSource as given.
                    AdEventReporter.reportShowFail(adInfo, adSource);
                }
            }
        });
    }

    @Override
    public final String source() {
        return adSource;
    }

    // 释放广告资源
    public final void destroyAds() {
        // Only these three objects are released; the fields keep their references after this call
        // and the other ad objects are left alone.
        if (null != ttFeedAd) {
            ttFeedAd.destroy();
        }
        if (null != gdtFeedAd) {
            gdtFeedAd.destroy();
        }
        if (null != smbSplashAd) {
            smbSplashAd.destroy();
        }
    }

}
