/*
 * Drives the GDT ad SDK for the union layer: it starts the SDK, loads banner, feed, interstitial,
 * splash, draw, reward and full-screen ads, shows them, and sends bidding win and loss notices.
 * Each loader checks the slot, reports a request, builds a GDT ad object with an anonymous
 * listener and starts the load. That listener fills an AdInfo from the slot, reports load events
 * and passes a wrapper to the caller's listener, or on failure to an AdLoadStrategy or
 * AdRequestConfig.adInfo fallback. Static state is shared across all calls: the start flags,
 * lastAdShowTime, the pending install map, nativeUnifiedAd and a main-thread Handler.
 */
package com.lannevel.union.sdk.adload;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.base.AdConstant;
import com.lannevel.adx.sdk.base.GlobalConfig;
import com.lannevel.adx.sdk.entity.BiddingReportData;
import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.hz.AdShowMonitor;
import com.lannevel.union.sdk.banner.AdInfo;
import com.lannevel.union.sdk.banner.AdRequestConfig;
import com.lannevel.union.sdk.banner.AdRequestHolder;
import com.lannevel.union.sdk.banner.BannerAdImpl;
import com.lannevel.union.sdk.banner.FeedAdWrapper;
import com.lannevel.union.sdk.banner.FullScreenVideoAdImpl;
import com.lannevel.union.sdk.banner.RewardVideoAdCallback;
import com.lannevel.union.sdk.banner.SspInteractionAd;
import com.lannevel.union.sdk.banner.UnionDrawVideoAdImpl;
import com.lannevel.union.sdk.banner.UnionSplashAdImpl;
import com.lannevel.union.sdk.backup.AdLoadStrategy;
import com.lannevel.union.sdk.bidding.AdCacheHelper;
import com.lannevel.union.sdk.bidding.AdCacheStore;
import com.lannevel.union.sdk.bidding.AdErrorReporter;
import com.lannevel.union.sdk.bidding.AdPreloader;
import com.lannevel.union.sdk.bidding.AdRewardChecker;
import com.lannevel.union.sdk.bidding.BiddingDataHelper;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.ui.FeedDialogUtils;
import com.lannevel.union.sdk.utils.ExtraParamsUtils;
import com.lannevel.union.sdk.utils.SoftKeyboardUtil;
import com.lannevel.union.sdk.utils.UIUtils;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.lannevel.union.sdk.utils.ViewUtils;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.ads.splash.SplashADZoomOutListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Every member is static, and the anonymous listeners read and write the static fields below, so
 * all loads and shows in the process share one copy of the timing, install and start state.
 */
public final class GdtAdManager {

    /**
     * App id of the last start that succeeded; written only in onStartSuccess and read again by
     * loadRewardVideoAd when it builds the server-side verification custom data.
     */
    private static String currentAppId;
    /**
     * Becomes true only on a successful start; a failed or thrown start leaves it as it was, so a
     * later initSdk call with a non-empty id tries again.
     */
    private static boolean sdkStarted = false;

    /**
     * Applies the privacy settings on every call, even when appId is empty, and only then decides
     * whether to start. The outcome is reported through AdEventReporter.reportSdkInit with 1 for
     * success or 0 with the exception message, using "" when the message is null.
     */
    public static void initSdk(final Context context, final String appId) {
        try {
            // The forbid flag is read through the AdTool chain; a throw anywhere in this block
            // skips the start and lands in the catch, which reports a failed init.
            boolean isForbid = AdTool.getAdTool().getAdxManager().isForbidPerm();
            GlobalSetting.setEnableCollectAppInstallStatus(!isForbid);
            // Every key gets the same value, the inverse of isForbid, so isForbid true turns off
            // all seven flags as well as install-status collection; one map is built and passed to
            // both privacy settings below.
            Map<String, Boolean> info = new HashMap<>();
            info.put("mac_address", !isForbid);
            info.put("android_id", !isForbid);
            info.put("device_id", !isForbid);
            info.put("hieib", !isForbid);
            info.put("cell_id", !isForbid);
            info.put("mipaddr", !isForbid);
            info.put("wipaddr", !isForbid);
            GlobalSetting.setAgreeReadPrivacyInfo(info);
            // Both settings calls come before initWithoutStart so the SDK already holds them when
            // it starts.
            GlobalSetting.setConvOptimizeInfo(info);

            // Starts the SDK for a non-empty app id in two cases: no start has succeeded yet, or the
            // app id differs from the one that last started successfully. For example, after "A"
            // has started, calling with "A" or "" again does nothing, while calling with "B"
            // starts again.
            if (!TextUtils.isEmpty(appId) && (!sdkStarted || (!TextUtils.isEmpty(currentAppId) && !currentAppId.equals(appId)))) {
                // initWithoutStart must run before start; the start result arrives later through
                // the listener, so sdkStarted and currentAppId change only once onStartSuccess
                // runs.
                GDTAdSdk.initWithoutStart(context, appId);
                GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
                    @Override
                    public void onStartSuccess() {
                        // Recording the started id lets the check above skip later calls with the
                        // same id and restart only for a different non-empty one.
                        sdkStarted = true;
                        currentAppId = appId;
                        BLogger.d("UAD_LOG", "广点通SDK初始化成功 isForbid:" + isForbid, true);
                        // The success report carries 1 and an empty message; the failure paths
                        // below carry 0 and the exception text.
                        AdEventReporter.reportSdkInit("gdt", 1, "");
                    }

                    @Override
                    public void onStartFailed(Exception e) {
                        // The start flags stay untouched here, so the next initSdk call with a
                        // non-empty id repeats the start.
                        AdEventReporter.reportSdkInit("gdt", 0, e.getMessage() == null ? "" : e.getMessage());
                        BLogger.e("UAD_LOG", "广点通SDK初始化失败", true);
                    }
                });
            }
        } catch (Exception exception) {
            // Synchronous failures, such as a throw from the AdTool chain or from the settings
            // calls, are reported the same way as an asynchronous start failure and the stack
            // trace is printed.
            AdEventReporter.reportSdkInit("gdt", 0, exception.getMessage() == null ? "" : exception.getMessage());
            BLogger.e("UAD_LOG", "广点通SDK初始化失败", true);
            exception.printStackTrace();
        }
    }

    /**
     * Loads one GDT banner. When a strategy is given and not yet done, a no-fill hands over
     * to its next source and the listener hears nothing. The listener gets onError only when there
     * is no strategy or the strategy has finished. isBidding only suppresses the cached report at
     * load.
     */
    public static void loadBannerAd(final UnionAdSlot adSlot, final UnionBannerAd.UnionBannerAdListener listener, final AdLoadStrategy strategy, final String scene, final boolean isBidding) {
        // A null slot fails at once with 60001; because adSlot is null on this path the ternary
        // below always reports slot id 0.
        if (adSlot == null) {
            if (listener != null) {
                listener.onError(60001, "请求GDT banner广告错误");
            }
            AdEventReporter.reportLoadError(adSlot == null ? 0 : adSlot.getSlotId(), "gdt", 60001, "");
            BLogger.e("UAD_BANNER_LOG", "请求GDT banner广告错误 60001", true);
            return;
        }
        BLogger.d("UAD_BANNER_LOG", "请求GDT模板 banner广告 adCount = " + adSlot.getAdCount() + " unitId="+adSlot.getUnitId());
        // The request is reported before the view is built, so each call yields one request report
        // however the load ends.
        AdEventReporter.reportRequest(adSlot, "gdt");

        // The wrapper is created first so the listener can capture it; its gdtBannerView is
        // assigned only after the view's constructor returns, and the callbacks reach the view
        // through the wrapper.
        final BannerAdImpl bannerAd = new BannerAdImpl(adSlot);
        // 创建BannerView
        UnifiedBannerView bv = new UnifiedBannerView(
                UnionActivityUtils.getInstance().getCurrentNotAdActivity(),
                adSlot.getUnitId(),
                new UnifiedBannerADListener() {
                    // Stays null until onADReceive fills it; the show, close and click reports
                    // receive whatever it holds at the moment they run.
                    private AdInfo bannerInfo;
                    // Whichever way the failure goes, the 60007 load error is reported afterwards
                    // with the GDT code and message joined as "code:msg".
                    @Override
                    public void onNoAD(AdError adError) {
                        BLogger.d("UAD_BANNER_LOG", "请求GDT模板 banner广告失败 msg = " + adError.getErrorMsg() + "  code =" + adError.getErrorCode() + " hashCode:" + hashCode());
                        if (strategy != null && !strategy.isDone()) {
                            strategy.startLoad("gdt");
                        } else if (listener != null) {
                            listener.onError(adError.getErrorCode(), adError.getErrorMsg());
                        }
                        AdEventReporter.reportLoadError(adSlot, "gdt", 60007, adError.getErrorCode() + ":" + adError.getErrorMsg());
                        BLogger.e("UAD_BANNER_LOG", "请求GDT模板 banner广告失败 " + adError.getErrorCode() + " : " + adError.getErrorMsg());
                    }

                    // Builds the AdInfo from the view now held by the wrapper and fills it from
                    // the slot as it stands at receive time, then reports the load and, outside
                    // bidding, the cache before delivering.
                    @Override
                    public void onADReceive() {
                        bannerInfo = AdInfo.create(adSlot.getSlotId(), adSlot.getUnitId(), bannerAd.gdtBannerView);
                        bannerInfo.posId = scene;
                        bannerInfo.appInfo = adSlot.getAppInfo();
                        bannerInfo.webInfo = adSlot.getWebInfo();
                        bannerInfo.source = "gdt";
                        try {
                            // With wf_switch "2" the price comes from the view's own eCPM; any
                            // other value uses the slot's configured cpm string. Example: an eCPM
                            // of 1234 gives 1234 / 100f = 12.34, formatted as "12.34".
                            if ("2".equals(adSlot.getWf_switch())) {
                                bannerInfo.ecpm = bannerAd.gdtBannerView.getECPM();
                                bannerInfo.ecpmLevel = bannerAd.gdtBannerView.getECPMLevel();
                                String cpm = String.format("%.2f", bannerAd.gdtBannerView.getECPM() / 100f);
                                // String.format uses the default locale, which can write "12,34";
                                // replacing the comma keeps the string parseable by
                                // Double.parseDouble in the bidding methods below.
                                bannerInfo.cpm = cpm.replace(",", ".");
                                BLogger.e("UAD_BANNER_LOG", "gdt bd cpm=" + cpm+" unitId="+adSlot.getUnitId());
                            } else {
                                bannerInfo.cpm = adSlot.getCpm();
                            }
                        } catch (Exception e) {
                            // A failure while reading the price leaves cpm as AdInfo.create set it
                            // and the load still carries on to the reports and the listener.
                            BLogger.e("UAD_BANNER_LOG", "gdt setCpm error:" + e.getMessage());
                        }
                        bannerInfo.wfSwitch = adSlot.getWf_switch();
                        bannerInfo.wfSort = adSlot.getWf_sort();
                        bannerInfo.validTime = adSlot.getValid_time();
                        // fetchCost is the time since the slot's start fetch time, e.g. 1,500 ms;
                        // it goes only into the loaded report and is reset to 0 right after, so
                        // later reports built from this AdInfo carry 0.
                        bannerInfo.fetchCost = System.currentTimeMillis() - adSlot.getStartFetchTime();
                        bannerInfo.reqCount = adSlot.getReq_count();
                        bannerInfo.rtyCount = adSlot.getRty_cn();
                        bannerInfo.isForce = adSlot.isIs_force();
                        AdEventReporter.reportAdLoaded(bannerInfo);
                        bannerInfo.fetchCost = 0;
                        if (!isBidding) {
                            AdEventReporter.reportAdCached(bannerInfo);
                        }
                        // Without a listener the ad is still reported as loaded but never
                        // delivered, and setAdInfo is skipped, so the wrapper keeps no AdInfo.
                        if (listener != null) {
                            bannerAd.setAdInfo(bannerInfo);
                            List<UnionBannerAd> bannerAds = new ArrayList<>();
                            bannerAds.add(bannerAd);
                            listener.onLoad(bannerAds);
                            BLogger.d("UAD_BANNER_LOG", "请求GDT banner广告成功 cpm=" + bannerAd.getAdInfo().cpm+" unitId="+bannerAd.getAdInfo().unitId + " wf_switch=" + bannerAd.getAdInfo().wfSwitch);
                        }
                    }

                    // Besides forwarding the show to the app's interaction listener, every
                    // exposure asks AdCacheStore to preload the banner waterfall for the same
                    // slot.
                    @Override
                    public void onADExposure() {
                        if (bannerAd != null && bannerAd.getInteractionListener() != null) {
                            bannerAd.getInteractionListener().onAdShow();
                        }
                        AdEventReporter.reportShow(bannerInfo);
                        AdCacheStore.getInstance().preloadBannerWf(adSlot);
                    }

                    // The close is reported before the app listener hears it, so the report runs
                    // even if the app listener throws.
                    @Override
                    public void onADClosed() {
                        AdEventReporter.reportClose(bannerInfo);
                        if (bannerAd != null && bannerAd.getInteractionListener() != null) {
                            bannerAd.getInteractionListener().onAdClose();
                        }
                    }

                    // Banner clicks are reported on every call; this listener has no one-time
                    // click report or install tracking.
                    @Override
                    public void onADClicked() {
                        AdEventReporter.reportClick(bannerInfo);
                        if (bannerAd != null && bannerAd.getInteractionListener() != null) {
                            bannerAd.getInteractionListener().onAdClick();
                        }
                    }

                    // Leaving the application is neither reported nor forwarded.
                    @Override
                    public void onADLeftApplication() {

                    }
                });

        // The wrapper must hold the view before loadAD, since onADReceive reads gdtBannerView
        // through bannerAd to build the AdInfo and price.
        bannerAd.gdtBannerView = bv;
        bv.setRefresh(0);
        // loadAD starts the request; its result reaches the listener above, which delivers at most
        // one banner per call.
        bv.loadAD();
    }

    /**
     * Loads self-rendered native ads into FeedAdWrapper objects, one per returned item, and
     * delivers them together in one onLoad call. Unlike the express loader it takes no isBidding
     * flag: the load error is always reported and no cached report or price lookup happens here.
     */
    public static void loadFeedTemplateAd(final UnionAdSlot adSlot, final UnionFeedAd.UnionFeedAdListener listener, final AdLoadStrategy strategy, final String scene) {
        if (adSlot == null) {
            if (listener != null) {
                listener.onError(60001, "请求GDT信息流广告错误");
            }
            AdEventReporter.reportLoadError(adSlot == null ? 0 : adSlot.getSlotId(), "gdt", 60001, "");
            BLogger.e("UAD_LOG", "请求GDT信息流广告错误 60001", true);
            return;
        }
        BLogger.d("UAD_LOG", "请求GDT信息流广告 adCount = " + adSlot.getAdCount());
        float expressViewWidth = adSlot.getExpressViewWidth() == 0 ? 0 : adSlot.getExpressViewWidth();
        // The request is reported before the shared NativeUnifiedAD is replaced below.
        AdEventReporter.reportRequest(adSlot, "gdt");
        // The new NativeUnifiedAD goes into the shared static field, replacing whatever a previous
        // feed or draw load left there.
        nativeUnifiedAd = new NativeUnifiedAD(UnionActivityUtils.getInstance().getCurrentNotAdActivity(),
                adSlot.getUnitId(),
                new NativeADUnifiedListener() {
                    // A no-fill is reported twice: once through AdErrorReporter with GDT's raw
                    // code and message, and once as the 60007 load error below.
                    @Override
                    public void onNoAD(AdError adError) {
                        BLogger.d("UAD_FEED_LOG_DWF", adSlot.getSlotId() + " gdt onNoAD:" + adError.getErrorCode() + " msg:" + adError.getErrorMsg());
                        AdErrorReporter.reportAdError(adSlot, adError.getErrorCode(), adError.getErrorMsg(), "gdt");
                        if (strategy != null && !strategy.isDone()) {
                            strategy.startLoad("gdt");
                        } else if (listener != null) {
                            listener.onError(adError.getErrorCode(), adError.getErrorMsg());
                        }
                        AdEventReporter.reportLoadError(adSlot, "gdt", 60007, adError.getErrorCode() + ":" + adError.getErrorMsg());
                        BLogger.e("UAD_LOG", "请求GDT信息流广告失败 " + adError.getErrorCode() + " : " + adError.getErrorMsg());
                    }

                    @Override
                    public void onADLoaded(List<NativeUnifiedADData> list) {
                        // An empty list goes straight to listener.onError with code -1 and is
                        // reported as 60008. Unlike onNoAD, it never hands over to strategy.
                        if (list == null || list.size() == 0) {
                            if (listener != null) {
                                listener.onError(-1, "请求GDT信息流广告无返回数据");
                            }
                            // The empty-list report uses the slot id overload with 60008 and an
                            // empty message.
                            AdEventReporter.reportLoadError(adSlot.getSlotId(), "gdt", 60008, "");
                            BLogger.e("UAD_LOG", "请求GDT信息流广告无返回数据");
                            return;
                        }
                        BLogger.d("GDTHelper", "list.size()" + list.size());
                        List<UnionFeedAd> nativeADDataList = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            // Each AdInfo is created from its own item, while all fields come from
                            // the same slot, so every item in one batch shares the scene, app, web
                            // and size info.
                            final AdInfo nativeInfo = AdInfo.create(adSlot.getSlotId(), adSlot.getUnitId(), list.get(i));
                            nativeInfo.posId = scene;
                            nativeInfo.appInfo = adSlot.getAppInfo();
                            nativeInfo.webInfo = adSlot.getWebInfo();
                            nativeInfo.template = adSlot.getTemplate();
                            nativeInfo.expressViewWidth = adSlot.getExpressViewWidth();
                            nativeInfo.expressViewHeight = adSlot.getExpressViewHeight();
                            nativeInfo.rtyCount = adSlot.getRty_cn();

                            // The wrapper takes both the GDT item and its AdInfo at construction,
                            // so no setAdInfo call is needed afterwards.
                            FeedAdWrapper feedAd = new FeedAdWrapper(list.get(i), nativeInfo);
                            // Without a listener the wrappers are still built and reported as
                            // loaded, but the list stays empty and is never delivered.
                            if (listener != null) {
                                nativeADDataList.add(feedAd);
                            }
                            AdEventReporter.reportAdLoaded(nativeInfo);
                            BLogger.d("UAD_LOG", "请求GDT信息流广告成功 " + feedAd.toString());
                        }

                        // All items are delivered together after the loop, so the listener sees
                        // the whole batch in one call.
                        if (listener != null) {
                            listener.onLoad(nativeADDataList);
                        }
                    }
                });
        // loadData asks for adSlot.getAdCount() ads; the number of wrappers delivered follows the
        // size of the list GDT returns.
        nativeUnifiedAd.loadData(adSlot.getAdCount());
    }

    //Feed模板广告
    public static void loadFeedInfoFlowAd(final UnionAdSlot adSlot, final UnionFeedAd.UnionFeedAdListener listener, final AdLoadStrategy strategy, final String scene, final boolean isBidding) {
        // Express feed loader that requests one view and wraps each returned one. The listener's
        // feedAd and feedInfo fields hold the last wrapped view, and the render, exposure and
        // click callbacks work on those fields. isBidding suppresses the 60007 load error and the
        // cached report at exposure.
        if (adSlot == null) {
            if (listener != null) {
                listener.onError(60001, "请求GDT信息流广告错误");
            }
            AdEventReporter.reportLoadError(adSlot == null ? 0 : adSlot.getSlotId(), "gdt", 60001, "");
            BLogger.e("UAD_FEED_LOG", "请求GDT信息流广告错误 60001", true);
            return;
        }
        BLogger.d("UAD_FEED_LOG", "请求GDT模板信息流广告 adCount = " + adSlot.getAdCount());
        // A width of 0 falls back to 300 here, while the self-rendered loader keeps 0; e.g. width
        // 0 with the full-width flag off gives an ADSize width of 300.
        float expressViewWidth = adSlot.getExpressViewWidth() == 0 ? 300 : adSlot.getExpressViewWidth();

        AdEventReporter.reportRequest(adSlot, "gdt");

        // The global AdConstant flags override the slot: full width gives MATCH_PARENT and auto
        // height WRAP_CONTENT, otherwise the slot values are cast to int, so 320.7 becomes 320.
        int adWidth = AdConstant.isAdFullWidth ? ViewGroup.LayoutParams.MATCH_PARENT : (int) expressViewWidth;
        int adHeight = AdConstant.isAdAutoHeight ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) adSlot.getExpressViewHeight();

        ADSize adSize = new ADSize(adWidth, adHeight);
        NativeExpressAD adManager = new NativeExpressAD(UnionActivityUtils.getInstance().getCurrentNotAdActivity(),
                adSize,
                adSlot.getUnitId(),
                new NativeExpressAD.NativeExpressADListener() {
                    // Set in onADLoaded and read by every later callback; clickCounted limits the
                    // one-time click report and install tracking to the first qualifying click on
                    // this listener.
                    private FeedAdWrapper feedAd;
                    private AdInfo feedInfo;
                    private boolean clickCounted;

                    // The AdErrorReporter call runs in every case, even in bidding, while the
                    // 60007 load error below is skipped when isBidding is true.
                    @Override
                    public void onNoAD(AdError adError) {
                        BLogger.d("UAD_FEED_LOG", "请求GDT模板信息流广告失败 msg = " + adError.getErrorMsg() + "  code =" + adError.getErrorCode());
                        AdErrorReporter.reportAdError(adSlot, adError.getErrorCode(), adError.getErrorMsg(), "gdt");
                        if (strategy != null && !strategy.isDone()) {
                            strategy.startLoad("gdt");
                        } else if (listener != null) {
                            listener.onError(adError.getErrorCode(), adError.getErrorMsg());
                        }
                        if (!isBidding) {
                            AdEventReporter.reportLoadError(adSlot, "gdt", 60007, adError.getErrorCode() + ":" + adError.getErrorMsg());
                        }
                        BLogger.e("UAD_FEED_LOG", "请求GDT模板信息流广告失败 " + adError.getErrorCode() + " : " + adError.getErrorMsg());
                    }

                    // Builds one wrapper and AdInfo per view, reports each as loaded and delivers
                    // the list; the cached report is left to onADExposure.
                    @Override
                    public void onADLoaded(List<NativeExpressADView> list) {
                        if (list == null || list.size() == 0) {
                            // Unlike the self-rendered feed, an empty list here is treated like a
                            // no-fill and hands over to strategy when it is not done.
                            if (strategy != null && !strategy.isDone()) {
                                strategy.startLoad("gdt");
                            } else if (listener != null) {
                                listener.onError(-1, "请求GDT模板信息流广告无返回数据");
                            }
                            // The empty-list report with 60008 is sent whether or not bidding is
                            // on.
                            AdEventReporter.reportLoadError(adSlot.getSlotId(), "gdt", 60008, "");
                            BLogger.e("UAD_FEED_LOG", "请求GDT模板信息流广告无返回数据");
                            return;
                        }
                        BLogger.d("UAD_FEED_LOG", "gdt fetchExpressFeedAd onADLoaded list.size:" + list.size());

                        // The list is filled only when a listener exists, yet every view is still
                        // wrapped and reported as loaded.
                        List<UnionFeedAd> nativeADDataList = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            // The wrapper is built before the AdInfo because the price is read
                            // through feedAd.getGdtExpressFeedAd().
                            feedAd = new FeedAdWrapper(list.get(i));
                            feedInfo = AdInfo.create(adSlot.getSlotId(), adSlot.getUnitId(), list.get(i), false);
                            feedInfo.posId = scene;
                            feedInfo.appInfo = adSlot.getAppInfo();
                            feedInfo.webInfo = adSlot.getWebInfo();
                            feedInfo.template = adSlot.getTemplate();
                            feedInfo.expressViewWidth = adSlot.getExpressViewWidth();
                            feedInfo.expressViewHeight = adSlot.getExpressViewHeight();
                            try {
                                // Same price rule as the banner: wf_switch "2" takes the view's
                                // eCPM divided by 100 with the comma replaced, e.g. 850 gives
                                // "8.50"; otherwise the slot cpm is used.
                                if ("2".equals(adSlot.getWf_switch())) {
                                    feedInfo.ecpm = feedAd.getGdtExpressFeedAd().getECPM();
                                    feedInfo.ecpmLevel = feedAd.getGdtExpressFeedAd().getECPMLevel();
                                    String cpm = String.format("%.2f", feedAd.getGdtExpressFeedAd().getECPM() / 100f);
                                    cpm = cpm.replace(",", ".");
                                    feedInfo.cpm = cpm;
                                } else {
                                    feedInfo.cpm = adSlot.getCpm();
                                }
                            } catch (Exception e) {
                                BLogger.e("UAD_FEED_LOG", "feedAd gdt cpm error:" + e.getMessage());
                            }
                            // These waterfall fields are set outside the try, so a price failure
                            // does not leave them empty.
                            feedInfo.wfSwitch = adSlot.getWf_switch();
                            feedInfo.wfSort = adSlot.getWf_sort();
                            feedInfo.validTime = adSlot.getValid_time();
                            feedInfo.rtyCount = adSlot.getRty_cn();
                            // setAdInfo runs only when there is a listener, so without one the
                            // wrapper never gets its AdInfo.
                            if (listener != null) {
                                feedAd.setAdInfo(feedInfo);
                                nativeADDataList.add(feedAd);
                            }
                            AdEventReporter.reportAdLoaded(feedInfo);
                            BLogger.d("UAD_FEED_LOG", "请求GDT模板信息流广告成功 " + feedAd.toString());
                        }

                        // The views reach the listener in one call after all of them are reported
                        // as loaded.
                        if (listener != null) {
                            listener.onLoad(nativeADDataList);
                        }
                    }

                    // Rebinds feedInfo to the rendered view and recomputes the same slot fields
                    // and price as onADLoaded; it relies on feedAd and feedInfo already having
                    // been set there.
                    @Override
                    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                        BLogger.d("UAD_FEED_LOG", "广点通模板信息流广告onRenderSuccess");
                        // bindView returns the AdInfo that replaces the listener's field, so the
                        // exposure and click callbacks that follow use the bound one.
                        feedInfo = AdInfo.bindView(feedInfo, nativeExpressADView);
                        feedInfo.posId = scene;
                        feedInfo.appInfo = adSlot.getAppInfo();
                        feedInfo.webInfo = adSlot.getWebInfo();
                        feedInfo.template = adSlot.getTemplate();
                        feedInfo.expressViewWidth = adSlot.getExpressViewWidth();
                        feedInfo.expressViewHeight = adSlot.getExpressViewHeight();
                        try {
                            if ("2".equals(adSlot.getWf_switch())) {
                                feedInfo.ecpm = feedAd.getGdtExpressFeedAd().getECPM();
                                feedInfo.ecpmLevel = feedAd.getGdtExpressFeedAd().getECPMLevel();
                                String cpm = String.format("%.2f", feedAd.getGdtExpressFeedAd().getECPM() / 100f);
                                cpm = cpm.replace(",", ".");
                                feedInfo.cpm = cpm;
                            } else {
                                feedInfo.cpm = adSlot.getCpm();
                            }
                        } catch (Exception e) {
                            BLogger.e("UAD_FEED_LOG", "feedAd gdt的cpm error:" + e.getMessage());
                        }
                        feedInfo.wfSwitch = adSlot.getWf_switch();
                        feedInfo.wfSort = adSlot.getWf_sort();
                        feedInfo.validTime = adSlot.getValid_time();
                    }

                    // A render failure is neither reported nor forwarded to the app.
                    @Override
                    public void onRenderFail(NativeExpressADView nativeExpressADView) {

                    }

                    // The cached report is sent at show time here, not at load as in the banner,
                    // and only outside bidding; after the show report the feed waterfall for the
                    // slot is preloaded.
                    @Override
                    public void onADExposure(NativeExpressADView nativeExpressADView) {
                        BLogger.d("UAD_FEED_LOG", "广点通模板信息流广告展示");
                        if (feedAd != null && feedAd.getInteractionListener() != null) {
                            feedAd.getInteractionListener().onAdShow(nativeExpressADView);
                        }
                        // source is set to "gdt" before the cached and show reports so both carry
                        // it.
                        if (feedInfo != null) {
                            feedInfo.source = "gdt";
                        }
                        if (!isBidding) {
                            AdEventReporter.reportAdCached(feedInfo);
                        }
                        AdEventReporter.reportShow(feedInfo);
                        AdCacheStore.getInstance().preloadFeedWf(adSlot);
                    }

                    // Each click is reported and forwarded; the one-time report and install
                    // tracking need clickReport on the AdInfo and run only for the first such
                    // click.
                    @Override
                    public void onADClicked(NativeExpressADView nativeExpressADView) {
                        BLogger.d("UAD_FEED_LOG", "广点通模板信息流广告点击");
                        if (feedAd != null && feedAd.getInteractionListener() != null) {
                            feedAd.getInteractionListener().onAdClick(nativeExpressADView);
                        }
                        AdEventReporter.reportClick(feedInfo);
                        if (feedInfo != null && feedInfo.clickReport && !clickCounted) {
                            AdEventReporter.reportClickOnce(feedInfo);
                            addInstallListener(feedInfo.packageName, feedInfo);
                            clickCounted = true;
                        }
                    }

                    // Closing dismisses the feed dialog and forwards to the dislike callback as a
                    // selection with 1, an empty string and true.
                    @Override
                    public void onADClosed(NativeExpressADView nativeExpressADView) {
                        BLogger.d("UAD_FEED_LOG", "广点通模板信息流广告onADClosed");
                        FeedDialogUtils.dismissFeedDialog();
                        if (feedAd != null && feedAd.getDislikeCallback() != null) {
                            // The dislike callback is read from the last wrapper built, so it
                            // fires only if the app set one on it.
                            feedAd.getDislikeCallback().onSelected(1, "", true);
                        }
                    }

                    @Override
                    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                    }
                });
        // Video options go in before loadAD so they apply to this request: autoplay policy 0 and
        // muted playback.
        adManager.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(0)
                .setAutoPlayMuted(true)
                .build());
        // loadAD(1) asks for one view.
        adManager.loadAD(1);
    }

    //插屏广告
    public static void loadInterstitialAd(final UnionAdSlot adSlot, final UnionInteractionAd.UnionInteractionAdListener listener, final AdLoadStrategy strategy, final String scene, final boolean isBuff) {

        // Loads an interstitial into an SspInteractionAd and delivers it in onRenderSuccess, not
        // onADReceive, so the listener gets the ad only after rendering. isBuff only silences the
        // load-error reports and the cached report.
        if (adSlot == null) {
            if (listener != null) {
                listener.onError(60001, "请求GDT插屏1.0广告错误");
            }
            // The ternary always reports slot id 0 here because adSlot is null on this path.
            if (!isBuff) {
                AdEventReporter.reportLoadError(adSlot == null ? 0 : adSlot.getSlotId(), "gdt", 60001, "");
            }
            BLogger.e("UAD_LOG", "请求GDT插屏1.0广告错误 60001");
            return;
        }
        // Requests are reported even when isBuff is true, unlike the load errors.
        AdEventReporter.reportRequest(adSlot, "gdt");

        // Created before the GDT object so the listener can capture it; setUnifiedInterstitialAD
        // attaches the GDT object afterwards, and onRenderSuccess reads the price through it.
        final UnionInteractionAd interactionAd = new SspInteractionAd("gdt");

        // The listener takes the current non-ad activity when the interstitial is constructed.
        final UnifiedInterstitialAD iad = new UnifiedInterstitialAD(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), adSlot.getUnitId(), new UnifiedInterstitialADListener() {
            // clickCounted limits the one-time click report and install tracking to the first
            // qualifying click.
            private boolean clickCounted;
            boolean closed = false;

            @Override
            public void onADReceive() {
            }

            // On a no-fill the load error is reported first, then the strategy or the listener is
            // told.
            @Override
            public void onNoAD(AdError adError) {
                // Wrapped in try so no exception from the reports, the strategy or the listener
                // escapes into the GDT callback.
                try {
                    BLogger.e("UAD_LOG", "请求GDT插屏1.0广告失败 " + adError.getErrorCode() + " : " + adError.getErrorMsg() + " isBuff:" + isBuff + " unitId=" + adSlot.getUnitId());
                    if (!isBuff) {
                        AdEventReporter.reportLoadError(adSlot, "gdt", 60007, adError.getErrorCode() + ":" + adError.getErrorMsg());
                    }
                    if (strategy != null && !strategy.isDone()) {
                        strategy.startLoad("gdt");
                    } else if (listener != null) {
                        listener.onError(adError.getErrorCode(), adError.getErrorMsg());
                    }
                } catch (Exception e) {
                    //do not to crash for gdt
                }
            }

            // Writes the shared static lastAdShowTime, which onADClosed subtracts to get the play
            // duration; any other ad that opens in between overwrites it.
            @Override
            public void onADOpened() {
                lastAdShowTime = System.currentTimeMillis();
                if (interactionAd.getInteractionListener() != null) {
                    interactionAd.getInteractionListener().onAdShow(null);
                }
            }

            // Exposure sends the show report, while onADOpened forwards the show to the app
            // listener.
            @Override
            public void onADExposure() {
                AdEventReporter.reportShow(interactionAd.getAdInfo());
            }

            // Every click is reported and forwarded with a null view; the one-time report depends
            // on clickReport in the AdInfo set at render time.
            @Override
            public void onADClicked() {
                if (interactionAd.getInteractionListener() != null) {
                    interactionAd.getInteractionListener().onAdClick(null);
                }
                AdEventReporter.reportClick(interactionAd.getAdInfo());
                if (interactionAd.getAdInfo() != null && interactionAd.getAdInfo().clickReport && !clickCounted) {
                    AdEventReporter.reportClickOnce(interactionAd.getAdInfo());
                    addInstallListener(interactionAd.getAdInfo().packageName, interactionAd.getAdInfo());
                    clickCounted = true;
                }
            }

            @Override
            public void onADLeftApplication() {
            }

            // Tells the app first, then reports duration and close and preloads the interstitial
            // waterfall for the slot; an exception skips whatever step remains.
            @Override
            public void onADClosed() {
                try {
                    if (interactionAd.getInteractionListener() != null) {
                        interactionAd.getInteractionListener().onAdClose();
                    }
                    // Play duration is the time since the last open anywhere: opened at 10,000 ms
                    // and closed at 25,500 ms gives 15,500.
                    long costTime = System.currentTimeMillis() - lastAdShowTime;
                    AdEventReporter.reportPlayDuration(interactionAd.getAdInfo(), costTime);
                    AdEventReporter.reportClose(interactionAd.getAdInfo());
                    AdCacheStore.getInstance().preloadInteractionAdWf(adSlot);
                } catch (Exception e) {

                }
            }

            // Delivery happens here: the AdInfo is built, attached to the wrapper, reported as
            // loaded and, outside buff mode, as cached, then passed to the listener in a one-item
            // list.
            @Override
            public void onRenderSuccess() {
                BLogger.e("UAD_LOG", "unifiedInterstitialAD onRenderSuccess", true);
                // getUnifiedInterstitialAD returns the object attached after construction, so it
                // is set by the time rendering succeeds.
                AdInfo nativeInfo = AdInfo.create(adSlot.getSlotId(), adSlot.getUnitId(), interactionAd.getUnifiedInterstitialAD(), false);
                nativeInfo.posId = scene;
                nativeInfo.appInfo = adSlot.getAppInfo();
                nativeInfo.webInfo = adSlot.getWebInfo();
                nativeInfo.screenType = adSlot.getScreenType();
                nativeInfo.template = adSlot.getTemplate();
                nativeInfo.expressViewWidth = adSlot.getExpressViewWidth();
                nativeInfo.expressViewHeight = adSlot.getExpressViewHeight();
                try {
                    if ("2".equals(adSlot.getWf_switch())) {
                        nativeInfo.ecpm = interactionAd.getUnifiedInterstitialAD().getECPM();
                        nativeInfo.ecpmLevel = interactionAd.getUnifiedInterstitialAD().getECPMLevel();
                        String cpm = String.format("%.2f", interactionAd.getUnifiedInterstitialAD().getECPM() / 100f);
                        cpm = cpm.replace(",", ".");
                        nativeInfo.cpm = cpm;
                    } else {
                        nativeInfo.cpm = adSlot.getCpm();
                    }
                } catch (Exception e) {

                }
                nativeInfo.wfSwitch = adSlot.getWf_switch();
                nativeInfo.wfSort = adSlot.getWf_sort();
                nativeInfo.validTime = adSlot.getValid_time();
                nativeInfo.rtyCount = adSlot.getRty_cn();
                nativeInfo.fetchCost = System.currentTimeMillis() - adSlot.getStartFetchTime();
                // The AdInfo is attached before the reports and onLoad so the app receives a
                // filled wrapper and the click and show reports find it.
                interactionAd.setAdInfo(nativeInfo);
                AdEventReporter.reportAdLoaded(nativeInfo);
                // fetchCost is cleared after the loaded report, so the cached report and any later
                // report carry 0.
                nativeInfo.fetchCost = 0;
                if (!isBuff) {
                    AdEventReporter.reportAdCached(nativeInfo);
                }
                // Without a listener the ad is reported but never delivered.
                if (listener != null) {
                    List<UnionInteractionAd> nativeADDataList = new ArrayList<>();
                    nativeADDataList.add(interactionAd);
                    listener.onLoad(nativeADDataList);
                }
                BLogger.d("UAD_LOG", "请求GDT插屏1.0广告成功");
            }

            // A render failure reaches only the app's interaction listener, with a null view, an
            // empty message and 0; neither the load listener nor the strategy is told.
            @Override
            public void onRenderFail() {
                if (interactionAd.getInteractionListener() != null) {
                    interactionAd.getInteractionListener().onRenderFail(null, "", 0);
                }
            }

            // Video caching is not reported or forwarded.
            @Override
            public void onVideoCached() {
            }
        });
        // The GDT object must be attached before loadAD, since onRenderSuccess reads it back from
        // the wrapper.
        interactionAd.setUnifiedInterstitialAD(iad);
        // The video option is set before loadAD so it applies to this load.
        iad.setVideoOption(new VideoOption.Builder()
                .setAutoPlayMuted(false).build()); // 视频自动播放时不静音
        // loadAD starts the request whose outcome arrives in onNoAD or onRenderSuccess.
        iad.loadAD();
    }

    //开屏广告
    public static void loadSplashAd(final UnionAdSlot adspot, final UnionSplashAd.UnionSplashAdListener splashListener, final AdLoadStrategy strategy, final String scene, final long timeout, final boolean isBuff) {
        // Works on adspot.clone(); if adspot is null or clone throws, the exception is swallowed,
        // adSlot stays null and the error path below runs.
        UnionAdSlot adSlot = null;
        try {
            adSlot = adspot.clone();
        } catch (Exception e) {

        }
        // On this path the slot id reported is always 0 and the failure report is not gated by
        // isBuff.
        if (adSlot == null) {
            if (splashListener != null) {
                splashListener.onError(60001, "请求GDT开屏广告错误");
            }
            AdEventReporter.reportLoadError(adSlot == null ? 0 : adSlot.getSlotId(), "gdt", 60001, "");
            BLogger.e("UAD_LOG", "请求GDT开屏广告错误 60001", true);
            return;
        }
        // The request report uses the cloned slot, like every later report in this method.
        AdEventReporter.reportRequest(adSlot, "gdt");
        BLogger.d("UAD_LOG", "请求GDT开屏广告 unitId=" + adSlot.getUnitId() + " timeout=" + timeout);
        // The wrapper is created before the SplashAD so the listener can capture it; setSplashAd
        // attaches the SplashAD after construction.
        final UnionSplashAd splashAd = new UnionSplashAdImpl("gdt");
        // A final copy is needed because the anonymous listener can capture only effectively final
        // locals and adSlot is reassigned above.
        final UnionAdSlot loadedSlot = adSlot;
        // The last constructor argument is the timeout narrowed to int; e.g. 3000 stays 3000.
        SplashAD splashAd1 = new SplashAD(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), adSlot.getUnitId(), new SplashADZoomOutListener() {
            private long startTime = System.currentTimeMillis();
            private boolean clickCounted;
            // isBuff only suppresses the load error report; the strategy or the listener is still
            // told, and the listener's message carries GDT's text after a fixed prefix.
            @Override
            public void onNoAD(AdError adError) {
                if (!isBuff) {
                    AdEventReporter.reportLoadError(loadedSlot, "gdt", 60007, adError.getErrorCode() + ":" + adError.getErrorMsg());
                }
                BLogger.e("UAD_LOG", "请求GDT开屏广告失败 " + adError.getErrorCode() + " : " + adError.getErrorMsg(), true);
                if (strategy != null && !strategy.isDone()) {
                    strategy.startLoad("gdt");
                } else if (splashListener != null) {
                    splashListener.onError(adError.getErrorCode(), "请求GDT开屏广告失败 " + adError.getErrorMsg());
                }
            }

            // Reached through fetchAdOnly, so nothing is shown yet; the AdInfo gets its price and
            // slot fields, is reported as loaded and the wrapper goes to onLoad. No cached report
            // is sent from this loader.
            @Override
            public void onADLoaded(long l) {
                // getSplashAD returns the object attached by setSplashAd, which runs before
                // fetchAdOnly.
                AdInfo nativeInfo = AdInfo.create(loadedSlot.getSlotId(), loadedSlot.getUnitId(), splashAd.getSplashAD());
                nativeInfo.posId = scene;
                try {
                    if ("2".equals(loadedSlot.getWf_switch())) {
                        nativeInfo.ecpm = splashAd.getSplashAD().getECPM();
                        nativeInfo.ecpmLevel = splashAd.getSplashAD().getECPMLevel();
                        String cpm = String.format("%.2f", splashAd.getSplashAD().getECPM() / 100f);
                        cpm = cpm.replace(",", ".");
                        nativeInfo.cpm = cpm;
                    } else {
                        nativeInfo.cpm = loadedSlot.getCpm();
                    }
                } catch (Exception e) {

                }
                nativeInfo.wfSort = loadedSlot.getWf_sort();
                nativeInfo.wfSwitch = loadedSlot.getWf_switch();
                nativeInfo.appInfo = loadedSlot.getAppInfo();
                nativeInfo.webInfo = loadedSlot.getWebInfo();
                // unitId is set from the slot explicitly after the AdInfo is created from the same
                // unit id.
                nativeInfo.unitId = loadedSlot.getUnitId();
                nativeInfo.validTime = loadedSlot.getValid_time();
                nativeInfo.fetchCost = System.currentTimeMillis() - loadedSlot.getStartFetchTime();
                // The AdInfo is attached before the loaded report and onLoad so the show, close
                // and click reports find it later.
                splashAd.setAdInfo(nativeInfo);
                AdEventReporter.reportAdLoaded(nativeInfo);
                nativeInfo.fetchCost = 0;
                // Without a listener the ad is reported as loaded but never delivered.
                if (splashListener != null) {
                    splashListener.onLoad(splashAd);
                }
                BLogger.d("UAD_LOG", ("2".equals(nativeInfo.wfSwitch) ? "请求GDT bidding开屏广告成功 cpm=" : "请求GDT开屏广告成功 cpm=") + nativeInfo.cpm);
            }

            // Exposure only reports the show; the app hears the show through onADPresent.
            @Override
            public void onADExposure() {
                AdEventReporter.reportShow(splashAd.getAdInfo());
            }

            @Override
            public void onADTick(long millisUntilFinished) {

            }

            // Dismissal reports the close and tells the app the ad time is over; this listener
            // forwards no separate close.
            @Override
            public void onADDismissed() {
                AdEventReporter.reportClose(splashAd.getAdInfo());
                if (splashAd.getInteractionListener() != null) {
                    splashAd.getInteractionListener().onAdTimeOver();
                }
            }

            // Presentation is forwarded to the app as a show with a null view and is not reported.
            @Override
            public void onADPresent() {
                if (splashAd.getInteractionListener() != null) {
                    splashAd.getInteractionListener().onAdShow(null);
                }
            }

            // Every click is reported and forwarded; the one-time report and install tracking run
            // only for the first click whose AdInfo has clickReport set.
            @Override
            public void onADClicked() {
                if (splashAd.getInteractionListener() != null) {
                    splashAd.getInteractionListener().onAdClick(null);
                }
                AdEventReporter.reportClick(splashAd.getAdInfo());
                if (splashAd.getAdInfo() != null && splashAd.getAdInfo().clickReport && !clickCounted) {
                    AdEventReporter.reportClickOnce(splashAd.getAdInfo());
                    addInstallListener(splashAd.getAdInfo().packageName, splashAd.getAdInfo());
                    clickCounted = true;
                }
            }


            @Override
            public void onZoomOutPlayFinish() {
            }

            // The GDT SDK asks whether zoom-out is supported; the app listener answers, and
            // without one the answer is false.
            @Override
            public boolean isSupportZoomOut() {
                if (splashListener != null) {
                    return splashListener.isSupportZoomOut();
                }
                return false;
            }

            // Zoom-out is logged and forwarded to the app listener when there is one.
            @Override
            public void onZoomOut() {
                BLogger.d("UAD_LOG", "onZoomOut");
                if (splashListener != null) {
                    splashListener.onZoomOut();
                }
            }
        }, (int) timeout);
        // The wrapper must hold the SplashAD before fetchAdOnly starts, since onADLoaded and the
        // bidding notices read it back through getSplashAD.
        splashAd.setSplashAd(splashAd1);
        // fetchAdOnly loads without showing; showSplashAd or showSplashAdWithCallback display it
        // later.
        splashAd1.fetchAdOnly();
    }

    /**
     * Shared by the self-rendered feed loader and the draw loader; each load replaces it, so it
     * holds only the most recent NativeUnifiedAD.
     */
    private static NativeUnifiedAD nativeUnifiedAd;

    /**
     * Loads self-rendered draw videos into UnionDrawVideoAdImpl wrappers. A no-fill and an empty
     * list both call strategy.startLoad when the strategy is not done; isBuff only suppresses the
     * load-error reports. The price always comes from the slot cpm, whatever wf_switch holds.
     */
    public static void loadDrawVideoAd(final UnionAdSlot adSlot, final AdLoadStrategy strategy, final UnionDrawVideoAd.UnionDrawVideoAdListener listener, final String scene, final boolean isBuff) {
        if (adSlot == null) {
            if (listener != null) {
                listener.onError(60001, "请求GDT draw广告错误");
            }
            AdEventReporter.reportLoadError(adSlot == null ? 0 : adSlot.getSlotId(), "gdt", 60001, "");
            BLogger.e("UAD_LOG", "请求GDT draw广告错误 60001", true);
            return;
        }

        BLogger.d("UAD_LOG", "请求GDT draw广告 adCount = " + adSlot.getAdCount());

        AdEventReporter.reportRequest(adSlot, "gdt");
        // The shared static field is overwritten here as in loadFeedTemplateAd.
        nativeUnifiedAd = new NativeUnifiedAD(UnionActivityUtils.getInstance().getCurrentNotAdActivity(),
                adSlot.getUnitId(),
                new NativeADUnifiedListener() {
                    // The strategy or listener is told before the 60007 load error is reported,
                    // and the report is skipped when isBuff is true.
                    @Override
                    public void onNoAD(AdError adError) {
                        if (strategy != null && !strategy.isDone()) {
                            strategy.startLoad("gdt");
                        } else if (listener != null) {
                            listener.onError(adError.getErrorCode(), adError.getErrorMsg());
                        }
                        if (!isBuff) {
                            AdEventReporter.reportLoadError(adSlot, "gdt", 60007, adError.getErrorCode() + ":" + adError.getErrorMsg());
                        }

                        BLogger.e("UAD_LOG", "请求GDT信息流广告失败 " + adError.getErrorCode() + " : " + adError.getErrorMsg());
                    }

                    // Each item becomes a wrapper with its own AdInfo; all are reported as loaded
                    // and delivered in one call.
                    @Override
                    public void onADLoaded(List<NativeUnifiedADData> list) {
                        // Unlike the self-rendered feed loader, an empty list here goes to the
                        // strategy when it is not done.
                        if (list == null || list.size() == 0) {
                            if (strategy != null && !strategy.isDone()) {
                                strategy.startLoad("gdt");
                            } else if (listener != null) {
                                listener.onError(-1, "请求GDT draw广告无返回数据");
                            }
                            // The 60008 report is skipped in buff mode, like the no-fill report.
                            if (!isBuff) {
                                AdEventReporter.reportLoadError(adSlot.getSlotId(), "gdt", 60008, "");
                            }

                            BLogger.e("UAD_LOG", "请求GDT draw广告无返回数据");
                            return;
                        }
                        BLogger.d("GDTHelper", "list.size()" + list.size());
                        List<UnionDrawVideoAd> nativeADDataList = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            // createUnified builds the AdInfo from the item; size, screen type,
                            // template and waterfall fields then come from the slot.
                            AdInfo nativeInfo = AdInfo.createUnified(adSlot.getSlotId(), adSlot.getUnitId(), list.get(i));
                            nativeInfo.posId = scene;
                            nativeInfo.appInfo = adSlot.getAppInfo();
                            nativeInfo.webInfo = adSlot.getWebInfo();
                            nativeInfo.expressViewWidth = adSlot.getExpressViewWidth();
                            nativeInfo.expressViewHeight = adSlot.getExpressViewHeight();
                            nativeInfo.screenType = adSlot.getScreenType();
                            nativeInfo.template = adSlot.getTemplate();
                            nativeInfo.expressViewWidth = adSlot.getExpressViewWidth();
                            nativeInfo.expressViewHeight = adSlot.getExpressViewHeight();
                            // No eCPM is read here, so bidding code sees the slot's configured cpm
                            // for draw ads.
                            nativeInfo.cpm = adSlot.getCpm();
                            nativeInfo.wfSwitch = adSlot.getWf_switch();
                            nativeInfo.wfSort = adSlot.getWf_sort();
                            nativeInfo.validTime = adSlot.getValid_time();
                            // fetchCost covers the time since the slot's start fetch time and is
                            // cleared after the loaded report below.
                            nativeInfo.fetchCost = System.currentTimeMillis() - adSlot.getStartFetchTime();

                            // The wrapper also receives the slot's scene and the slot itself,
                            // beside the item and its AdInfo.
                            UnionDrawVideoAdImpl drawVideoAd = new UnionDrawVideoAdImpl(list.get(i), nativeInfo, adSlot.getScene(), adSlot);
                            nativeADDataList.add(drawVideoAd);
                            AdEventReporter.reportAdLoaded(nativeInfo);
                            nativeInfo.fetchCost = 0;
                            BLogger.d("UAD_LOG", "请求GDT信息流广告成功 " + drawVideoAd.toString());
                        }

                        // Every wrapper is built and reported even without a listener; only the
                        // final delivery needs one.
                        if (listener != null) {
                            listener.onLoad(nativeADDataList);
                        }
                    }
                });
        // loadData asks for adSlot.getAdCount() ads on the shared NativeUnifiedAD just created.
        nativeUnifiedAd.loadData(adSlot.getAdCount());
    }

    /**
     * Loads one express feed view as a full-screen video wrapper. Results go to config.adInfo when
     * it is set, otherwise to config.fullScreenListener. rewardEnabled suppresses the load-error
     * and cached reports and turns on the duplicate-material check.
     */
    public static void loadFullScreenFeedAd(final UnionAdSlot adSlot, final AdRequestConfig config) {
        // A null config returns at once with no report and no callback.
        if (config == null) {
            return;
        }
        if (adSlot == null) {
            if (config.fullScreenListener != null) {
                config.fullScreenListener.onError(60001, "请求GDT全屏信息流广告错误");
            }
            // The null-slot report is skipped when rewardEnabled is true, and the slot id reported
            // is always 0 here.
            if (!config.rewardEnabled) {
                AdEventReporter.reportLoadError(adSlot == null ? 0 : adSlot.getSlotId(), "gdt", 60001, "");
            }
            BLogger.e("UAD_LOG", "请求GDT全屏信息流广告错误 60001", true);
            return;
        }

        // The request report takes rewardEnabled as an extra argument.
        AdEventReporter.reportRequest(adSlot,"gdt", config.rewardEnabled);

        // The wrapper starts with no ad; gdtFeedAd is filled in onADLoaded.
        final FullScreenVideoAdImpl fullScreenAd = new FullScreenVideoAdImpl(null, "gdt");
        // A width of 0 falls back to the screen width in dp from the app context; the AdConstant
        // flags then override it as in the express feed loader.
        final float expressViewWidth = adSlot.getExpressViewWidth() == 0 ? UIUtils.getScreenWidthDp(AdUnionTool.getAdTool().getContext()) : adSlot.getExpressViewWidth();
        int adWidth = AdConstant.isAdFullWidth ? ViewGroup.LayoutParams.MATCH_PARENT : (int) expressViewWidth;
        int adHeight = AdConstant.isAdAutoHeight ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) adSlot.getExpressViewHeight();
        BLogger.d("UAD_FEED_LOG", "请求gdt信息流广告 unitId = " + adSlot.getUnitId() + " expressViewWidth=" + expressViewWidth);
        // 创建广告位
        ADSize adSize = new ADSize(adWidth, adHeight);
        // The listener below captures fullScreenAd and config, and its clicked field limits the
        // one-time click report.
        NativeExpressAD nativeExpressAD = new NativeExpressAD(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), adSize,
                adSlot.getUnitId(), new NativeExpressAD.NativeExpressADListener() {
            private boolean clicked;
            @Override
            public void onADLoaded(List<NativeExpressADView> ads) {
                if(config == null){
                    return;
                }
                // With config.adInfo set, shouldRetry runs first and only a false result calls
                // startLoad; when it returns true nothing more happens here. The listener gets the
                // error only when adInfo is null.
                if (ads == null || ads.size() == 0) {
                    if (config.adInfo != null) {
                        if (!config.adInfo.shouldRetry(-1, "请求GDT模板信息流广告无返回数据")) {
                            config.adInfo.startLoad("gdt");
                        }
                    } else if (config.fullScreenListener != null) {
                        config.fullScreenListener.onError(-1, "请求GDT模板信息流广告无返回数据");
                    }
                    AdEventReporter.reportLoadError(adSlot.getSlotId(), "gdt", 60008, "");
                    BLogger.e("UAD_FEED_LOG", "请求GDT模板信息流广告无返回数据");
                    return;
                }

                // Only the first view is used; the true argument selects a variant of
                // AdInfo.create.
                AdInfo nativeInfo = AdInfo.create(adSlot.getSlotId(), adSlot.getUnitId(), ads.get(0), true);
                nativeInfo.posId = config.posId;
                nativeInfo.appInfo = adSlot.getAppInfo();
                nativeInfo.webInfo = adSlot.getWebInfo();
                try {
                    if ("2".equals(adSlot.getWf_switch())) {
                        nativeInfo.ecpm = ads.get(0).getECPM();
                        nativeInfo.ecpmLevel = ads.get(0).getECPMLevel();
                        String cpm = String.format("%.2f", ads.get(0).getECPM() / 100f);
                        cpm = cpm.replace(",", ".");
                        nativeInfo.cpm = cpm;
                    } else {
                        nativeInfo.cpm = adSlot.getCpm();
                    }
                } catch (Exception e) {

                }
                nativeInfo.validTime = adSlot.getValid_time();
                nativeInfo.wfSwitch = adSlot.getWf_switch();
                nativeInfo.wfSort = adSlot.getWf_sort();
                // biddingFlag is set to "1" for every ad this loader delivers.
                nativeInfo.biddingFlag = "1";
                nativeInfo.adOnlineStatus = adSlot.getAd_online_staus();
                nativeInfo.fetchCost = System.currentTimeMillis() - adSlot.getStartFetchTime();
                nativeInfo.reqCount = adSlot.getReq_count();
                nativeInfo.rtyCount = adSlot.getRty_cn();
                nativeInfo.isForce = adSlot.isIs_force();
                fullScreenAd.setAdInfo(nativeInfo);
                // gdtFeedAd is assigned before the duplicate check, which inspects it, and before
                // any bidding notice reads it.
                fullScreenAd.gdtFeedAd = ads.get(0);
                boolean duplicated = AdRewardChecker.isDuplicateMaterial(adSlot.getSlotId(), fullScreenAd.gdtFeedAd);
                // A duplicate blocks delivery only when rewardEnabled is true; it is reported and
                // the load moves on through adInfo, and without adInfo the request ends with no
                // callback.
                if (config.rewardEnabled && duplicated) {
                    BLogger.d("UAD_FEED_LOG", "请求GDT信息流视频广告成功、存在相同的物料，不做缓存");
                    AdEventReporter.reportDuplicate(nativeInfo);
                    if (config.adInfo != null) {
                        if (!config.adInfo.shouldRetry(60007, "请求GDT信息流视频广告成功、存在相同的物料，不做缓存")) {
                            config.adInfo.startLoad("gdt");
                        }
                    }
                    return;
                }
                // fetchCost goes into the loaded report and is then cleared.
                AdEventReporter.reportAdLoaded(nativeInfo);
                nativeInfo.fetchCost = 0;
                if (!config.rewardEnabled) {
                    AdEventReporter.reportAdCached(nativeInfo);
                }
                BLogger.d("UAD_FEED_LOG", "请求gdt信息流视频广告成功:" + nativeInfo.cpm);
                // A holder gets onResponse only when rewardEnabled is true; otherwise the listener
                // gets onLoad, even if rewardEnabled is true but adInfo is null.
                if (config.adInfo != null && config.rewardEnabled) {
                    config.adInfo.onResponse(fullScreenAd);
                } else if (config.fullScreenListener != null) {
                    config.fullScreenListener.onLoad(fullScreenAd);
                }
            }

            // Render results are forwarded to the wrapper's renderListener only when one has been
            // set on it.
            @Override
            public void onRenderSuccess(NativeExpressADView ad) {
                BLogger.d("UAD_FEED_LOG", "广点通模板信息流广告onRenderSuccess");
                if (fullScreenAd.renderListener != null) {
                    fullScreenAd.renderListener.onRenderSuccess();
                }
            }

            // A render failure is passed on with the text "gdt onRenderFail" and is not reported
            // as a load error.
            @Override
            public void onRenderFail(NativeExpressADView ad) {
                BLogger.d("UAD_FEED_LOG", "广点通模板信息流广告onRenderFail");
                if (fullScreenAd.renderListener != null) {
                    fullScreenAd.renderListener.onRenderFail("gdt onRenderFail");
                }
            }

            // showTime records the exposure moment on the wrapper; outside rewardEnabled the
            // cached report is sent at exposure, then the show report runs and the package name
            // goes to AdShowMonitor.
            @Override
            public void onADExposure(NativeExpressADView ad) {
                BLogger.d("UAD_FEED_LOG", "广点通模板信息流广告展示");
                fullScreenAd.showTime = System.currentTimeMillis();
                if (fullScreenAd.getAdInfo() != null) {
                    fullScreenAd.getAdInfo().source = "gdt";
                }
                if (!config.rewardEnabled) {
                    AdEventReporter.reportAdCached(fullScreenAd.getAdInfo());
                }
                AdEventReporter.reportShow(fullScreenAd.getAdInfo());
                if (fullScreenAd.getAdInfo() != null) {
                    AdShowMonitor.monitorShow(fullScreenAd.getAdInfo().packageName);
                }
                if (fullScreenAd != null && fullScreenAd.getAdInteractionListener() != null) {
                    fullScreenAd.getAdInteractionListener().onAdShow();
                }

            }

            // Clicks reach the app as a video bar click; the one-time report and install tracking
            // run for the first click whose AdInfo has clickReport.
            @Override
            public void onADClicked(NativeExpressADView ad) {
                BLogger.d("UAD_FEED_LOG", "广点通模板信息流广告点击");
                if (fullScreenAd.getAdInteractionListener() != null) {
                    fullScreenAd.getAdInteractionListener().onAdVideoBarClick();
                }
                AdEventReporter.reportClick(fullScreenAd.getAdInfo());
                if (fullScreenAd.getAdInfo() != null && fullScreenAd.getAdInfo().clickReport && !clicked) {
                    AdEventReporter.reportClickOnce(fullScreenAd.getAdInfo());
                    addInstallListener(fullScreenAd.getAdInfo().packageName, fullScreenAd.getAdInfo());
                    clicked = true;
                }

            }

            // Closing only dismisses the feed dialog; no close report or app callback is sent from
            // here.
            @Override
            public void onADClosed(NativeExpressADView ad) {
                BLogger.d("UAD_FEED_LOG", "广点通模板信息流广告onADClosed");
                FeedDialogUtils.dismissFeedDialog();
            }

            @Override
            public void onADLeftApplication(NativeExpressADView ad) {
                BLogger.d("UAD_FEED_LOG", "广点通模板信息流广告onADLeftApplication");
            }


            // Reports the 60007 load error only outside rewardEnabled, then follows the same
            // adInfo or listener order as the empty-list case with GDT's own code; any exception
            // is swallowed.
            @Override
            public void onNoAD(AdError error) {
                try {
                    BLogger.e("UAD_FEED_LOG", "请求GDT模板信息流广告失败 msg" + error.getErrorCode() + " : " + error.getErrorMsg() + " isBuff:" + config.rewardEnabled, !config.rewardEnabled);
                    if (!config.rewardEnabled) {
                        AdEventReporter.reportLoadError(adSlot, "gdt", 60007, error.getErrorCode() + ":" + error.getErrorMsg());
                    }
                    if (config.adInfo != null) {
                        if (!config.adInfo.shouldRetry(error.getErrorCode(), error.getErrorMsg())) {
                            config.adInfo.startLoad("gdt");
                        }
                    } else if (config.fullScreenListener != null) {
                        config.fullScreenListener.onError(error.getErrorCode(), error.getErrorMsg());
                    }
                } catch (Exception e) {

                }
            }
        });

        nativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayMuted(false)

                .build());
        // loadAD(1) asks for one view, matching the use of only ads.get(0) above.
        nativeExpressAD.loadAD(1);
    }

    /**
     * Shows the interstitial full screen on the given activity; a null ad is reported as a show
     * failure with no AdInfo.
     */
    public static void showInterstitialAd(UnifiedInterstitialAD interstitialAD, Activity activity) {
        if (interstitialAD != null) {
            interstitialAD.showFullScreenAD(activity);
        } else {
            AdEventReporter.reportShowFail((AdInfo) null, "gdt");
        }
    }

    /**
     * Set on open by the interstitial, reward and full-screen interstitial listeners and read on
     * their close to work out play duration; one value serves all of them.
     */
    private static long lastAdShowTime = 0;

    /**
     * A valid ad shows at once; an invalid one is shown once after 1000 ms on the main thread with
     * any exception swallowed, and no second validity check is made. A null ad is reported as a
     * show failure with the given AdInfo.
     */
    public static void showInterstitialAdDelayed(final UnifiedInterstitialAD unifiedInterstitialAD, AdInfo interstitialInfo, final Activity activity) {
        if (unifiedInterstitialAD != null) {
            if (unifiedInterstitialAD.isValid()) {
                BLogger.e("UAD_LOG", "unifiedInterstitialAD.isValid()", true);
                unifiedInterstitialAD.show(activity);
            } else {
                // Posting on mainHandler makes the delayed show run on the UI thread.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            BLogger.e("UAD_LOG", "unifiedInterstitialAD.is not Valid()", true);
                            unifiedInterstitialAD.show(activity);
                        } catch (Exception e) {
                            //do not to crash for gdt
                        }
                    }
                }, 1000);
            }
        } else {
            AdEventReporter.reportShowFail(interstitialInfo, "gdt");
        }
    }

    /**
     * Shows only when the ad exists and reports itself valid; otherwise a show failure is reported
     * without AdInfo.
     */
    public static void showSplashAd(ViewGroup viewGroup, final SplashAD splashAD) {
        if (splashAD == null || !splashAD.isValid()) {
            AdEventReporter.reportShowFail((AdInfo) null, "gdt");
        } else {
            splashAD.showFullScreenAd(viewGroup);
        }
    }

    /**
     * Unlike showSplashAd it checks only for null, not isValid, and reports a failure with the
     * given AdInfo.
     */
    public static void showSplashAdWithCallback(final ViewGroup splashAdContainer, final SplashAD splashAD, final AdInfo hzAdLoadInfo) {
        if (splashAD != null) {
            splashAD.showAd(splashAdContainer);
        } else {
            AdEventReporter.reportShowFail(hzAdLoadInfo, "gdt");
        }
    }

    /**
     * Calls showAD first, then sends an ad_no_show event carrying source, validity, eCPM and
     * network name if the ad reports itself invalid; a null ad is reported as a show failure.
     */
    public static void showRewardVideoAd(RewardVideoAD rewardVideoAD, AdInfo adInfo) {
        if (rewardVideoAD != null) {
            BLogger.d("UAD_LOG", "rewardVideoAD.showAD()");
            rewardVideoAD.showAD();//进行激励视频播放。
            // Inside this branch rewardVideoAD is non-null, so the validity check alone decides
            // whether the event is sent.
            if (rewardVideoAD == null || !rewardVideoAD.isValid()) {
                final Map<String, String> params = new HashMap<>();
                params.put("source", "gdt");
                params.put("isValid", rewardVideoAD.isValid() + "");
                params.put("ecpm", rewardVideoAD.getECPM() + "");
                params.put("adNetWorkName", rewardVideoAD.getAdNetWorkName() + "");
                ReportHandler.onEvent("ad_no_show", params);
            }

        } else {
            BLogger.e("UAD_LOG", "noShowRewardVideoAd2");
            AdEventReporter.reportShowFail(adInfo, "gdt");
        }
    }

    /**
     * Maps a package name to the AdInfo of a clicked ad until its install is reported; created on
     * the first add.
     */
    private static WeakHashMap<String, AdInfo> pendingInstallListeners;

    /**
     * Empty package names and null AdInfo are ignored; the click handlers call this once per
     * listener, after their one-time click report.
     */
    public static void addInstallListener(String packageName, final AdInfo adInfo) {
        if (!TextUtils.isEmpty(packageName) && adInfo != null) {
            if (pendingInstallListeners == null) {
                pendingInstallListeners = new WeakHashMap<>();
            }
            BLogger.d("UAD_LOG", "添加进GDT安装监听队列 " + packageName);
            // A second click for the same package replaces the earlier AdInfo, so one install
            // reports only the latest.
            pendingInstallListeners.put(packageName, adInfo);
        }
    }

    /**
     * Bound to the main looper, so showInterstitialAdDelayed runs its retry on the UI thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Returns true and reports the install only when a pending entry for packageName exists; the
     * entry is removed, so a second call for the same package returns false.
     */
    public static boolean reportAppInstalled(String packageName) {
        if (pendingInstallListeners != null && pendingInstallListeners.size() != 0) {
            AdInfo adInfo = pendingInstallListeners.remove(packageName);
            if (adInfo != null) {
                BLogger.d("UAD_LOG", "安装GDT广告事件上报 " + packageName);
                AdEventReporter.reportInstall(adInfo);
                return true;
            }
        }
        return false;
    }

    /**
     * Tells the GDT SDK that its ad won an auction. winObj is the GDT ad that won and is the
     * object notified. loseObj is the competing ad, whose price is reported as the runner-up. For
     * every format except reward video, both objects must have the same union type or nothing is
     * sent. Any exception, including a failed cast or an unparsable cpm, is caught and reported as
     * a third_bidding_win error instead of propagating.
     */
    public static void reportBiddingWin(final long slotId, final Object winObj, Object loseObj) {
        try {

            // The reward branch runs for any UnionRewardVideoAd winner; loseObj can be of any type
            // or null and only changes how the runner-up price is found.
            if (winObj instanceof UnionRewardVideoAd) {
                if (winObj != null && ((UnionRewardVideoAd) winObj).getAdInfo() != null) {

                    BLogger.d("UAD_BIDDING_LOG", "gdt sendWinNotification ecpm=" + ((UnionRewardVideoAd) winObj).getAdInfo().ecpm, true);
                    double price;
                    if (loseObj != null && loseObj instanceof UnionRewardVideoAd) {
                        // The loser's cpm "1" is replaced by the lowest cpm for the loser's slot
                        // before scaling. Example: cpm "3.5" gives price 350; cpm "1" with a
                        // lowest cpm of 2 gives 200.
                        int minPrice = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd) loseObj).getAdInfo().slotId);
                        String cpm = ((UnionRewardVideoAd) loseObj).getAdInfo().cpm;
                        if ("1".equals(cpm)) {
                            cpm = String.valueOf(minPrice);
                        }
                        price = Double.parseDouble(cpm) * 100.0;
                        BiddingReportData reportData = BiddingDataHelper.buildWinData("gdt", (UnionRewardVideoAd) winObj, (UnionRewardVideoAd) loseObj);
                        BLogger.d("UAD_BIDDING_LOG", "GDT sendWinNotification win price=" + price, true);
                        // When BiddingDataHelper returns a source, its report cpm overrides the
                        // price and is written back to the loser's AdInfo with that source; e.g. a
                        // report cpm of 5 gives price 500 and reportCpm "5.0".
                        if (!TextUtils.isEmpty(reportData.getSource())) {
                            price = reportData.getReportCpm() * 100.0;
                            ((UnionRewardVideoAd) loseObj).getAdInfo().reportCpm = price / 100.0 + "";
                            ((UnionRewardVideoAd) loseObj).getAdInfo().biddingSource = reportData.getSource();
                            BLogger.e("UAD_BIDDING_LOG", "GDT sendWinNotification win price2=" + price, true);
                        }
                    } else {
                        // With no reward loser, the slot's average cpm scaled by 100 is the
                        // runner-up price; e.g. 2.5 gives 250.
                        price = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100.0;
                    }
                    Map<String, Object> ext = new HashMap<>();
                    ext.put("expectCostPrice", ((UnionRewardVideoAd) winObj).getAdInfo().ecpm);
                    // highestLossPrice is truncated to int, so 350.9 becomes 350, while
                    // expectCostPrice is the winner's own eCPM.
                    ext.put("highestLossPrice", (int) price);

                    ((AdRequestHolder) winObj).rewardAd.sendWinNotification(ext);
                    // The bidding result is reported only after the GDT notice has been sent, so a
                    // throw during sending reports a bidding error instead.
                    AdEventReporter.reportBiddingResult("gdt", slotId, ((UnionRewardVideoAd) winObj).getAdInfo(), loseObj, "third_bidding_win");
                }
            } else if (winObj instanceof UnionInteractionAd && loseObj instanceof UnionInteractionAd) {
                // The interstitial, splash, banner and feed branches send only this ad's own eCPM
                // as the win price and ignore the competitor's cpm. loseObj is used here only for
                // the bidding event report.
                if (winObj != null && ((UnionInteractionAd) winObj).getAdInfo() != null) {
                    BLogger.d("UAD_BIDDING_LOG", "gdt sendWinNotification2 ecpm=" + ((UnionInteractionAd) winObj).getAdInfo().ecpm, true);
                    ((SspInteractionAd) winObj).getUnifiedInterstitialAD().sendWinNotification(((UnionInteractionAd) winObj).getAdInfo().ecpm);
                    AdEventReporter.reportBiddingResult("gdt", slotId, ((UnionInteractionAd) winObj).getAdInfo(), loseObj, "third_bidding_win");
                }
            } else if (winObj instanceof UnionSplashAd && loseObj instanceof UnionSplashAd) {
                // The winner's AdInfo must be set, otherwise nothing is sent or reported for this
                // splash.
                if (winObj != null && ((UnionSplashAd) winObj).getAdInfo() != null) {
                    BLogger.d("UAD_BIDDING_LOG", "开屏gdt sendWinNotification ecpm=" + ((UnionSplashAd) winObj).getAdInfo().ecpm, true);
                    ((UnionSplashAd) winObj).getSplashAD().sendWinNotification(((UnionSplashAd) winObj).getAdInfo().ecpm);
                    AdEventReporter.reportBiddingResult("gdt", slotId, ((UnionSplashAd) winObj).getAdInfo(), loseObj, "third_bidding_win");
                }
            } else if (winObj instanceof UnionBannerAd && loseObj instanceof UnionBannerAd) {
                // The banner notice goes to gdtBannerView on the winner, so winObj must be a
                // BannerAdImpl or the cast throws into the catch.
                if (winObj != null && ((UnionBannerAd) winObj).getAdInfo() != null) {
                    BLogger.d("UAD_BANNER_LOG", "gdt banner sendWinNotification ecpm=" + ((UnionBannerAd) winObj).getAdInfo().ecpm, true);
                    ((BannerAdImpl) winObj).gdtBannerView.sendWinNotification(((UnionBannerAd) winObj).getAdInfo().ecpm);
                    AdEventReporter.reportBiddingResult("gdt", slotId, ((UnionBannerAd) winObj).getAdInfo(), loseObj, "third_bidding_win");
                }
            } else if (winObj instanceof UnionFeedAd && loseObj instanceof UnionFeedAd) {
                // The feed notice goes to the winner's express feed view with its own eCPM.
                if (winObj != null && ((UnionFeedAd) winObj).getAdInfo() != null) {
                    BLogger.d("UAD_FEED_LOG", "gdt feed sendWinNotification ecpm=" + ((UnionFeedAd) winObj).getAdInfo().ecpm, true);
                    ((UnionFeedAd) winObj).getGdtExpressFeedAd().sendWinNotification(((UnionFeedAd) winObj).getAdInfo().ecpm);
                    AdEventReporter.reportBiddingResult("gdt", slotId, ((UnionFeedAd) winObj).getAdInfo(), loseObj, "third_bidding_win");
                }
            } else if (winObj instanceof UnionFullScreenVideoAd && loseObj instanceof UnionFullScreenVideoAd) {
                if (winObj != null && ((UnionFullScreenVideoAd) winObj).getAdInfo() != null) {

                    BLogger.d("UAD_FULL_LOG", "gdt full sendWinNotification ecpm=" + ((UnionFullScreenVideoAd) winObj).getAdInfo().ecpm, true);
                    // Only the first non-null GDT object on the wrapper is notified, checked in
                    // the order interstitial, feed, splash; the interstitial receives the raw
                    // eCPM, while feed and splash receive it under winPrice in a map.
                    if (((FullScreenVideoAdImpl) winObj).gdtInterstitialAd != null) {
                        ((FullScreenVideoAdImpl) winObj).gdtInterstitialAd.sendWinNotification(((UnionFullScreenVideoAd) winObj).getAdInfo().ecpm);
                    } else if (((FullScreenVideoAdImpl) winObj).gdtFeedAd != null) {
                        Map<String, Object> ext = new HashMap<>();
                        ext.put("winPrice", ((UnionFullScreenVideoAd) winObj).getAdInfo().ecpm);
                        ((FullScreenVideoAdImpl) winObj).gdtFeedAd.sendWinNotification(ext);
                    } else if (((FullScreenVideoAdImpl) winObj).gdtSplashAd != null) {
                        Map<String, Object> ext = new HashMap<>();
                        ext.put("winPrice", ((UnionFullScreenVideoAd) winObj).getAdInfo().ecpm);
                        ((FullScreenVideoAdImpl) winObj).gdtSplashAd.sendWinNotification(ext);
                    }
                    AdEventReporter.reportBiddingResult("gdt", slotId, ((UnionFullScreenVideoAd) winObj).getAdInfo(), loseObj, "third_bidding_win");
                }
            }
        } catch (Exception e) {
            // Any exception in the branches above ends here as a third_bidding_win error with its
            // localized message, and no result is reported.
            AdEventReporter.reportBiddingError("gdt", slotId, "third_bidding_win", e.getLocalizedMessage());
        }
    }


    /**
     * Tells the GDT SDK that its ad lost. loseObj is the GDT ad that lost and receives the
     * notification, and winObj is the winner whose price is reported. A
     * branch is chosen when either argument has that format's type. A non-null winObj of
     * another type therefore fails its cast and is reported as a third_bidding_loss error through
     * the catch.
     */
    public static void reportBiddingLoss(long slotId, Object winObj, Object loseObj) {

        try {
            // The reward branch is taken when either argument is a reward ad; the winner's cpm, or
            // the average cpm when there is no winner, is sent to the losing GDT ad.
            if (winObj instanceof UnionRewardVideoAd || loseObj instanceof UnionRewardVideoAd) {
                if (winObj != null && ((UnionRewardVideoAd) winObj).getAdInfo() != null) {
                    BLogger.d("UAD_BIDDING_LOG", "gdt sendLossNotification ecpm=" + Double.parseDouble(((UnionRewardVideoAd) winObj).getAdInfo().cpm) * 100, true);
                    // As in the win notice, a winner cpm of "1" is replaced by the lowest cpm for
                    // its slot; e.g. winner cpm "6.25" gives winPrice 625.
                    int minPrice = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd) winObj).getAdInfo().slotId);
                    String cpm = ((UnionRewardVideoAd) winObj).getAdInfo().cpm;
                    if ("1".equals(cpm)) {
                        cpm = String.valueOf(minPrice);
                    }
                    double price = Double.parseDouble(cpm) * 100.0;
                    // A source from BiddingDataHelper overrides the price and is written back to
                    // the loser's AdInfo, as in reportBiddingWin.
                    BiddingReportData reportData = BiddingDataHelper.buildLossData("gdt", (UnionRewardVideoAd) winObj, (UnionRewardVideoAd) loseObj);
                    if (!TextUtils.isEmpty(reportData.getSource())) {
                        price = reportData.getReportCpm() * 100.0;
                        ((UnionRewardVideoAd) loseObj).getAdInfo().reportCpm = price / 100.0 + "";
                        ((UnionRewardVideoAd) loseObj).getAdInfo().biddingSource = reportData.getSource();
                    }
                    Map<String, Object> ext = new HashMap<>();
                    ext.put("winPrice", (int) price);
                    ext.put("lossReason", 1);
                    // adnId is 1 when the winner's source is "gdt" and 2 otherwise; lossReason is
                    // always 1 in this map.
                    ext.put("adnId", ("gdt".equals(((UnionRewardVideoAd) winObj).getAdInfo().source) ? 1 : 2));
                    ((AdRequestHolder) loseObj).rewardAd.sendLossNotification(ext);
                    AdEventReporter.reportBiddingResult("gdt", slotId, ((UnionRewardVideoAd) winObj).getAdInfo(), loseObj, "third_bidding_loss");
                }else if (winObj == null && loseObj != null) {
                    double price = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                    BLogger.d("UAD_BIDDING_LOG", "gdt sendLossNotification avgCpm=" + price, true);
                    ((AdRequestHolder)loseObj).rewardAd.sendLossNotification((int) (price * 100), 1, "");
                    AdEventReporter.reportBiddingResult("gdt", slotId, null, loseObj, "third_bidding_loss");
                }
            } else if (winObj instanceof UnionInteractionAd || loseObj instanceof UnionInteractionAd) {
                // Same pricing as the reward branch, but the values go straight to
                // sendLossNotification as price, reason 1 and "1" or "2" for the winner's source.
                if (winObj != null && ((UnionInteractionAd) winObj).getAdInfo() != null) {
                    BLogger.d("UAD_BIDDING_LOG", "gdt插屏 sendLossNotification ecpm=" + Double.parseDouble(((UnionInteractionAd) winObj).getAdInfo().cpm) * 100, true);
                    int minPrice = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionInteractionAd) winObj).getAdInfo().slotId);
                    String cpm = ((UnionInteractionAd) winObj).getAdInfo().cpm;
                    if ("1".equals(cpm)) {
                        cpm = String.valueOf(minPrice);
                    }
                    ((UnionInteractionAd) loseObj).getUnifiedInterstitialAD().sendLossNotification((int) (Double.parseDouble(cpm) * 100.0), 1, "gdt".equals(((UnionInteractionAd) winObj).getAdInfo().source) ? "1" : "2");
                    AdEventReporter.reportBiddingResult("gdt", slotId, ((UnionInteractionAd) winObj).getAdInfo(), loseObj, "third_bidding_loss");
                }else if (winObj == null && loseObj != null) {
                    double price = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                    BLogger.d("UAD_BIDDING_LOG", "gdt插屏 sendLossNotification avgCpm=" + price, true);
                    ((UnionInteractionAd)loseObj).getUnifiedInterstitialAD().sendLossNotification((int) (price * 100), 1, "");
                    AdEventReporter.reportBiddingResult("gdt", slotId, null, loseObj, "third_bidding_loss");
                }
            } else if (winObj instanceof UnionSplashAd || loseObj instanceof UnionSplashAd) {
                Map<String, Object> ext = new HashMap<>();
                // The splash price is the winner's cpm times 100 with no "1" substitution and no
                // BiddingDataHelper override.
                double winPrice = Double.parseDouble(((UnionSplashAd) winObj).getAdInfo().cpm) * 100;
                ext.put("lossReason", 1);
                // adnId is 1 only when the winner is gdt and its cpm is above the loser's; e.g. a
                // gdt winner at "5" against a loser at "3" gives 1, and an equal cpm gives 2.
                ext.put("adnId", ("gdt".equals(((UnionSplashAd) winObj).getAdInfo().source) && Double.parseDouble(((UnionSplashAd) winObj).getAdInfo().cpm) > Double.parseDouble(((UnionSplashAd) loseObj).getAdInfo().cpm) ? 1 : 2));
                ext.put("winPrice", (int) winPrice);
                BLogger.d("UAD_BIDDING_LOG", "开屏 gdt sendLossNotification reportPrice=" + winPrice, true);
                ((UnionSplashAd) loseObj).getSplashAD().sendLossNotification(ext);
                // The loser is cast to UnionSplashAd before being passed on to the result report.
                AdEventReporter.reportBiddingResult("gdt", slotId, ((UnionSplashAd) winObj).getAdInfo(), (UnionSplashAd) loseObj, "third_bidding_loss");
            } else if (winObj instanceof UnionBannerAd || loseObj instanceof UnionBannerAd) {
                // The banner notice goes to the loser's gdtBannerView, so loseObj must be a
                // BannerAdImpl.
                if (winObj != null && ((UnionBannerAd) winObj).getAdInfo() != null) {
                    BLogger.d("UAD_BANNER_LOG", "gdt banner sendLossNotification ecpm=" + Double.parseDouble(((UnionBannerAd) winObj).getAdInfo().cpm) * 100);
                    int minPrice = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionBannerAd) winObj).getAdInfo().slotId);
                    String cpm = ((UnionBannerAd) winObj).getAdInfo().cpm;
                    if ("1".equals(cpm)) {
                        cpm = String.valueOf(minPrice);
                    }
                    ((BannerAdImpl) loseObj).gdtBannerView.sendLossNotification((int) (Double.parseDouble(cpm) * 100.0), 1, "gdt".equals(((UnionBannerAd) winObj).getAdInfo().source) ? "1" : "2");
                    AdEventReporter.reportBiddingResult("gdt", slotId, ((UnionBannerAd) winObj).getAdInfo(), loseObj, "third_bidding_loss");
                }else if (winObj == null && loseObj != null) {
                    double price = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                    BLogger.d("UAD_BIDDING_LOG", "gdt banner sendLossNotification avgCpm=" + price, true);
                    ((BannerAdImpl) loseObj).gdtBannerView.sendLossNotification((int) (price * 100), 1, "");
                    AdEventReporter.reportBiddingResult("gdt", slotId, null, loseObj, "third_bidding_loss");
                }
            } else if (winObj instanceof UnionFeedAd || loseObj instanceof UnionFeedAd) {
                // The feed branch prices like the interstitial one and notifies the loser's
                // express feed view.
                if (winObj != null && ((UnionFeedAd) winObj).getAdInfo() != null) {
                    BLogger.d("UAD_FEED_LOG", "gdt feed sendLossNotification ecpm=" + Double.parseDouble(((UnionFeedAd) winObj).getAdInfo().cpm) * 100);
                    int minPrice = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionFeedAd) winObj).getAdInfo().slotId);
                    String cpm = ((UnionFeedAd) winObj).getAdInfo().cpm;
                    if ("1".equals(cpm)) {
                        cpm = String.valueOf(minPrice);
                    }
                    ((UnionFeedAd) loseObj).getGdtExpressFeedAd().sendLossNotification((int) (Double.parseDouble(cpm) * 100.0), 1, "gdt".equals(((UnionFeedAd) winObj).getAdInfo().source) ? "1" : "2");
                    AdEventReporter.reportBiddingResult("gdt", slotId, ((UnionFeedAd) winObj).getAdInfo(), loseObj, "third_bidding_loss");
                }else if (winObj == null && loseObj != null) {
                    double price = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                    BLogger.d("UAD_FEED_LOG", "gdt feed sendLossNotification avgCpm=" + price, true);
                    ((UnionFeedAd) loseObj).getGdtExpressFeedAd().sendLossNotification((int) (price * 100), 1, "");
                    AdEventReporter.reportBiddingResult("gdt", slotId, null, loseObj, "third_bidding_loss");
                }
            } else if (winObj instanceof UnionFullScreenVideoAd || loseObj instanceof UnionFullScreenVideoAd) {
                // winPrice starts at the highest slot cpm from AdCacheHelper, a winner's cpm
                // replaces it, and a result of 0 or less falls back to the slot's average cpm;
                // e.g. no winner, a maximum of 0 and an average of 1.5 give 150.
                double winPrice = AdCacheHelper.getMaxSlotCpm() * 100.0;
                AdInfo adInfo = null;
                String adnID = "2";
                if (winObj != null && ((UnionFullScreenVideoAd) winObj).getAdInfo() != null) {
                    adInfo = ((UnionFullScreenVideoAd) winObj).getAdInfo();
                    int minPrice = AdTool.getAdTool().getAdxManager().getLowestCpm(adInfo.slotId);
                    String cpm = adInfo.cpm;
                    if ("1".equals(cpm)) {
                        cpm = String.valueOf(minPrice);
                    }
                    // The winner's cpm, with "1" replaced by its slot's lowest cpm, becomes
                    // winPrice, and adnID turns "1" when the winner's source is gdt.
                    winPrice = Double.parseDouble(cpm) * 100.0;
                    adnID = "gdt".equals(adInfo.source) ? "1" : "2";
                }
                // The average-cpm fallback applies to both the winner and the no-winner case
                // whenever the price came out at 0 or below.
                if (winPrice <= 0) {
                    winPrice = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100;
                }
                Map<String, Object> ext = new HashMap<>();
                ext.put("winPrice", (int) winPrice);
                ext.put("lossReason", 1);
                ext.put("adnId", adnID);
                // Only the first non-null GDT object on the losing wrapper is notified, checked in
                // the order interstitial, feed, splash. loseObj must be a FullScreenVideoAdImpl, or
                // the cast throws into the catch.
                if (((FullScreenVideoAdImpl) loseObj).gdtInterstitialAd != null) {
                    ((FullScreenVideoAdImpl) loseObj).gdtInterstitialAd.sendLossNotification(ext);
                } else if (((FullScreenVideoAdImpl) loseObj).gdtFeedAd != null) {
                    ((FullScreenVideoAdImpl) loseObj).gdtFeedAd.sendLossNotification(ext);
                } else if (((FullScreenVideoAdImpl) loseObj).gdtSplashAd != null) {
                    ((FullScreenVideoAdImpl) loseObj).gdtSplashAd.sendLossNotification(ext);
                }
                // Without a winner the report gets a new AdInfo holding only the cpm derived back
                // from winPrice; e.g. 150 gives "1.5".
                if (adInfo == null) {
                    adInfo = new AdInfo();
                    adInfo.cpm = winPrice / 100.0 + "";
                }
                BLogger.d("UAD_FULL_LOG", "gdt full sendLossNotification ecpm=" + winPrice);
                AdEventReporter.reportBiddingResult("gdt", slotId, adInfo, loseObj, "third_bidding_loss");
            }
        } catch (Exception e) {
            // Failures, including failed casts and unparsable cpm strings, are logged and reported
            // as a third_bidding_loss error.
            BLogger.e("UAD_BIDDING_LOG", "gdt sendLossNotification error=" + e.getMessage());
            AdEventReporter.reportBiddingError("gdt", slotId, "third_bidding_loss", e.getLocalizedMessage());

        }
    }

    /**
     * Loads a reward video into the holder of a RewardVideoAdCallback. With rewardEnabled, a unit
     * that already has a buffer is skipped and handed on; results and errors go to
     * adshowinfo.adInfo when it is set, otherwise to rewardListener.
     */
    public static void loadRewardVideoAd(final UnionAdSlot adSlot, final AdRequestConfig adshowinfo) {
        if (adshowinfo == null) {
            return;
        }
        // A null slot is reported with slot id 0, and only when rewardEnabled is false.
        if (adSlot == null) {
            if (adshowinfo.rewardListener != null) {
                adshowinfo.rewardListener.onError(60001, "请求GDT激励视频广告错误");
            }
            if (!adshowinfo.rewardEnabled) {
                AdEventReporter.reportLoadError(adSlot == null ? 0 : adSlot.getSlotId(), "gdt", 60001, "");
            }
            BLogger.e("UAD_LOG", "请求GDT激励视频广告错误 60001", true);
            return;
        }
        // With rewardEnabled and an existing buffer for this unit, no GDT request is made; adInfo
        // gets shouldRetry with 60007 and startLoad on false, and without adInfo the call ends
        // silently.
        if (adshowinfo.rewardEnabled && AdCacheHelper.hasBuffForUnitId(adSlot.getUnitId())) {
            if (adshowinfo.adInfo != null) {
                if (!adshowinfo.adInfo.shouldRetry(60007, adSlot.getUnitId() + "广告位已经存在缓存")) {
                    adshowinfo.adInfo.startLoad("gdt");
                }
            }
            return;
        }

        // The request is reported only once the buffer check has passed.
        AdEventReporter.reportRequest(adSlot, "gdt", adshowinfo.rewardEnabled);
        BLogger.d("UAD_LOG", "请求GDT激励视频广告 unitId=" + adSlot.getUnitId(), !adshowinfo.rewardEnabled);
        //激励视频广告，获得激励后的验证，sdk完成了客户端验证，若要在服务端验证，需要设置ServerSideVerificationOptions
        final RewardVideoAdCallback rewardCallback = new RewardVideoAdCallback() {
            // holder and clicked are members inherited from RewardVideoAdCallback; clicked limits
            // the one-time click report and install tracking to the first qualifying click.
            @Override
            public void onADClick() {
                if (holder.getAdInteractionListener() != null) {
                    holder.getAdInteractionListener().onAdVideoBarClick();
                }
                AdEventReporter.reportClick(holder.getAdInfo());
                if (holder.getAdInfo() != null && holder.getAdInfo().clickReport && !clicked) {
                    AdEventReporter.reportClickOnce(holder.getAdInfo());
                    addInstallListener(holder.getAdInfo().packageName, holder.getAdInfo());
                    clicked = true;
                }
            }

            // Shows the again dialog first, then reports close and duration from the shared
            // lastAdShowTime, preloads the next ad from this AdInfo and stops keyboard checks; an
            // exception skips the remaining steps.
            @Override
            public void onADClose() {
                try {
                    FeedDialogUtils.showAgainDialog(holder.getAdInteractionListener(), holder.getAdInfo());
                    AdEventReporter.reportClose(holder.getAdInfo());
                    AdEventReporter.reportPlayDuration(holder.getAdInfo(), System.currentTimeMillis() - lastAdShowTime);
                    BLogger.d("UAD_LOG", "preLoadWfVideoAd slotId=" + adSlot.getSlotId());
                    AdPreloader.preload(holder.getAdInfo());
                    SoftKeyboardUtil.getInstance().stopCheckKeyboardStatus();
                } catch (Exception e) {

                }
            }

            // cacheTime is stamped from the holder before the show report so the report carries
            // it, and the keyboard checks started here are stopped in onADClose.
            @Override
            public void onADExpose() {
                if (holder.getAdInfo() != null) {
                    holder.getAdInfo().cacheTime = holder.getCacheTime();
                }
                AdEventReporter.reportShow(holder.getAdInfo());
                SoftKeyboardUtil.getInstance().startCheckKeyboardStatus();
                if (holder.getAdInfo() != null) {
                    AdShowMonitor.monitorShow(holder.getAdInfo().packageName);
                }
            }

            // holder.rewardAd is set before loadAD, so the AdInfo and eCPM can be read from it
            // here.
            @Override
            public void onADLoad() {
                AdInfo nativeInfo = AdInfo.create(adSlot.getSlotId(), adSlot.getUnitId(), holder.rewardAd);
                nativeInfo.posId = adshowinfo.posId;
                nativeInfo.appInfo = adSlot.getAppInfo();
                nativeInfo.webInfo = adSlot.getWebInfo();
                try {
                    if ("2".equals(adSlot.getWf_switch())) {
                        nativeInfo.ecpm = holder.rewardAd.getECPM();
                        nativeInfo.ecpmLevel = holder.rewardAd.getECPMLevel();
                        String cpm = String.format("%.2f", holder.rewardAd.getECPM() / 100f);
                        cpm = cpm.replace(",", ".");
                        nativeInfo.cpm = cpm;
                    } else {
                        nativeInfo.cpm = adSlot.getCpm();
                    }
                } catch (Exception e) {

                }
                // The price follows the same wf_switch "2" rule as the other loaders; e.g. eCPM
                // 1500 gives "15.00".
                nativeInfo.adOnlineStatus = adSlot.getAd_online_staus();
                nativeInfo.wfSwitch = adSlot.getWf_switch();
                nativeInfo.wfSort = adSlot.getWf_sort();
                nativeInfo.validTime = adSlot.getValid_time();
                nativeInfo.fetchCost = System.currentTimeMillis() - adSlot.getStartFetchTime();
                nativeInfo.reqCount = adSlot.getReq_count();
                nativeInfo.rtyCount = adSlot.getRty_cn();
                nativeInfo.isForce = adSlot.isIs_force();
                holder.setAdInfo(nativeInfo);
                // The duplicate check blocks delivery only with rewardEnabled; the duplicate is
                // reported and adInfo moves on, and without adInfo the load ends with no callback.
                boolean duplicated = AdRewardChecker.isDuplicateMaterial(adSlot.getSlotId(), holder.rewardAd);
                if (adshowinfo.rewardEnabled && duplicated) {
                    BLogger.d("UAD_LOG", "请求GDT激励视频广告成功、存在相同的物料，不做缓存");
                    AdEventReporter.reportDuplicate(nativeInfo);
                    if (adshowinfo.adInfo != null) {
                        if (!adshowinfo.adInfo.shouldRetry(60007, "请求TT激励视频广告成功、存在相同的物料，不做缓存")) {
                            adshowinfo.adInfo.startLoad("gdt");
                        }
                    }
                    return;
                }
                // fetchCost goes into the loaded report and is then cleared.
                AdEventReporter.reportAdLoaded(nativeInfo);
                nativeInfo.fetchCost = 0;
                if (!adshowinfo.rewardEnabled) {
                    AdEventReporter.reportAdCached(nativeInfo);
                }
                BLogger.d("UAD_LOG", "请求GDT激励视频广告成功", !adshowinfo.rewardEnabled);
                // A holder gets onResponse only when rewardEnabled is true; otherwise
                // rewardListener gets onLoad with the callback's holder.
                if (adshowinfo.adInfo != null && adshowinfo.rewardEnabled) {
                    adshowinfo.adInfo.onResponse(holder);
                } else if (adshowinfo.rewardListener != null) {
                    adshowinfo.rewardListener.onLoad(holder);
                }
            }

            // Writes the shared lastAdShowTime that onADClose subtracts for the play duration,
            // then forwards the show.
            @Override
            public void onADShow() {
                lastAdShowTime = System.currentTimeMillis();
                if (holder.getAdInteractionListener() != null) {
                    holder.getAdInteractionListener().onAdShow();
                }
            }

            // reportLoadFail runs on every error, while the 60007 load error is reported only when
            // rewardEnabled is false.
            @Override
            public void onError(AdError adError) {
                BLogger.e("UAD_LOG", adSlot.getUnitId() + " 请求GDT激励视频广告失败 " + adError.getErrorCode() + " : " + adError.getErrorMsg() + " unitId:" + adSlot.getUnitId());
                if (!adshowinfo.rewardEnabled) {
                    AdEventReporter.reportLoadError(adSlot, "gdt", 60007, adError.getErrorCode() + ":" + adError.getErrorMsg());
                }
                AdEventReporter.reportLoadFail(adSlot, "gdt", adError.getErrorCode(), adError.getErrorMsg());
                // The holder path tries shouldRetry first and calls startLoad only on false;
                // rewardListener hears the error only when adInfo is null.
                if (adshowinfo.adInfo != null) {
                    if (!adshowinfo.adInfo.shouldRetry(adError.getErrorCode(), adError.getErrorMsg())) {
                        adshowinfo.adInfo.startLoad("gdt");
                    }
                } else if (adshowinfo.rewardListener != null) {
                    adshowinfo.rewardListener.onError(adError.getErrorCode(), adError.getErrorMsg());
                }
            }

            // Tells the app the reward is verified, then marks the global hasRewarded flag and
            // sends an ad_reward event with the SDK's transId.
            @Override
            public void onReward(Map<String, Object> map) {
                if (holder.getAdInteractionListener() != null) {
                    // The second value is 2 when AdCacheStore.isRewardAgain is set and 1
                    // otherwise.
                    holder.getAdInteractionListener().onRewardVerify(true, AdCacheStore.isRewardAgain ? 2 : 1, 0, "");
                }
                AdInfo rewardInfo = holder.getAdInfo();
                // A missing transId becomes the text "null" through string concatenation.
                String transId = "" + map.get("transId");
                AdCacheStore.hasRewarded = true;
                Map<String, String> params = AdEventReporter.buildEventParams(rewardInfo);
                params.put("trans_id", transId);
                ReportHandler.onEvent("ad_reward", params);
                // For an AdInfo with adType 3 the click and countdown tips are removed.
                if (rewardInfo != null && rewardInfo.adType == 3) {
                    ViewUtils.removeClickViewTips();
                    ViewUtils.removeFullCountdownViewTips();
                }
            }

            @Override
            public void onVideoCached() {
            }

            // Completion is forwarded to the app and reported.
            @Override
            public void onVideoComplete() {
                if (holder.getAdInteractionListener() != null) {
                    holder.getAdInteractionListener().onVideoComplete();
                }
                AdEventReporter.reportVideoComplete(holder.getAdInfo());
            }
        };
        // The RewardVideoAD takes the callback that already holds the holder it will fill.
        final RewardVideoAD rewardAd = new RewardVideoAD(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), adSlot.getUnitId(), rewardCallback);
        try {
            // Server-side verification uses custom data from ExtraParamsUtils built with the
            // started app id, and the device id as user id; any failure is swallowed and the load
            // goes on without these options.
            ServerSideVerificationOptions options = new ServerSideVerificationOptions.Builder().setCustomData(ExtraParamsUtils.getExtraParams(currentAppId, adSlot))//透传信息，可根据业务情况自行设置
                    .setUserId(GlobalConfig.getDeviceId(AdTool.getAdTool().getContext()))//用户 id 使用设备 id
                    .build();
            rewardAd.setServerSideVerificationOptions(options);
        } catch (Exception e) {

        }
        // holder.rewardAd must be set before loadAD, since onADLoad, the show path and the bidding
        // notices read it from the holder.
        rewardCallback.holder.rewardAd = rewardAd;
        // loadAD starts the request; results arrive in onADLoad or onError above.
        rewardAd.loadAD();//加载广告
    }

    /**
     * Loads a splash as a full-screen video wrapper using the splash timeout from the ADX manager.
     * Unlike the other full-screen loaders, a no-fill checks adInfo.isDone() instead of
     * shouldRetry, and the listener hears the error whenever there is no unfinished adInfo.
     */
    public static void loadFullScreenSplashAd(final UnionAdSlot adSlot, final AdRequestConfig adshowinfo) {
        if (adshowinfo == null) {
            return;
        }
        if (adSlot == null) {
            if (adshowinfo.fullScreenListener != null) {
                adshowinfo.fullScreenListener.onError(60001, "请求GDT全屏开屏广告错误");
            }
            if (!adshowinfo.rewardEnabled) {
                AdEventReporter.reportLoadError(adSlot == null ? 0 : adSlot.getSlotId(), "gdt", 60001, "");
            }
            BLogger.e("UAD_SPLASH_LOG", "请求GDT全屏开屏广告错误 60001", true);
            return;
        }
        // The timeout comes from global config rather than the slot and is narrowed to int for the
        // constructor.
        final long timeout = AdTool.getAdTool().getAdxManager().getSplashTimeout();
        // logTag prefixes every log line with the slot id and unit id.
        final String logTag = adSlot.getSlotId() + " unitId:" + adSlot.getUnitId();
        AdEventReporter.reportRequest(adSlot, "gdt", adshowinfo.rewardEnabled);
        BLogger.d("UAD_SPLASH_LOG", logTag + "请求GDT全屏开屏广告");
        // The wrapper starts with no ad; gdtSplashAd is assigned right below.
        final FullScreenVideoAdImpl fullScreenAd = new FullScreenVideoAdImpl(null, "gdt");
        // This loader takes getCurrentActivity, while the other loaders take
        // getCurrentNotAdActivity.
        fullScreenAd.gdtSplashAd = new SplashAD(UnionActivityUtils.getInstance().getCurrentActivity(), adSlot.getUnitId(), new SplashADListener() {
            // clicked limits the one-time click report; showTime is 0 until onADPresent sets it
            // and is used for the play duration on dismiss.
            private boolean clicked;
            private long showTime = 0;

            // Builds the AdInfo from fullScreenAd.gdtSplashAd, which is assigned before
            // fetchFullScreenAdOnly, runs the duplicate check, then reports and delivers as the
            // other full-screen loaders do.
            @Override
            public void onADLoaded(long l) {
                BLogger.d("UAD_SPLASH_LOG", logTag + "gdt onADLoaded:" + l);
                AdInfo nativeInfo = AdInfo.create(adSlot.getSlotId(), adSlot.getUnitId(), fullScreenAd.gdtSplashAd);
                nativeInfo.posId = adshowinfo.posId;
                try {
                    if ("2".equals(adSlot.getWf_switch())) {
                        nativeInfo.ecpm = fullScreenAd.gdtSplashAd.getECPM();
                        nativeInfo.ecpmLevel = fullScreenAd.gdtSplashAd.getECPMLevel();
                        String cpm = String.format("%.2f", fullScreenAd.gdtSplashAd.getECPM() / 100f);
                        cpm = cpm.replace(",", ".");
                        nativeInfo.cpm = cpm;
                    } else {
                        nativeInfo.cpm = adSlot.getCpm();
                    }
                } catch (Exception e) {
                    BLogger.e("UAD_SPLASH_LOG", logTag + "gdt setCpm error:" + e.getMessage());
                }
                nativeInfo.wfSort = adSlot.getWf_sort();
                nativeInfo.wfSwitch = adSlot.getWf_switch();
                nativeInfo.appInfo = adSlot.getAppInfo();
                // biddingFlag is set to "1" for every ad delivered here.
                nativeInfo.biddingFlag = "1";
                nativeInfo.webInfo = adSlot.getWebInfo();
                nativeInfo.unitId = adSlot.getUnitId();
                nativeInfo.validTime = adSlot.getValid_time();
                nativeInfo.fetchCost = System.currentTimeMillis() - adSlot.getStartFetchTime();
                fullScreenAd.setAdInfo(nativeInfo);
                // The duplicate check inspects the SplashAD and blocks delivery only when
                // rewardEnabled is true.
                boolean duplicated = AdRewardChecker.isDuplicateMaterial(adSlot.getSlotId(), fullScreenAd.gdtSplashAd);
                if (adshowinfo.rewardEnabled && duplicated) {
                    BLogger.d("UAD_SPLASH_LOG", logTag + "请求GDT开屏视频广告成功、存在相同的物料，不做缓存");
                    AdEventReporter.reportDuplicate(nativeInfo);
                    if (adshowinfo.adInfo != null) {
                        if (!adshowinfo.adInfo.shouldRetry(60007, "请求GDT开屏视频广告成功、存在相同的物料，不做缓存")) {
                            adshowinfo.adInfo.startLoad("gdt");
                        }
                    }
                    return;
                }
                AdEventReporter.reportAdLoaded(nativeInfo);
                nativeInfo.fetchCost = 0;
                if (!adshowinfo.rewardEnabled) {
                    AdEventReporter.reportAdCached(nativeInfo);
                }
                BLogger.d("UAD_SPLASH_LOG", logTag + ("2".equals(nativeInfo.wfSwitch) ? "请求GDT bidding全屏开屏广告成功 cpm=" : "请求GDT全屏开屏广告成功 cpm=") + nativeInfo.cpm);
                // A holder gets onResponse only when rewardEnabled is true; otherwise
                // fullScreenListener gets onLoad.
                if (adshowinfo.adInfo != null && adshowinfo.rewardEnabled) {
                    adshowinfo.adInfo.onResponse(fullScreenAd);
                } else if (adshowinfo.fullScreenListener != null) {
                    adshowinfo.fullScreenListener.onLoad(fullScreenAd);
                }
            }

            // Reports close and play duration, then gives the app onAdClose and
            // onRewardVerify(true), signals onRenderFail to any render listener and preloads the
            // next ad.
            @Override
            public void onADDismissed() {
                //关闭回调
                BLogger.d("UAD_SPLASH_LOG", logTag + "gdt onADDismissed");
                AdEventReporter.reportClose(fullScreenAd.getAdInfo());
                AdEventReporter.reportPlayDuration(fullScreenAd.getAdInfo(), System.currentTimeMillis() - showTime);
                // The app is told of the close and then a verified reward, in that order, only
                // when it set an interaction listener.
                if (fullScreenAd.getAdInteractionListener() != null) {
                    fullScreenAd.getAdInteractionListener().onAdClose();
                    fullScreenAd.getAdInteractionListener().onRewardVerify(true, 0, "");
                }
                // The render listener receives the text "gdt onADDismissed" as its failure
                // message.
                if (fullScreenAd.renderListener != null) {
                    fullScreenAd.renderListener.onRenderFail("gdt onADDismissed");
                }

                BLogger.d("UAD_SPLASH_LOG", logTag + "gdt preLoadWfVideoAd");

                // The preload is driven from this ad's AdInfo after all reports are sent.
                AdPreloader.preload(fullScreenAd.getAdInfo());
            }

            // Presentation records showTime for the duration on dismiss and forwards the show to
            // the app.
            @Override
            public void onADPresent() {
                showTime = System.currentTimeMillis();
                BLogger.d("UAD_SPLASH_LOG", logTag + "gdt onADPresent");
                if (fullScreenAd != null && fullScreenAd.getAdInteractionListener() != null) {
                    fullScreenAd.getAdInteractionListener().onAdShow();
                }
            }

            // Clicks reach the app as a video bar click; the one-time report and install tracking
            // run for the first click whose AdInfo has clickReport.
            @Override
            public void onADClicked() {
                BLogger.d("UAD_SPLASH_LOG", logTag + "gdt onADClicked");
                if (fullScreenAd != null && fullScreenAd.getAdInteractionListener() != null) {
                    fullScreenAd.getAdInteractionListener().onAdVideoBarClick();
                }
                AdEventReporter.reportClick(fullScreenAd.getAdInfo());
                if (fullScreenAd.getAdInfo() != null && fullScreenAd.getAdInfo().clickReport && !clicked) {
                    AdEventReporter.reportClickOnce(fullScreenAd.getAdInfo());
                    addInstallListener(fullScreenAd.getAdInfo().packageName, fullScreenAd.getAdInfo());
                    clicked = true;
                }
            }

            @Override
            public void onADTick(long l) {
                BLogger.d("UAD_SPLASH_LOG", logTag + "gdt onADTick:" + l);
            }

            // Exposure only sends the show report.
            @Override
            public void onADExposure() {
                BLogger.d("UAD_SPLASH_LOG", logTag + "gdt onADExposure");
                AdEventReporter.reportShow(fullScreenAd.getAdInfo());
            }

            // The 60007 load error is reported only outside rewardEnabled; then an unfinished
            // adInfo is asked to startLoad, otherwise the listener gets the error with a fixed
            // prefix.
            @Override
            public void onNoAD(AdError error) {
                if (!adshowinfo.rewardEnabled) {
                    AdEventReporter.reportLoadError(adSlot, "gdt", 60007, error.getErrorCode() + ":" + error.getErrorMsg());
                }
                BLogger.e("UAD_SPLASH_LOG", logTag + "gdt onNoAD fail: " + error.getErrorCode() + " : " + error.getErrorMsg(), true);
                if (adshowinfo.adInfo != null && !adshowinfo.adInfo.isDone()) {
                    adshowinfo.adInfo.startLoad("gdt");
                } else {
                    if (adshowinfo.fullScreenListener != null) {
                        adshowinfo.fullScreenListener.onError(error.getErrorCode(), "请求GDT全屏开屏广告失败 " + error.getErrorMsg());
                    }
                }
            }
        }, (int) timeout);
        // fetchFullScreenAdOnly loads without showing; gdtSplashAd is assigned before this call
        // because onADLoaded reads it.
        fullScreenAd.gdtSplashAd.fetchFullScreenAdOnly();
    }

    /**
     * Loads a full-screen interstitial into a full-screen video wrapper. It delivers in
     * onADReceive, its render callbacks do nothing, and the reward is decided when the ad closes.
     */
    public static void loadFullScreenInterstitialAd(final UnionAdSlot adSlot, final AdRequestConfig adshowinfo) {
        if (adshowinfo == null) {
            return;
        }
        if (adSlot == null) {
            if (adshowinfo.fullScreenListener != null) {
                adshowinfo.fullScreenListener.onError(60001, "请求GDT全屏插屏广告错误");
            }
            if (!adshowinfo.rewardEnabled) {
                AdEventReporter.reportLoadError(adSlot == null ? 0 : adSlot.getSlotId(), "gdt", 60001, "");
            }
            BLogger.e("UAD_LOG", "请求GDT全屏插屏广告错误 60001", true);
            return;
        }

        AdEventReporter.reportRequest(adSlot, "gdt", adshowinfo.rewardEnabled);
        // The wrapper starts with no ad; gdtInterstitialAd is assigned after the GDT object is
        // built.
        final FullScreenVideoAdImpl fullScreenAd = new FullScreenVideoAdImpl(null, "gdt");

        // The listener captures fullScreenAd and adshowinfo and uses the shared lastAdShowTime for
        // durations.
        final UnifiedInterstitialAD iad = new UnifiedInterstitialAD(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), adSlot.getUnitId(), new UnifiedInterstitialADListener() {
            private boolean clicked;
            // Builds and prices the AdInfo, runs the duplicate check, then reports and delivers
            // the wrapper as the other full-screen loaders do.
            @Override
            public void onADReceive() {
                // fullScreenAd.gdtInterstitialAd is assigned after construction and before
                // loadFullScreenAD, so it is set by the time this runs.
                AdInfo nativeInfo = AdInfo.create(adSlot.getSlotId(), adSlot.getUnitId(), fullScreenAd.gdtInterstitialAd, true);
                nativeInfo.posId = adshowinfo.posId;
                nativeInfo.appInfo = adSlot.getAppInfo();
                nativeInfo.webInfo = adSlot.getWebInfo();
                try {
                    if ("2".equals(adSlot.getWf_switch())) {
                        nativeInfo.ecpm = fullScreenAd.gdtInterstitialAd.getECPM();
                        nativeInfo.ecpmLevel = fullScreenAd.gdtInterstitialAd.getECPMLevel();
                        String cpm = String.format("%.2f", fullScreenAd.gdtInterstitialAd.getECPM() / 100f);
                        cpm = cpm.replace(",", ".");
                        nativeInfo.cpm = cpm;
                    } else {
                        nativeInfo.cpm = adSlot.getCpm();
                    }
                } catch (Exception e) {

                }
                nativeInfo.validTime = adSlot.getValid_time();
                nativeInfo.wfSwitch = adSlot.getWf_switch();
                nativeInfo.wfSort = adSlot.getWf_sort();
                // biddingFlag is set to "1" for every ad delivered here.
                nativeInfo.biddingFlag = "1";
                nativeInfo.adOnlineStatus = adSlot.getAd_online_staus();
                nativeInfo.fetchCost = System.currentTimeMillis() - adSlot.getStartFetchTime();
                nativeInfo.reqCount = adSlot.getReq_count();
                nativeInfo.rtyCount = adSlot.getRty_cn();
                nativeInfo.isForce = adSlot.isIs_force();
                fullScreenAd.setAdInfo(nativeInfo);
                // A duplicate blocks delivery only with rewardEnabled; without adInfo the load
                // ends with no callback.
                boolean duplicated = AdRewardChecker.isDuplicateMaterial(adSlot.getSlotId(), fullScreenAd.gdtInterstitialAd);
                if (adshowinfo.rewardEnabled && duplicated) {
                    BLogger.d("UAD_LOG", "请求GDT全屏视频广告成功、存在相同的物料，不做缓存");
                    AdEventReporter.reportDuplicate(nativeInfo);
                    if (adshowinfo.adInfo != null) {
                        if (!adshowinfo.adInfo.shouldRetry(60007, "请求GDT全屏视频广告成功、存在相同的物料，不做缓存")) {
                            adshowinfo.adInfo.startLoad("gdt");
                        }
                    }
                    return;
                }
                AdEventReporter.reportAdLoaded(nativeInfo);
                nativeInfo.fetchCost = 0;
                if (!adshowinfo.rewardEnabled) {
                    AdEventReporter.reportAdCached(nativeInfo);
                }

                BLogger.d("UAD_LOG", "请求GDT全屏视频广告成功", !adshowinfo.rewardEnabled);
                // A holder gets onResponse only when rewardEnabled is true; otherwise
                // fullScreenListener gets onLoad.
                if (adshowinfo.adInfo != null && adshowinfo.rewardEnabled) {
                    adshowinfo.adInfo.onResponse(fullScreenAd);
                } else if (adshowinfo.fullScreenListener != null) {
                    adshowinfo.fullScreenListener.onLoad(fullScreenAd);
                }

            }

            @Override
            public void onVideoCached() {

            }

            // Exposure reports the show, starts keyboard checks that onADClosed stops and passes
            // the package name to AdShowMonitor.
            @Override
            public void onADExposure() {
                AdEventReporter.reportShow(fullScreenAd.getAdInfo());
                SoftKeyboardUtil.getInstance().startCheckKeyboardStatus();
                if (fullScreenAd.getAdInfo() != null) {
                    AdShowMonitor.monitorShow(fullScreenAd.getAdInfo().packageName);
                }
            }

            // Writes the shared lastAdShowTime used by onADClosed for the play duration and the
            // reward check, then forwards the show.
            @Override
            public void onADOpened() {
                lastAdShowTime = System.currentTimeMillis();
                if (fullScreenAd.getAdInteractionListener() != null) {
                    fullScreenAd.getAdInteractionListener().onAdShow();
                }
            }

            // Clicks reach the app as a video bar click; the one-time report and install tracking
            // run for the first click whose AdInfo has clickReport.
            @Override
            public void onADClicked() {
                if (fullScreenAd.getAdInteractionListener() != null) {
                    fullScreenAd.getAdInteractionListener().onAdVideoBarClick();
                }
                AdEventReporter.reportClick(fullScreenAd.getAdInfo());
                if (fullScreenAd.getAdInfo() != null && fullScreenAd.getAdInfo().clickReport && !clicked) {
                    AdEventReporter.reportClickOnce(fullScreenAd.getAdInfo());
                    addInstallListener(fullScreenAd.getAdInfo().packageName, fullScreenAd.getAdInfo());
                    clicked = true;
                }
            }

            @Override
            public void onADLeftApplication() {

            }

            // Wrapped in try so no exception from the reports, the reward check or the app
            // listener escapes into the GDT callback.
            @Override
            public void onADClosed() {
                try {
                    // The time since the last open in the shared lastAdShowTime decides the reward
                    // through AdRewardChecker.checkReward. The video complete event is
                    // reported on every close, whether or not the video finished.
                    long costTime = System.currentTimeMillis() - lastAdShowTime;
                    AdEventReporter.reportVideoComplete(fullScreenAd.getAdInfo());
                    AdEventReporter.reportPlayDuration(fullScreenAd.getAdInfo(), costTime);
                    AdEventReporter.reportClose(fullScreenAd.getAdInfo());
                    boolean isRewardVerified = AdRewardChecker.checkReward(fullScreenAd.getAdInfo(), costTime);
                    if (isRewardVerified) {
                        AdEventReporter.reportReward(fullScreenAd.getAdInfo());
                    }
                    // The app hears video complete, the reward verdict and close in that order,
                    // and only when it set an interaction listener.
                    if (fullScreenAd.getAdInteractionListener() != null) {
                        fullScreenAd.getAdInteractionListener().onVideoComplete();

                        BLogger.d("UAD_LOG", "isReward="+isRewardVerified);
                        fullScreenAd.getAdInteractionListener().onRewardVerify(isRewardVerified, 0, "");
                        fullScreenAd.getAdInteractionListener().onAdClose();
                    }
                    // The next ad is preloaded from this AdInfo before keyboard checks stop.
                    AdPreloader.preload(fullScreenAd.getAdInfo());
                    SoftKeyboardUtil.getInstance().stopCheckKeyboardStatus();
                } catch (Exception e) {
                    //do not to crash for gdt
                }
            }

            // Reports the 60007 load error only outside rewardEnabled, then tries adInfo with
            // shouldRetry and startLoad on false, or tells the listener when adInfo is null.
            @Override
            public void onNoAD(AdError adError) {
                try {
                    BLogger.e("UAD_LOG", "请求GDT全屏视频广告失败 " + adError.getErrorCode() + " : " + adError.getErrorMsg() + " isBuff:" + adshowinfo.rewardEnabled, !adshowinfo.rewardEnabled);
                    if (!adshowinfo.rewardEnabled) {
                        AdEventReporter.reportLoadError(adSlot, "gdt", 60007, adError.getErrorCode() + ":" + adError.getErrorMsg());
                    }
                    if (adshowinfo.adInfo != null) {
                        if (!adshowinfo.adInfo.shouldRetry(adError.getErrorCode(), adError.getErrorMsg())) {
                            adshowinfo.adInfo.startLoad("gdt");
                        }
                    } else if (adshowinfo.fullScreenListener != null) {
                        adshowinfo.fullScreenListener.onError(adError.getErrorCode(), adError.getErrorMsg());
                    }
                } catch (Exception e) {
                    //do not to crash for gdt
                }
            }

            // Render results are not used by this loader; delivery already happened in
            // onADReceive.
            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onRenderFail() {

            }
        });
        // The GDT object must be on the wrapper before loading, since onADReceive and the bidding
        // notices read gdtInterstitialAd.
        fullScreenAd.gdtInterstitialAd = iad;
        // Video plays unmuted; the option is set before the load starts.
        iad.setVideoOption(new VideoOption.Builder()
                .setAutoPlayMuted(false).build()); // 视频自动播放时不静音
        // loadFullScreenAD requests the full-screen variant, while the plain interstitial loader
        // calls loadAD.
        iad.loadFullScreenAD();
    }

}
