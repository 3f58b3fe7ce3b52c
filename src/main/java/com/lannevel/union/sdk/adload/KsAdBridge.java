/*
 * Wraps the KS ads SDK for the union layer. initSdk configures and starts the SDK. Each load
 * method then turns a UnionAdSlot into a KsScene, requests one ad format, and wraps the returned
 * KS objects in the project's own ad types, each with an AdInfo copied from the slot. A failure
 * goes either to an AdLoadStrategy or AdRequestConfig holder, which can start the next source, or
 * to the caller's listener. Steps along the way are reported through AdEventReporter. The static
 * sdkInited flag is set by the init callback and gates every load except loadInteractionAd;
 * sendWinNotification and sendLossNotification later pass bidding prices back to the KS ad
 * objects.
 */
package com.lannevel.union.sdk.adload;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsCustomController;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsInitCallback;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.SdkConfig;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.base.GlobalConfig;
import com.lannevel.adx.sdk.entity.BiddingReportData;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.adx.sdk.utils.AppListHelper;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.banner.AdInfo;
import com.lannevel.union.sdk.banner.AdRequestConfig;
import com.lannevel.union.sdk.banner.AdRequestHolder;
import com.lannevel.union.sdk.banner.FeedAdWrapper;
import com.lannevel.union.sdk.banner.SspInteractionAd;
import com.lannevel.union.sdk.banner.FullScreenVideoAdImpl;
import com.lannevel.union.sdk.banner.UnionDrawVideoAdImpl;
import com.lannevel.union.sdk.banner.UnionSplashAdImpl;
import com.lannevel.union.sdk.bidding.AdCacheHelper;
import com.lannevel.union.sdk.bidding.AdRewardChecker;
import com.lannevel.union.sdk.bidding.BiddingDataHelper;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.backup.AdLoadStrategy;
import com.lannevel.union.sdk.utils.ExtraParamsUtils;
import com.lannevel.union.sdk.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONObject;

/**
 * des: 封装快手(KS)广告的桥
 */
public final class KsAdBridge {

    /**
     * Recorded right after KsAdSDK.start() returns, whatever the later init callback reports.
     * loadRewardVideoAd also feeds it into the reward extra data, so it must hold the appId the
     * SDK was actually started with.
     */
    private static String initAppId;
    /**
     * Becomes true only in the init success callback and is never reset in this class. If no init
     * has succeeded yet, it stays false, so every gated load refuses to request and the next
     * initSdk call tries again.
     */
    static boolean sdkInited = false;

    /**
     * Builds an SdkConfig, calls init and then start, and records the appId only after start
     * returns without throwing. Any exception from building, init or start is reported as an init
     * failure with code 0 and the exception message, or an empty string when the message is null;
     * it is then logged and printed instead of being thrown.
     */
    public static void initSdk(final Context context, String appId, boolean debug) {
        try {
            // 未初始化或appId发生变化时才进行初始化，否则不重复初始化
            if (TextUtils.isEmpty(appId) || (sdkInited && (TextUtils.isEmpty(initAppId) || initAppId.equals(appId)))) {
                return;
            }

            // The app's package name is passed as appName; debug only switches the SDK's own
            // logging.
            KsAdSDK.init(context, new SdkConfig.Builder()
                    .appId(appId)
                    .appName(context.getPackageName())
                    .showNotification(true) // 是否展示任务栏
                    .debug(debug) // true可以输出SDK的日志
                    .customController(new KsCustomController() {
                        // Every can* override here returns false, so the SDK is told not to gather
                        // location, MAC, phone state, network state, OAID or the app list by
                        // itself. The get* overrides hand over identifiers from GlobalConfig and
                        // the installed package list from AppListHelper instead.
                        @Override
                        public boolean canReadLocation() {
                            // 是否允许SDK主动使用地理位置信息
                            return false;
                        }

                        @Override
                        public boolean canUseMacAddress() {
                            // 是否允许SDK主动使用mac地址
                            return false;
                        }

                        @Override
                        public boolean canUsePhoneState() {
                            // 是否允许SDK主动使用手机硬件参数，如：imei
                            return false;
                        }

                        @Override
                        public boolean canUseNetworkState() {
                            // 是否允许获取网络信息，如WI-FI地址
                            return false;
                        }

                        @Override
                        public boolean canUseOaid() {
                            // 是否允许使用oaid
                            return false;
                        }

                        @Override
                        public String getImei() {
                            // 当canUsePhoneState为false时，可向SDK提供imei
                            return GlobalConfig.getImei();
                        }

                        @Override
                        public String getMacAddress() {
                            // 当canUseMacAddress为false时，可向SDK提供mac地址
                            return GlobalConfig.getMac();
                        }

                        @Override
                        public String getOaid() {
                            // 当canUseOaid为false时，可向SDK提供oaid
                            return GlobalConfig.getOAID();
                        }

                        @Override
                        public boolean canReadInstalledPackages() {
                            // 是否允许收集应用列表
                            return false;
                        }

                        @Override
                        public List<String> getInstalledPackages() {
                            // Supplies the package names from AppListHelper, using the Context
                            // captured from initSdk, even though canReadInstalledPackages returns
                            // false.
                            return AppListHelper.getInstance().getInstalledPackageNames(context);
                        }

                        @Override
                        public String getAndroidId() {
                            // 向SDK提供androidId
                            return GlobalConfig.getAndroidId();
                        }
                    })
                    .setStartCallback(new KsInitCallback() {
                        @Override
                        public void onSuccess() {
                            // The only write that sets sdkInited to true. It happens when the SDK
                            // reports success, so a load issued before that callback fails the
                            // sdkInited check with 60006.
                            sdkInited = true;
                            // 上报初始化成功
                            AdEventReporter.reportSdkInit("ks", 1, "");
                            BLogger.d("UAD_LOG", "快手SDK初始化成功", true);

                        }

                        // Leaves sdkInited as it was. If no earlier init succeeded, a later
                        // initSdk call with any non-empty appId goes through again; after an
                        // earlier success the flag stays true.
                        @Override
                        public void onFail(int code, String msg) {
                            // 上报初始化失败
                            AdEventReporter.reportSdkInit("ks", code, msg);
                            BLogger.e("UAD_LOG", "快手SDK初始化失败"+code+"："+msg, true);
                        }
                    })
                    .build());
            KsAdSDK.start();
            // 重新记录初始化的appId
            initAppId = appId;
        } catch (Exception e) {
            // 上报初始化失败
            AdEventReporter.reportSdkInit("ks", 0, (e.getMessage() == null ? "" : e.getMessage()));
            BLogger.e("UAD_LOG", "快手SDK初始化失败", true);
            e.printStackTrace();
        }
    }

    /**
     * Loads one splash ad and hands a UnionSplashAdImpl to splashListener. isBuff silences only
     * the load-error reports raised inside the SDK callback, not the one from the up-front check.
     * When strategy is present and not done, SDK errors and empty results go to
     * strategy.startLoad("ks") and the listener hears nothing. Otherwise the listener gets the
     * error.
     */
    public static void loadSplashAd(final UnionAdSlot slot, final UnionSplashAd.UnionSplashAdListener splashListener, final AdLoadStrategy strategy, final String posId, boolean isBuff) {
        UnionAdSlot slotClone = null;
        // The callbacks read only from this copy. A null slot also ends up here: slot.clone()
        // throws, the exception is swallowed, finalSlot stays null, and the request is refused
        // below.
        try {
            slotClone = slot.clone();
        } catch (Exception e) {

        }
        final UnionAdSlot finalSlot = slotClone;
        // The listener always receives 60006 here. The report uses 60001 when the SDK is
        // initialised, which means the slot was missing, and 60006 otherwise.
        if (finalSlot == null || !sdkInited) {
            if (splashListener != null) {
                splashListener.onError(60006, "请求KS开屏广告错误");
            }
            AdEventReporter.reportLoadError(finalSlot == null ? 0 : finalSlot.getSlotId(), "ks",
                            sdkInited ? 60001 : 60006,"");
            BLogger.e("UAD_LOG", "请求KS开屏广告错误60006", true);
            return;
        }
        // The request is reported only after the guard passes, so a refused request leaves a load
        // error on record but no request.
        AdEventReporter.reportRequest(finalSlot, "ks");

        long ksPosId = 0;
        try {
            // A unitId that is null or not a decimal long falls back to position id 0, and the
            // request still goes out.
            ksPosId = Long.parseLong(finalSlot.getUnitId());
        } catch (Exception e) {
            ksPosId = 0;
        }
        KsScene scene = new KsScene.Builder(ksPosId)
                    .build();
        // If getLoadManager returns null, this path answers the listener with 60007. Unlike the
        // other failures, it neither reports a load error nor consults the strategy.
        final KsLoadManager manager = KsAdSDK.getLoadManager();
        if (manager == null) {
            if (splashListener != null) {
                splashListener.onError(60007, "ks sdk not init");
            }
            return;
        }
        BLogger.d("UAD_LOG", "请求KS开屏广告："+scene.getPosId());

        manager.loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int code, String msg) {
                // Logging and the fallback below still run when the report is skipped for a buffer
                // load.
                if (!isBuff) {
                    AdEventReporter.reportLoadError(finalSlot, "ks", 60007, code + ":" + msg);
                }
                BLogger.e("UAD_LOG", "请求KS开屏广告失败 "+code+" : "+msg, true);
                // A live strategy takes over and the listener is not told. The raw SDK code
                // reaches the listener only when there is no strategy or the strategy is already
                // done.
                if (strategy != null && !strategy.isDone()) {
                    strategy.startLoad("ks");
                } else if (splashListener != null) {
                    splashListener.onError(code, msg);
                }
            }

            // Ignored here; the ad itself arrives through onSplashScreenAdLoad or onError.
            @Override
            public void onRequestResult(int i) {

            }

            // 开屏广告 request成功回调
            @Override
            public void onSplashScreenAdLoad(KsSplashScreenAd ksSplashAd) {
                if (null != ksSplashAd) {
                    AdInfo info = AdInfo.create(finalSlot.getSlotId(), finalSlot.getUnitId(), ksSplashAd);
                    info.posId = posId;
                    info.appInfo = finalSlot.getAppInfo();
                    info.webInfo = finalSlot.getWebInfo();
                    try {
                        // A wf_switch of "2" selects the bidding price, as the success log shows.
                        // The price is the ad's own ECPM divided by 100 and printed with two
                        // decimals: ECPM 1234 gives "12.34". The replace turns a locale decimal
                        // comma such as "12,34" into a dot. Other slots keep the configured cpm
                        // string. An exception here is only logged, and cpm keeps whatever
                        // AdInfo.create gave it.
                        if ("2".equals(finalSlot.getWf_switch())) {
                            info.ecpm = ksSplashAd.getECPM();
                            info.cpm = String.format("%.2f", ksSplashAd.getECPM() / (float)100).replace(",", ".");
                        } else {
                            info.cpm = finalSlot.getCpm();
                        }
                    } catch (Exception e) {
                        Log.e("UAD_BIDDING_LOG", "setCpm error:"+e.getMessage());
                    }
                    info.wfSort = finalSlot.getWf_sort();
                    info.wfSwitch = finalSlot.getWf_switch();
                    info.unitId = finalSlot.getUnitId();
                    info.validTime = finalSlot.getValid_time();
                    // fetchCost is the time since the slot's fetch started. It is set just
                    // before reportAdLoaded and zeroed right after, so only the load report
                    // carries it.
                    info.fetchCost = System.currentTimeMillis() - finalSlot.getStartFetchTime();
                    // The impl is built before the load report, so the AdInfo it holds has
                    // fetchCost already cleared by the time the listener receives it.
                    UnionSplashAd splashAd = new UnionSplashAdImpl(ksSplashAd, info);

                    AdEventReporter.reportAdLoaded(info);
                    info.fetchCost = 0;
                    if (null != splashListener) {
                        splashListener.onLoad(splashAd);
                    }
                    if ("2".equals(info.wfSwitch)) {
                        BLogger.d("UAD_LOG", "请求KS bidding开屏广告成功 cpm="+splashAd.getAdInfo().cpm);
                    } else {
                        BLogger.d("UAD_LOG", "请求KS开屏广告成功 cpm="+splashAd.getAdInfo().cpm);
                    }
                } else {
                    // A success callback with a null ad counts as no data. Code 60008 is reported
                    // unless isBuff is set, and control falls back as for an error, with -1 passed
                    // to the listener.
                    if (!isBuff) {
                        AdEventReporter.reportLoadError(finalSlot.getSlotId(), "ks", 60008,"");
                    }
                    BLogger.e("UAD_LOG", "请求KS开屏广告无返回数据", true);
                    if (strategy != null && !strategy.isDone()) {
                        strategy.startLoad("ks");
                    } else if (splashListener != null) {
                        splashListener.onError(-1, "请求KS开屏广告无返回数据");
                    }
                }
            }

        });
    }

    /**
     * Returns the screen width in dp plus 0.5, so that the int cast at the call sites rounds to
     * the nearest dp. Example: 1082 px at density 3 gives 360.67 + 0.5 = 361.17, which is cast to
     * 361. A null context yields 640, and a density of 0 or less is treated as 1 so the division
     * never fails.
     */
    private static float getScreenWidthDp(Context context) {
        if (context == null) {
            return 640f;
        }
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        float density = dm.density;
        if (density <= 0) {
            density = 1;
        }
        return res.getDisplayMetrics().widthPixels / density + 0.5f;
    }

    /**
     * Requests slot.getAdCount() feed ads sized from the slot and delivers them as one list of
     * FeedAdWrapper objects. The up-front failure is reported even for buffer loads, and so is the
     * empty-result report; only the report in the SDK error callback checks isBuff.
     */
    public static void loadFeedAd(final UnionAdSlot slot, final UnionFeedAd.UnionFeedAdListener feedListener, final AdLoadStrategy strategy, final String posId, final boolean isBuff) {
        if (slot == null || !sdkInited) {
            if (feedListener != null) {
                feedListener.onError(60006, "请求KS信息流广告错误");
            }
            AdEventReporter.reportLoadError(slot == null ? 0 : slot.getSlotId(), "ks",
                    sdkInited ? 60001 : 60006, "");
            BLogger.e("UAD_FEED_LOG", "请求KS信息流广告错误 60006", true);
            return;
        }

        float expressViewWidth = slot.getExpressViewWidth();
        // A width of 0 is replaced by the screen width in dp. The height has no such fallback, so
        // a height of 0 dp asks the SDK for 0 px.
        if (expressViewWidth == 0) {
            expressViewWidth = getScreenWidthDp(AdUnionTool.getAdTool().getContext());
        } else {
            expressViewWidth = slot.getExpressViewWidth();
        }
        // The dp value is truncated to int before conversion, so 361.17 dp converts as 361 dp. The
        // Context comes from the global AdUnionTool, not from the slot.
        int width = UIUtils.dp2px(AdUnionTool.getAdTool().getContext(), (int) expressViewWidth);
        float expressViewHeight = slot.getExpressViewHeight();
        int height = UIUtils.dp2px(AdUnionTool.getAdTool().getContext(), (int) expressViewHeight);

        BLogger.d("UAD_FEED_LOG", "请求KS信息流广告 unitId = " + slot.getUnitId()+" expressViewWidth="+expressViewWidth+
                " width="+width+" height="+height);

        long ksPosId = 0;
        try {
            ksPosId = Long.parseLong(slot.getUnitId());
        } catch (Exception e) {
            ksPosId = 0;
        }
        KsScene scene = new KsScene.Builder(ksPosId)
                .width(width)
                .height(height)
                .adNum(slot.getAdCount())
                .build();

        AdEventReporter.reportRequest(slot, "ks");
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(final int errorCode, final String errorMessage) {
                // Here the fallback or listener error runs before the report, which is the reverse
                // of the splash flow. A live strategy again keeps the error away from the
                // listener.
                if (strategy != null && !strategy.isDone()) {
                    strategy.startLoad("ks");
                } else if (feedListener != null) {
                    feedListener.onError(errorCode, errorMessage);
                }
                if (!isBuff) {
                    AdEventReporter.reportLoadError(slot, "ks", 60007, errorCode + ":" + errorMessage);
                }
                BLogger.e("UAD_FEED_LOG", "请求KS信息流模版广告失败 "+errorCode+" : "+errorMessage);

            }

            @Override public void onFeedAdLoad(List<KsFeedAd> list) {
                // Each returned ad gets its own AdInfo and wrapper and is reported as loaded.
                // Wrappers are collected only when a listener exists, so without a listener the
                // loads are still reported but the objects are dropped.
                if (list != null && list.size() != 0) {
                    List<UnionFeedAd> unionFeedAds = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        AdInfo adInfo = AdInfo.create(slot.getSlotId(), slot.getUnitId(), list.get(i));
                        adInfo.posId = posId; adInfo.appInfo = slot.getAppInfo(); adInfo.webInfo = slot.getWebInfo();
                        adInfo.template = slot.getTemplate(); adInfo.expressViewWidth = slot.getExpressViewWidth();
                        adInfo.expressViewHeight = slot.getExpressViewHeight();
                        try {
                            if ("2".equals(slot.getWf_switch())) {
                                adInfo.ecpm = list.get(i).getECPM();
                                adInfo.cpm = String.format("%.2f", list.get(i).getECPM() / (float)100).replace(",", ".");
                            } else {
                                adInfo.cpm = slot.getCpm();
                            }
                        } catch (Exception e) {
                            BLogger.d("UAD_FEED_LOG", " feedAd ks cpm error:"+e.getMessage());
                        }
                        adInfo.wfSwitch = slot.getWf_switch();
                        adInfo.wfSort = slot.getWf_sort();
                        adInfo.validTime = slot.getValid_time();
                        // Feed ads carry the slot's retry count; fetchCost is not measured on this
                        // path.
                        adInfo.rtyCount = slot.getRty_cn();
                        // Unlike the splash impl, the wrapper also receives isBuff and the slot
                        // itself.
                        FeedAdWrapper wrapper = new FeedAdWrapper(list.get(i), adInfo, isBuff, slot);
                        if (feedListener != null) {
                            unionFeedAds.add(wrapper);
                        }
                        AdEventReporter.reportAdLoaded(adInfo);
                        BLogger.d("UAD_LOG", "请求KS信息流模版广告成功 "+wrapper.toString());
                    }

                    // The listener gets one onLoad call with the whole batch, after every ad in it
                    // has been reported.
                    if (feedListener != null) {
                        feedListener.onLoad(unionFeedAds);
                    }
                } else {
                    if (strategy != null && !strategy.isDone()) {
                        strategy.startLoad("ks");
                    } else if (feedListener != null) {
                        feedListener.onError(-1, "请求KS信息流模版广告无返回数据");
                    }
                    AdEventReporter.reportLoadError(slot.getSlotId(), "ks", 60008, "");
                    BLogger.e("UAD_FEED_LOG", "请求KS信息流模版广告无返回数据");
                }
            }
        });
    }

    /**
     * Loads slot.getAdCount() draw video ads and delivers them as UnionDrawVideoAdImpl objects in
     * one list. Here strategy comes before listener in the parameter order, unlike the other
     * strategy-based loads. The up-front failure, SDK errors and empty results are each reported
     * only when isBuff is false.
     */
    public static void loadDrawVideoAd(final UnionAdSlot slot, final AdLoadStrategy strategy, final UnionDrawVideoAd.UnionDrawVideoAdListener listener, final String posId, final boolean isBuff) {
        if (slot == null || !sdkInited) {
            if (listener != null) {
                listener.onError(60006, "请求KS视频流广告错误");
            }
            if (!isBuff) {
                AdEventReporter.reportLoadError(slot == null ? 0 : slot.getSlotId(), "ks",
                        sdkInited ? 60001 : 60006, "");
            }
            BLogger.e("UAD_LOG", "请求KS视频流广告错误 60006", true);
            return;
        }
        // As in the splash load, the request is reported only after the guard passes.
        AdEventReporter.reportRequest(slot, "ks");

        BLogger.d("UAD_LOG", "请求KS视频流广告 adCount = " + slot.getAdCount()+" unitId = "+slot.getUnitId());

        // A unitId that cannot be parsed falls back to -1 here, not the 0 used by the other loads.
        long ksPosId = -1;
        try {
            ksPosId = Long.parseLong(slot.getUnitId());
        } catch (Exception e) {
            ksPosId = -1;
        }
        KsScene scene = new KsScene.Builder(ksPosId)
                .adNum(slot.getAdCount())
                .build();
        // load ad
        KsAdSDK.getLoadManager().loadDrawAd(scene, new KsLoadManager.DrawAdListener() {
            @Override
            public void onError(final int code, final String errorMessage) {
                if (strategy != null && !strategy.isDone()) {
                    strategy.startLoad("ks");
                } else if (listener != null) {
                    listener.onError(code, errorMessage);
                }
                if (!isBuff) {
                    AdEventReporter.reportLoadError(slot, "ks", 60007, code+":"+errorMessage);
                }
                BLogger.e("UAD_LOG", "请求KS视频流模版广告失败 "+code+" : "+errorMessage);
            }

            // 请求成功回调
            @Override
            public void onDrawAdLoad(List<KsDrawAd> drawAdList) {
                if (null != drawAdList && !drawAdList.isEmpty()) {

                    List<UnionDrawVideoAd> drawVideoAds = new ArrayList<>();
                    for (int i = 0; i < drawAdList.size(); i++) {
                        KsDrawAd ksDrawAd = drawAdList.get(i);
                        AdInfo info = AdInfo.create(slot.getSlotId(), slot.getUnitId(), ksDrawAd);
                        info.posId = posId; info.appInfo = slot.getAppInfo(); info.webInfo = slot.getWebInfo();
                        info.expressViewWidth = slot.getExpressViewWidth(); info.expressViewHeight = slot.getExpressViewHeight();
                        info.screenType = slot.getScreenType(); info.template = slot.getTemplate();
                        info.expressViewWidth = slot.getExpressViewWidth();
                        info.expressViewHeight = slot.getExpressViewHeight();
                        // Draw ads always take the slot's configured cpm; this path has no ECPM
                        // branch for wf_switch "2".
                        info.cpm = slot.getCpm(); info.wfSwitch = slot.getWf_switch(); info.wfSort = slot.getWf_sort();
                        info.validTime = slot.getValid_time();
                        // fetchCost is measured per ad inside the loop, so later ads in a batch
                        // can show a slightly larger cost. Each value is cleared after its own
                        // load report.
                        info.fetchCost = System.currentTimeMillis() - slot.getStartFetchTime();

                        // Besides the KS ad and its AdInfo, the impl receives slot.getScene() and
                        // the slot.
                        final UnionDrawVideoAdImpl drawVideoAd = new UnionDrawVideoAdImpl(ksDrawAd, info, slot.getScene(), slot);
                        drawVideoAds.add(drawVideoAd);
                        AdEventReporter.reportAdLoaded(info);
                        info.fetchCost = 0;
                        BLogger.d("UAD_LOG", "请求KS视频流模版广告成功 "+drawVideoAd.toString());
                    }

                    if (listener != null) {
                        listener.onLoad(drawVideoAds);
                    }
                } else {
                    if (strategy != null && !strategy.isDone()) {
                        strategy.startLoad("ks");
                    } else if (listener != null) {
                        listener.onError(-1, "请求KS视频流模版广告无返回数据");
                    }
                    if (!isBuff) {
                        AdEventReporter.reportLoadError(slot.getSlotId(), "ks", 60008, "");
                    }
                    BLogger.e("UAD_LOG", "请求KS视频流模版广告无返回数据");
                }
            }
        });
    }


    /**
     * Loads one full-screen video ad through an AdRequestConfig. config.rewardEnabled silences the
     * load-error and cache reports, and the feed-video variant logs it as isBuff. Together with
     * config.adInfo, it decides whether a loaded ad goes to the holder's onResponse or to
     * fullScreenListener. A null config returns with no callback and no report.
     */
    public static void loadFullScreenVideoAd(final UnionAdSlot slot, final AdRequestConfig config) {
        if (config == null) {
            return;
        }
        if (slot == null || !sdkInited) {
            if (config.fullScreenListener != null) {
                config.fullScreenListener.onError(60006, "请求KS全屏视频广告错误");
            }
            if (!config.rewardEnabled) {
                AdEventReporter.reportLoadError(slot == null ? 0 : slot.getSlotId(), "ks",
                        sdkInited ? 60001 : 60006, "");
            }
            BLogger.e("UAD_LOG", "请求KS全屏视频广告错误60006", true);
            return;
        }

        // The caller's slot is modified: its ad count is forced to 1 before the count is logged.
        slot.setAdCount(1);
        BLogger.d("UAD_LOG", "请求KS全屏视频广告 adCount = " + slot.getAdCount(), !config.rewardEnabled);

        long ksPosId = 0;
        try {
            ksPosId = Long.parseLong(slot.getUnitId());
        } catch (Exception e) {
            ksPosId = 0;
        }
        KsScene scene = new KsScene.Builder(ksPosId)
                .build();
        AdEventReporter.reportRequest(slot, "ks", config.rewardEnabled);
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(final int code, final String msg) {
                if (!config.rewardEnabled) {
                    AdEventReporter.reportLoadError(slot, "ks", 60007, code + ":" + msg);
                }
                BLogger.e("UAD_LOG", "请求KS全屏视频广告失败 "+code+" : "+msg, !config.rewardEnabled);
                // With a holder, shouldRetry decides whether the failure is handled. If it returns
                // false, the next source is started. Without a holder the listener gets the raw
                // error.
                if (config.adInfo != null) {
                    if (!config.adInfo.shouldRetry(code, msg)) {
                        config.adInfo.startLoad("ks");
                    }
                } else if (config.fullScreenListener != null) {
                    config.fullScreenListener.onError(code, msg);
                }
            }

            @Override
            public void onFullScreenVideoResult(List<KsFullScreenVideoAd> list) {
            }

            // 全屏广告 request成功回调
            @Override
            public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> fullScreenVideoAds) {
                if (null != fullScreenVideoAds && !fullScreenVideoAds.isEmpty()) {

                    // Only the first ad in the list is used; any further ads are ignored.
                    final AdInfo info = AdInfo.create(slot.getSlotId(), slot.getUnitId(), fullScreenVideoAds.get(0));
                    info.adOnlineStatus = slot.getAd_online_staus(); info.posId = config.posId;
                    info.appInfo = slot.getAppInfo(); info.webInfo = slot.getWebInfo();
                    try {
                        if ("2".equals(slot.getWf_switch())) {
                            info.ecpm = fullScreenVideoAds.get(0).getECPM();
                            info.cpm = String.format("%.2f", fullScreenVideoAds.get(0).getECPM() / (float)100).replace(",", ".");
                        } else {
                            info.cpm = slot.getCpm();
                        }
                    } catch (Exception e) {
                        Log.e("UAD_BIDDING_LOG", "setCpm error:"+e.getMessage());
                    }
                    info.validTime = slot.getValid_time(); info.wfSwitch = slot.getWf_switch();
                    info.wfSort = slot.getWf_sort();
                    // adSourceType "1" is set on this path and on the holder splash path.
                    info.adSourceType = "1";
                    info.fetchCost = System.currentTimeMillis() - slot.getStartFetchTime();

                    info.reqCount = slot.getReq_count(); info.rtyCount = slot.getRty_cn();
                    info.isForce = slot.isIs_force();
                    // The duplicate check runs on every success but rejects the ad only in reward
                    // mode. A rejected ad is reported as a duplicate and never wrapped, and the
                    // holder's shouldRetry, called with 60007, decides whether the next source
                    // starts. With no holder, no callback is made at all.
                    boolean containsSameMaterial = AdRewardChecker.isDuplicateMaterial(slot.getSlotId(), fullScreenVideoAds.get(0));
                    if (config.rewardEnabled && containsSameMaterial) { // 存在相同物料时不做缓存
                        BLogger.d("UAD_LOG", "请求KS全屏视频广告成功、存在相同的物料，不做缓存");
                        AdEventReporter.reportDuplicate(info);
                        if (config.adInfo != null) { // 处理缓存结果
                            if (!config.adInfo.shouldRetry(60007, "请求KS全屏视频广告成功、存在相同的物料，不做缓存")) {
                                config.adInfo.startLoad("ks");
                            }
                        }
                        return;
                    }
                    final FullScreenVideoAdImpl adImpl = new FullScreenVideoAdImpl(fullScreenVideoAds.get(0), info);

                    AdEventReporter.reportAdLoaded(info);
                    // fetchCost is zeroed after the load report, so later reports do not
                    // repeat it.
                    info.fetchCost = 0;
                    // Outside reward mode the ad is also reported as cached right away.
                    if (!config.rewardEnabled) {
                        AdEventReporter.reportAdCached(info);
                    }
                    BLogger.d("UAD_LOG", "请求KS全屏视频广告成功", !config.rewardEnabled);
                    // The holder receives the ad only in reward mode. If a holder exists but
                    // rewardEnabled is false, the ad goes to fullScreenListener instead.
                    if (config.adInfo != null && config.rewardEnabled) {
                        config.adInfo.onResponse(adImpl);
                    } else {
                        if (config.fullScreenListener != null) {
                            config.fullScreenListener.onLoad(adImpl);
                        }
                    }
                } else {
                    // The no-data path checks isDone instead of shouldRetry, so shouldRetry is not
                    // called here.
                    if (config.adInfo != null && !config.adInfo.isDone()) {
                        config.adInfo.startLoad("ks");
                    } else if (config.fullScreenListener != null) {
                        config.fullScreenListener.onError(-1, "请求KS全屏视频广告无返回数据");
                    }
                    if (!config.rewardEnabled) {
                        AdEventReporter.reportLoadError(slot.getSlotId(), "ks", 60008, "");
                    }
                    BLogger.e("UAD_LOG", "请求KS全屏视频广告无返回数据", !config.rewardEnabled);
                }
            }

        });
    }


    /**
     * Requests KS feed ads for full-screen use. Only the first returned ad is wrapped in a
     * FullScreenVideoAdImpl, and it is delivered by the same holder-or-listener rules as
     * loadFullScreenVideoAd. The scene passes only the width and the ad count, so the computed
     * height appears only in the log line.
     */
    public static void loadFeedVideoAd(final UnionAdSlot slot, final AdRequestConfig config) {
        if (config == null) { return; }
        // As in the full-screen load, the up-front failure is reported only when rewardEnabled is
        // false.
        if (slot == null || !sdkInited) {
            if (config.fullScreenListener != null) {
                config.fullScreenListener.onError(60006, "请求KS全屏信息流广告错误");
            }
            if (!config.rewardEnabled) {
                AdEventReporter.reportLoadError(slot == null ? 0 : slot.getSlotId(), "ks",
                                sdkInited ? 60001 : 60006, "");
            }
            BLogger.e("UAD_FEED_LOG", "KSFull 请求KS全屏信息流广告错误60006 isBuff:"+config.rewardEnabled, true);
            return;
        }

        float expressViewWidth = slot.getExpressViewWidth();
        // Same width fallback as loadFeedAd: a width of 0 becomes the screen width in dp.
        if (expressViewWidth == 0) {
            expressViewWidth = getScreenWidthDp(AdUnionTool.getAdTool().getContext());
        } else {
            expressViewWidth = slot.getExpressViewWidth();
        }
        int imgAcceptedWidth = UIUtils.dp2px(AdUnionTool.getAdTool().getContext(), (int) expressViewWidth);
        float expressViewHeight = slot.getExpressViewHeight();
        int imgAcceptedHeight = UIUtils.dp2px(AdUnionTool.getAdTool().getContext(), (int) expressViewHeight);
        BLogger.d("UAD_FEED_LOG", "请求KS信息流广告 unitId = " + slot.getUnitId()+" expressViewWidth="+expressViewWidth+
                " width="+imgAcceptedWidth+" height="+imgAcceptedHeight);

        long ksPosId = 0;
        try {
            ksPosId = Long.parseLong(slot.getUnitId());
        } catch (Exception e) {
            ksPosId = 0;
        }
        KsScene scene = new KsScene.Builder(ksPosId)
                .width(imgAcceptedWidth)
                .adNum(slot.getAdCount())
                .build();

        AdEventReporter.reportRequest(slot, "ks", config.rewardEnabled);
        // Same SDK call as loadFeedAd, but the result is used as a single full-screen ad.
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(final int code, final String msg) {
                // The whole handler sits in a try block, so an exception from logging, reporting,
                // the holder or the listener is swallowed without a trace.
                try {
                    BLogger.e("UAD_FEED_LOG", "请求KS信息流模版广告失败 "+code+" : "+msg);
                    if (!config.rewardEnabled) {
                        AdEventReporter.reportLoadError(slot, "ks", 60007, code + ":" + msg);
                    }
                    if (config.adInfo != null) {
                        if (!config.adInfo.shouldRetry(code, msg)) {
                            config.adInfo.startLoad("ks");
                        }
                    } else if (config.fullScreenListener != null) {
                        config.fullScreenListener.onError(code, msg);
                    }
                } catch (Exception e) {}
            }

            @Override public void onFeedAdLoad(List<KsFeedAd> list) {
                if (list != null && list.size() != 0) {
                    final AdInfo adInfo = AdInfo.create(slot.getSlotId(), slot.getUnitId(), list.get(0));
                    adInfo.posId = config.posId; adInfo.appInfo = slot.getAppInfo(); adInfo.webInfo = slot.getWebInfo();
                    adInfo.template = slot.getTemplate();
                    adInfo.expressViewWidth = slot.getExpressViewWidth(); adInfo.expressViewHeight = slot.getExpressViewHeight();
                    try {
                        if ("2".equals(slot.getWf_switch())) {
                            adInfo.ecpm = list.get(0).getECPM();
                            adInfo.cpm = String.format("%.2f", list.get(0).getECPM() / (float)100).replace(",", ".");
                        } else {
                            adInfo.cpm = slot.getCpm();
                        }
                    } catch (Exception e) {
                        BLogger.d("UAD_FEED_LOG", " feedAd ks cpm error:"+e.getMessage());
                    }
                    adInfo.wfSwitch = slot.getWf_switch(); adInfo.wfSort = slot.getWf_sort(); adInfo.validTime = slot.getValid_time();
                    adInfo.rtyCount = slot.getRty_cn();
                    // The feed ad is wrapped in the full-screen type, so the holder and
                    // fullScreenListener receive it like any full-screen video.
                    final FullScreenVideoAdImpl impl = new FullScreenVideoAdImpl(list.get(0), adInfo);
                    AdEventReporter.reportAdLoaded(adInfo);
                    adInfo.fetchCost = 0;

                    if (!config.rewardEnabled) {
                        AdEventReporter.reportAdCached(adInfo);
                    }
                    BLogger.d("UAD_FEED_LOG", "请求KS信息流视频广告成功:"+adInfo.cpm);
                    if (config.adInfo != null && config.rewardEnabled) {
                        config.adInfo.onResponse(impl);
                    } else {
                        if (config.fullScreenListener != null) {
                            config.fullScreenListener.onLoad(impl);
                        }
                    }
                } else {
                    // Unlike the other no-data paths, this one first asks the holder's
                    // shouldRetry, passing -1. The 60008 report is sent even in reward mode.
                    if (config.adInfo != null) {
                        if (!config.adInfo.shouldRetry(-1, "请求KS模板信息流广告无返回数据")) {
                            config.adInfo.startLoad("ks");
                        }
                    } else if (config.fullScreenListener != null) {
                        config.fullScreenListener.onError(-1, "请求KS模板信息流广告无返回数据");
                    }
                    AdEventReporter.reportLoadError(slot.getSlotId(), "ks", 60008, "");
                    BLogger.e("UAD_FEED_LOG", "请求KS模板信息流广告无返回数据");
                }
            }
        });
    }

    /**
     * Loads interstitial ads and delivers them as SspInteractionAd wrappers in one list. There is
     * no slot or sdkInited guard, so slot must be non-null: the first log line already
     * dereferences it. Load errors and empty results are reported whatever isBuff is; isBuff only
     * silences the cache report on success.
     */
    public static void loadInteractionAd(final UnionAdSlot slot, final UnionInteractionAd.UnionInteractionAdListener listener, final AdLoadStrategy strategy, final String posId, final boolean isBuff) {
        BLogger.d("UAD_LOG", "请求KS插屏广告 adCount = " + slot.getAdCount() +" unitId = "+slot.getUnitId());

        long ksPosId = 0;
        try {
            ksPosId = Long.parseLong(slot.getUnitId());
        } catch (Exception e) {
            ksPosId = 0;
        }
        // adNum is fixed at 1, whatever the slot's ad count is.
        KsScene scene = new KsScene.Builder(ksPosId)
                .adNum(1)
                .build();
        AdEventReporter.reportRequest(slot, "ks");
        KsAdSDK.getLoadManager().loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
            @Override
            public void onError(final int code, final String errorMessage) {
                if (strategy != null && !strategy.isDone()) {
                    strategy.startLoad("ks");
                } else if (listener != null) {
                    listener.onError(code, errorMessage);
                }
                AdEventReporter.reportLoadError(slot, "ks", 60007, code + ":" + errorMessage);
                BLogger.e("UAD_LOG", "请求KS模版插屏广告失败 "+code+" : "+errorMessage);
            }

            @Override
            public void onRequestResult(int adNumber) {

            }

            @Override
            public void onInterstitialAdLoad(List<KsInterstitialAd> list) {

                if (list != null && list.size() != 0) {
                    List<UnionInteractionAd> unionInteractionAds = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        AdInfo info = AdInfo.create(slot.getSlotId(), slot.getUnitId(), list.get(i));
                        info.posId = posId; info.appInfo = slot.getAppInfo(); info.webInfo = slot.getWebInfo();
                        info.template = slot.getTemplate();info.expressViewWidth = slot.getExpressViewWidth();
                        info.expressViewHeight = slot.getExpressViewHeight();
                        try {
                            if ("2".equals(slot.getWf_switch())) {
                                info.ecpm = list.get(i).getECPM();
                                info.cpm = String.format("%.2f", list.get(i).getECPM() / (float)100).replace(",", ".");
                            } else {
                                info.cpm = slot.getCpm();
                            }
                        } catch (Exception e) {
                            Log.e("UAD_BIDDING_LOG", "setCpm error:"+e.getMessage());
                        }
                        info.rtyCount = slot.getRty_cn();
                        info.wfSwitch = slot.getWf_switch(); info.wfSort = slot.getWf_sort();
                        info.validTime = slot.getValid_time();
                        info.fetchCost = System.currentTimeMillis() - slot.getStartFetchTime();
                        SspInteractionAd wrapper = new SspInteractionAd(list.get(i), info, isBuff, slot);

                        if (listener != null) {
                            unionInteractionAds.add(wrapper);
                        }

                        AdEventReporter.reportAdLoaded(info);
                        info.fetchCost = 0;
                        // Each loaded interstitial is also reported as cached unless isBuff is
                        // set.
                        if (!isBuff) {
                            AdEventReporter.reportAdCached(info);
                        }
                        BLogger.d("UAD_LOG", "请求KS插屏模版广告成功 "+wrapper.toString());
                    }

                    if (listener != null) {
                        listener.onLoad(unionInteractionAds);
                    }
                } else {
                    if (strategy != null && !strategy.isDone()) {
                        strategy.startLoad("ks");
                    } else if (listener != null) {
                        listener.onError(-1, "请求KS模版插屏广告无返回数据");
                    }
                    AdEventReporter.reportLoadError(slot.getSlotId(), "ks", 60008, "");
                    BLogger.e("UAD_LOG", "请求KS模版插屏广告无返回数据");
                }
            }
        });
    }

    /**
     * 策略快手开屏广告
     */
    public static void loadSplashAdByHolder(final UnionAdSlot slot, final AdRequestConfig config) {
        // Holder-based splash load. The KS splash ad is wrapped in a FullScreenVideoAdImpl, so it
        // takes the same holder-or-fullScreenListener route as full-screen ads. A null config
        // returns silently.
        if (config == null) {
            return;
        }
        // This up-front failure is reported whatever rewardEnabled is, unlike the other
        // config-based loads.
        if (slot == null || !sdkInited) {
            if (config.fullScreenListener != null) {
                config.fullScreenListener.onError(60006, "请求KS全屏开屏广告错误");
            }
            AdEventReporter.reportLoadError(slot == null ? 0 : slot.getSlotId(), "ks",
                            sdkInited ? 60001 : 60006, "");
            BLogger.e("UAD_SPLASH_LOG", "请求KS全屏开屏广告错误60006", true);
            return;
        }

        // The request is reported before the load manager check, so a missing manager still leaves
        // a request on record.
        AdEventReporter.reportRequest(slot, "ks");
        long ksPosId = 0;
        try {
            ksPosId = Long.parseLong(slot.getUnitId());
        } catch (Exception e) {
            ksPosId = 0;
        }
        KsScene scene = new KsScene.Builder(ksPosId)
                .build();
        final KsLoadManager manager = KsAdSDK.getLoadManager();
        // With no load manager the holder's strategy moves on, as on an SDK error.
        if (manager == null) {
            if (config.adInfo != null && !config.adInfo.isDone()) {
                config.adInfo.startLoad("ks");
            } else if (config.fullScreenListener != null) {
                config.fullScreenListener.onError(60007, "ks sdk not init");
            }
            return;
        }
        // logMsg prefixes each log line from the callbacks with the slot id and unitId.
        final String logMsg = slot.getSlotId()+" unitId:"+slot.getUnitId();
        BLogger.d("UAD_SPLASH_LOG", logMsg+"请求KS开屏广告："+scene.getPosId());

        manager.loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onRequestResult(int i) {
                // Only logged, at error level; the ad arrives through onSplashScreenAdLoad.
                BLogger.e("UAD_SPLASH_LOG", logMsg+"ks onRequestResult:"+i);
            }

            // 开屏广告 request成功回调
            @Override
            public void onSplashScreenAdLoad(KsSplashScreenAd ksSplashAd) {
                BLogger.e("UAD_SPLASH_LOG", logMsg+"ks onSplashScreenAdLoad");
                if (null != ksSplashAd) {
                    AdInfo info = AdInfo.create(slot.getSlotId(), slot.getUnitId(), ksSplashAd);
                    info.posId = config.posId;
                    info.appInfo = slot.getAppInfo();
                    info.webInfo = slot.getWebInfo();
                    try {
                        if ("2".equals(slot.getWf_switch())) {
                            info.ecpm = ksSplashAd.getECPM();
                            info.cpm = String.format("%.2f", ksSplashAd.getECPM() / (float)100).replace(",", ".");
                        } else {
                            info.cpm = slot.getCpm();
                        }
                    } catch (Exception e) {
                        BLogger.e("UAD_SPLASH_LOG", logMsg+"setCpm error:"+e.getMessage());
                    }
                    info.wfSort = slot.getWf_sort();
                    info.wfSwitch = slot.getWf_switch();
                    info.adSourceType = "1";
                    info.unitId = slot.getUnitId();
                    info.validTime = slot.getValid_time();
                    info.fetchCost = System.currentTimeMillis() - slot.getStartFetchTime();
                    // This impl is built from the AdInfo and the source name. The KS splash object
                    // is attached afterwards through the public ksSplashAd field, which the
                    // full-screen branches of both bidding notifications check.
                    FullScreenVideoAdImpl adImpl = new FullScreenVideoAdImpl(info, "ks");
                    adImpl.ksSplashAd = ksSplashAd;
                    AdEventReporter.reportAdLoaded(info);
                    info.fetchCost = 0;
                    if (!config.rewardEnabled) {
                        AdEventReporter.reportAdCached(info);
                    }
                    if ("2".equals(info.wfSwitch)) {
                        BLogger.d("UAD_SPLASH_LOG", logMsg+"请求KS bidding开屏广告成功 cpm="+adImpl.getAdInfo().cpm);
                    } else {
                        BLogger.d("UAD_SPLASH_LOG", logMsg+"请求KS开屏广告成功 cpm="+adImpl.getAdInfo().cpm);
                    }
                    if (config.adInfo != null && config.rewardEnabled) {
                        config.adInfo.onResponse(adImpl);
                    } else {
                        if (config.fullScreenListener != null) {
                            config.fullScreenListener.onLoad(adImpl);
                        }
                    }
                } else {
                    if (!config.rewardEnabled) {
                        AdEventReporter.reportLoadError(slot.getSlotId(), "ks", 60008, "");
                    }
                    BLogger.e("UAD_SPLASH_LOG", logMsg+"请求KS开屏广告无返回数据", true);
                    // Empty results, like errors below, consult isDone rather than shouldRetry
                    // before starting the next source.
                    if (config.adInfo != null && !config.adInfo.isDone()) {
                        config.adInfo.startLoad("ks");
                    } else if (config.fullScreenListener != null) {
                        config.fullScreenListener.onError(-1, "请求KS开屏广告无返回数据");
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                BLogger.e("UAD_SPLASH_LOG", logMsg+"ks onError");
                if (!config.rewardEnabled) {
                    AdEventReporter.reportLoadError(slot, "ks", 60007, code +":"+ msg);
                }

                BLogger.e("UAD_SPLASH_LOG", logMsg+"请求KS开屏广告失败 "+code+" : "+msg, true);
                if (config.adInfo != null && !config.adInfo.isDone()) {
                    config.adInfo.startLoad("ks");
                } else if (config.fullScreenListener != null) {
                    config.fullScreenListener.onError(code, msg);
                }
            }

        });
    }

    /**
     * Registers an AdInfo under its package name. Empty names or a null AdInfo are ignored, and
     * re-adding a name replaces the earlier entry.
     */
    public static void addInstallListener(String packageName, AdInfo adInfo) {
        if (TextUtils.isEmpty(packageName) || adInfo == null) {
            return;
        }
        // The map is created on the first registration.
        if (installListeners == null) {
            installListeners = new WeakHashMap<>();
        }
        BLogger.d("UAD_LOG", "添加进KS安装监听队列 "+packageName);
        installListeners.put(packageName, adInfo);
    }
    /**
     * Keys are held weakly, so an entry can disappear once no other strong reference to its
     * package-name string remains. The map is null until the first addInstallListener call.
     */
    public static WeakHashMap<String, AdInfo> installListeners = null;

    /**
     * Tells the winning KS ad what price to record by calling setBidEcpm with its own ecpm and a
     * second price equal to a cpm times 100, so cpm "3.5" becomes 350. The runtime type of ad
     * picks the branch, and except for reward ads otherAd must be of the same type. Any exception,
     * such as an unparsable cpm string or a failed cast, goes to reportBiddingError instead of
     * being thrown.
     */
    public static void sendWinNotification(long slotId, Object ad, Object otherAd) {
        try {
            if (ad instanceof UnionRewardVideoAd) {

                if (ad != null && ((UnionRewardVideoAd)ad).getAdInfo() != null) {

                    double winPrice;
                    // With no competing reward ad, the slot's average cpm from the adx manager,
                    // times 100, stands in as the second price.
                    if (otherAd == null || !(otherAd instanceof UnionRewardVideoAd)) {
                        winPrice = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100;
                    } else {
                        int lowCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd) otherAd).getAdInfo().slotId);
                        // A competitor cpm of "1" is replaced by the lowest cpm of the
                        // competitor's slot before multiplying by 100. Example: cpm "1" with
                        // lowest cpm 2 gives 200, and cpm "4.25" gives 425.
                        winPrice = Double.parseDouble("1".equals(((UnionRewardVideoAd) otherAd).getAdInfo().cpm) ?
                                String.valueOf(lowCpm) : ((UnionRewardVideoAd) otherAd).getAdInfo().cpm) * 100;
                        BiddingReportData reportData = BiddingDataHelper.buildWinData("ks", (UnionRewardVideoAd) ad, (UnionRewardVideoAd) otherAd);
                        // When buildWinData names a source, its report cpm times 100 overrides the
                        // price. That cpm and the source are also written onto the competitor's
                        // AdInfo for the bidding report.
                        if (!TextUtils.isEmpty(reportData.getSource())) {
                            winPrice = reportData.getReportCpm() * 100;
                            ((UnionRewardVideoAd) otherAd).getAdInfo().reportCpm = winPrice / 100 + "";
                            ((UnionRewardVideoAd) otherAd).getAdInfo().biddingSource = reportData.getSource();
                        }
                    }
                    // ad is cast to AdRequestHolder to reach the KS reward object, so any other
                    // UnionRewardVideoAd class ends in the catch block.
                    BLogger.d("UAD_BIDDING_LOG", "KS sendWinNotification setBidEcpm="+((UnionRewardVideoAd) ad).getAdInfo().ecpm, true);
                    ((AdRequestHolder) ad).ksRewardVideoAd.setBidEcpm(((UnionRewardVideoAd)ad).getAdInfo().ecpm, (long)winPrice);
                    AdEventReporter.reportBiddingResult("ks", slotId, ((UnionRewardVideoAd) ad).getAdInfo(), otherAd, "third_bidding_win");
                }
            } else if (ad instanceof UnionSplashAd && otherAd instanceof UnionSplashAd) {

                if (ad != null && ((UnionSplashAd)ad).getAdInfo() != null) {

                    // Splash, interstitial and feed branches all use the competitor's cpm times
                    // 100, truncated to long; "2.999" gives 299.
                    long winPrice = (long) (Double.parseDouble(((UnionSplashAd) otherAd).getAdInfo().cpm) * 100);
                    BLogger.d("UAD_BIDDING_LOG", "开屏KS sendWinNotification setBidEcpm="+winPrice, true);
                    ((UnionSplashAd)ad).getKsSplashAd().setBidEcpm(((UnionSplashAd)ad).getAdInfo().ecpm, winPrice);
                    AdEventReporter.reportBiddingResult("ks", slotId, ((UnionSplashAd)ad).getAdInfo(), otherAd, "third_bidding_win");
                }
            } else if (ad instanceof UnionInteractionAd && otherAd instanceof UnionInteractionAd) {

                if (ad != null && ((UnionInteractionAd)ad).getAdInfo() != null) {

                    BLogger.d("UAD_BIDDING_LOG", "插屏KS sendWinNotification setBidEcpm="+((UnionInteractionAd)ad).getAdInfo().ecpm, true);
                    long winPrice = (long) (Double.parseDouble(((UnionInteractionAd) otherAd).getAdInfo().cpm) * 100);
                    ((UnionInteractionAd)ad).getKsInterstitialAd().setBidEcpm(((UnionInteractionAd)ad).getAdInfo().ecpm, winPrice);
                    AdEventReporter.reportBiddingResult("ks", slotId, ((UnionInteractionAd)ad).getAdInfo(), otherAd, "third_bidding_win");
                }
            } else if (ad instanceof UnionFeedAd && otherAd instanceof UnionFeedAd) {

                if (ad != null && ((UnionFeedAd)ad).getAdInfo() != null) {

                    BLogger.d("UAD_FEED_LOG", "ks feed sendWinNotification setBidEcpm="+((UnionFeedAd)ad).getAdInfo().ecpm, true);
                    long winPrice = (long) (Double.parseDouble(((UnionFeedAd) otherAd).getAdInfo().cpm) * 100);
                    ((UnionFeedAd)ad).getKsFeedAd().setBidEcpm(((UnionFeedAd)ad).getAdInfo().ecpm, winPrice);
                    AdEventReporter.reportBiddingResult("ks", slotId, ((UnionFeedAd)ad).getAdInfo(), otherAd, "third_bidding_win");
                }
            } else if (ad instanceof UnionFullScreenVideoAd && otherAd instanceof UnionFullScreenVideoAd) {

                if (ad != null && ((UnionFullScreenVideoAd)ad).getAdInfo() != null) {

                    BLogger.d("UAD_FULL_LOG", "ks full sendWinNotification setBidEcpm="+((UnionFullScreenVideoAd)ad).getAdInfo().ecpm, true);
                    // Starts from the cached maximum slot cpm truncated to long. The competitor's
                    // cpm times 100 replaces it, and a result of 0 or less falls back to the
                    // slot's average cpm times 100.
                    double secondPrice = (long) AdCacheHelper.getMaxSlotCpm();
                    if (otherAd != null) {
                        secondPrice = (long) (Double.parseDouble(((UnionFullScreenVideoAd) otherAd).getAdInfo().cpm) * 100);
                    }
                    if (secondPrice <= 0) {
                        secondPrice = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100;
                    }
                    // 按实际持有的快手广告类型回传竞价结果
                    if (((FullScreenVideoAdImpl)ad).ksFullScreenAd != null) {
                        ((FullScreenVideoAdImpl)ad).ksFullScreenAd.setBidEcpm(((UnionFullScreenVideoAd)ad).getAdInfo().ecpm, (long)secondPrice);
                    } else if (((FullScreenVideoAdImpl)ad).ksFeedAd != null) {
                        ((FullScreenVideoAdImpl)ad).ksFeedAd.setBidEcpm(((UnionFullScreenVideoAd)ad).getAdInfo().ecpm, (long)secondPrice);
                    } else if (((FullScreenVideoAdImpl)ad).ksSplashAd != null) {
                        ((FullScreenVideoAdImpl)ad).ksSplashAd.setBidEcpm(((UnionFullScreenVideoAd)ad).getAdInfo().ecpm, (long)secondPrice);
                    }
                    AdEventReporter.reportBiddingResult("ks", slotId, ((UnionFullScreenVideoAd)ad).getAdInfo(), otherAd, "third_bidding_win");
                }
            }
        } catch (Exception e) {
            AdEventReporter.reportBiddingError("ks", slotId, "third_bidding_win", e.getLocalizedMessage());
        }
    }

    /**
     * Tells a losing KS ad which price won. It calls reportAdExposureFailed with the fixed first
     * argument 2 and an AdExposureFailedReason whose winEcpm is the winning cpm times 100, cast to
     * int. A branch is chosen when either object has the type, and both objects are then cast to
     * it. Exceptions are logged and sent to reportBiddingError.
     */
    public static void sendLossNotification(long slotId, Object winAdObject, Object adObject) {

        try {
            if (winAdObject instanceof UnionRewardVideoAd || adObject instanceof UnionRewardVideoAd) {

                // Nothing is sent when the winner has no AdInfo, or when both objects are null.
                if (winAdObject != null && ((UnionRewardVideoAd)winAdObject).getAdInfo() != null) {
                    int lowestCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd) winAdObject).getAdInfo().slotId);
                    // Same "1" substitution as in sendWinNotification, using the lowest cpm of the
                    // winner's slot.
                    double reportPrice = Double.parseDouble("1".equals(((UnionRewardVideoAd)winAdObject).getAdInfo().cpm) ?
                            String.valueOf(lowestCpm) : ((UnionRewardVideoAd)winAdObject).getAdInfo().cpm) * 100;
                    // platform only labels the log lines; any source other than gdt or tt is
                    // logged as ks.
                    String platform;
                    if ("gdt".equals(((UnionRewardVideoAd)winAdObject).getAdInfo().source)) {
                        platform = "ylh";
                    } else if ("tt".equals(((UnionRewardVideoAd)winAdObject).getAdInfo().source)) {
                        platform = "tt";
                    } else {
                        platform = "ks";
                    }
                    BLogger.d("UAD_BIDDING_LOG", "KS sendLossNotification reportPrice="+reportPrice+" win_bidder="+platform, true);

                    BiddingReportData reportData = BiddingDataHelper.buildLossData("ks", (UnionRewardVideoAd)winAdObject, (UnionRewardVideoAd)adObject);
                    // When buildLossData names a source, the price becomes its report cpm times
                    // 100, and that price divided back is stored on the losing ad's AdInfo.
                    // Example: report cpm 2.5 gives 250 here and stores "2.5".
                    if (!TextUtils.isEmpty(reportData.getSource())) {
                        reportPrice = reportData.getReportCpm() * 100;
                        ((UnionRewardVideoAd)adObject).getAdInfo().reportCpm = reportPrice / 100.0 +"";
                        ((UnionRewardVideoAd)adObject).getAdInfo().biddingSource = reportData.getSource();
                        BLogger.e("UAD_BIDDING_LOG", "KS sendLossNotification reportPrice2="+reportPrice+" win_bidder="+platform, true);
                    }
                    AdExposureFailedReason adExposureFailedReason = new AdExposureFailedReason();
                    // The int cast truncates, so 349.99 is sent as 349.
                    adExposureFailedReason.winEcpm = (int) reportPrice;
                    ((AdRequestHolder)adObject).ksRewardVideoAd.reportAdExposureFailed(2, adExposureFailedReason);
                    AdEventReporter.reportBiddingResult("ks", slotId, ((UnionRewardVideoAd)winAdObject).getAdInfo(), (UnionRewardVideoAd)adObject, "third_bidding_loss");

                } else if (winAdObject == null && adObject != null) {

                    // With no winner object, the slot's average cpm times 100 is reported as the
                    // winning price and the winner is logged as online.
                    double avgCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                    BLogger.d("UAD_BIDDING_LOG", "KS sendLossNotification avgCpm="+avgCpm+" win_bidder=onLine", true);
                    AdExposureFailedReason adExposureFailedReason = new AdExposureFailedReason();
                    adExposureFailedReason.winEcpm = (int) (avgCpm * 100);
                    ((AdRequestHolder)adObject).ksRewardVideoAd.reportAdExposureFailed(2, adExposureFailedReason);
                    AdEventReporter.reportBiddingResult("ks", slotId, null, adObject, "third_bidding_loss");
                }
            } else if (winAdObject instanceof UnionSplashAd || adObject instanceof UnionSplashAd) {

                // These three branches dereference and cast both objects, so a null winner or a
                // type mismatch throws and ends in the catch block.
                double reportPrice = Double.parseDouble(((UnionSplashAd)winAdObject).getAdInfo().cpm) * 100;
                AdExposureFailedReason adExposureFailedReason = new AdExposureFailedReason();
                adExposureFailedReason.winEcpm = (int) reportPrice;
                ((UnionSplashAd)adObject).getKsSplashAd().reportAdExposureFailed(2, adExposureFailedReason);
                AdEventReporter.reportBiddingResult("ks", slotId, ((UnionSplashAd)winAdObject).getAdInfo(), (UnionSplashAd)adObject, "third_bidding_loss");

            } else if (winAdObject instanceof UnionInteractionAd || adObject instanceof UnionInteractionAd) {

                double reportPrice = Double.parseDouble(((UnionInteractionAd)winAdObject).getAdInfo().cpm) * 100;
                AdExposureFailedReason adExposureFailedReason = new AdExposureFailedReason();
                adExposureFailedReason.winEcpm = (int) reportPrice;
                ((UnionInteractionAd)adObject).getKsInterstitialAd().reportAdExposureFailed(2, adExposureFailedReason);
                AdEventReporter.reportBiddingResult("ks", slotId, ((UnionInteractionAd)winAdObject).getAdInfo(), (UnionInteractionAd)adObject, "third_bidding_loss");

            } else if (winAdObject instanceof UnionFeedAd || adObject instanceof UnionFeedAd) {

                double reportPrice = Double.parseDouble(((UnionFeedAd)winAdObject).getAdInfo().cpm) * 100;
                AdExposureFailedReason adExposureFailedReason = new AdExposureFailedReason();
                adExposureFailedReason.winEcpm = (int) reportPrice;
                ((UnionFeedAd)adObject).getKsFeedAd().reportAdExposureFailed(2, adExposureFailedReason);
                AdEventReporter.reportBiddingResult("ks", slotId, ((UnionFeedAd)winAdObject).getAdInfo(), (UnionFeedAd)adObject, "third_bidding_loss");

            } else if (winAdObject instanceof UnionFullScreenVideoAd || adObject instanceof UnionFullScreenVideoAd) {

                // Starts from the slot's average cpm times 100 and raises it to the winner's cpm
                // times 100 when that is higher. Example: average 2.0 and winner "3.1" give 310.
                double avgCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                avgCpm = avgCpm * 100;
                AdInfo winAdInfo = null;
                if (winAdObject != null && ((UnionFullScreenVideoAd)winAdObject).getAdInfo() != null) {
                    winAdInfo = ((UnionFullScreenVideoAd)winAdObject).getAdInfo();
                    if (avgCpm < (Double.parseDouble(winAdInfo.cpm) * 100)) {
                        avgCpm = Double.parseDouble(winAdInfo.cpm) * 100;
                    }
                }
                if (avgCpm <= 0) {
                    avgCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100;
                }
                AdExposureFailedReason adExposureFailedReason = new AdExposureFailedReason();
                adExposureFailedReason.winEcpm = (int) avgCpm;
                // 按实际持有的快手广告类型回传竞价失败
                if (((FullScreenVideoAdImpl)adObject).ksFullScreenAd != null) {
                    ((FullScreenVideoAdImpl)adObject).ksFullScreenAd.reportAdExposureFailed(2, adExposureFailedReason);
                } else if (((FullScreenVideoAdImpl)adObject).ksFeedAd != null) {
                    ((FullScreenVideoAdImpl)adObject).ksFeedAd.reportAdExposureFailed(2, adExposureFailedReason);
                } else if (((FullScreenVideoAdImpl)adObject).ksSplashAd != null) {
                    ((FullScreenVideoAdImpl)adObject).ksSplashAd.reportAdExposureFailed(2, adExposureFailedReason);
                }
                // Without a winner, a new AdInfo carries the reported price back as a cpm string,
                // so the report still names a winning price. Example: 200 becomes "2.0".
                if (winAdInfo == null) {
                    winAdInfo = new AdInfo();
                    winAdInfo.cpm = (avgCpm / 100) +"";
                }
                AdEventReporter.reportBiddingResult("ks", slotId, winAdInfo,
                                adObject, "third_bidding_loss");

            }
        } catch (Exception e) {
            BLogger.e("UAD_BIDDING_LOG", "sendLossNotification error="+e.getMessage());
            AdEventReporter.reportBiddingError("ks", slotId, "third_bidding_loss", e.getLocalizedMessage());
        }
    }

    /**
     * Loads one rewarded video ad and wraps it in an AdRequestHolder, which both bidding
     * notifications later cast to reach the KS reward object. Reward mode adds a cache check
     * before the request and a duplicate-material check after it. Results go to config.adInfo or
     * config.rewardListener by the same rules as loadFullScreenVideoAd.
     */
    public static void loadRewardVideoAd(final UnionAdSlot slot, final AdRequestConfig config) {
        if (config == null) {
            return;
        }
        if (slot == null || !sdkInited) {
            if (config.rewardListener != null) {
                config.rewardListener.onError(60006, "请求KS激励视频广告错误");
            }
            if (!config.rewardEnabled) {
                AdEventReporter.reportLoadError(slot == null ? 0 : slot.getSlotId(), "ks",
                                sdkInited ? 60001 : 60006, "");
            }
            BLogger.e("UAD_LOG", "请求KS激励视频广告错误60006", true);
            return;
        }

        // In reward mode a unitId that already has a cached ad is not requested again. The skip
        // goes through adInfo.shouldRetry with 60007, and the next source loads if that returns
        // false.
        if (config.rewardEnabled && AdCacheHelper.hasBuffForUnitId(slot.getUnitId())) {
            if (config.adInfo != null) { // 处理缓存结果
                if (!config.adInfo.shouldRetry(60007,
                        slot.getUnitId()+"广告位已经存在缓存")){
                    config.adInfo.startLoad("ks");
                }
            }
            return;
        }
        // The count is forced to 1 only after the cache check, so a skipped request leaves the
        // caller's slot unchanged.
        slot.setAdCount(1);
        BLogger.d("UAD_LOG", "请求KS激励视频广告 adCount = " + slot.getAdCount(), !config.rewardEnabled);

        long ksPosId = 0;
        try {
            ksPosId = Long.parseLong(slot.getUnitId());
        }  catch (Exception e) {
            ksPosId = 0;
        }

        // The reward callback extra data carries the device id as thirdUserId, plus an extraData
        // string built from initAppId and the slot. onRewardVideoAdLoad later reads transUuid back
        // out of that string.
        Map<String, String> map = new HashMap<>();
        map.put("thirdUserId", GlobalConfig.getDeviceId(AdTool.getAdTool().getContext()));
        map.put("extraData", ExtraParamsUtils.getExtraParams(initAppId, slot));

        // Declared final so that the load callback can read its extra data back.
        final KsScene rewardScene = new KsScene.Builder(ksPosId)
                .rewardCallbackExtraData(map)
                .build();
        AdEventReporter.reportRequest(slot, "ks", config.rewardEnabled);

        // A missing load manager is handled only after the request report, and the holder is
        // consulted through isDone rather than shouldRetry.
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        if (loadManager == null) {
            if (config.adInfo != null && !config.adInfo.isDone()) {
                config.adInfo.startLoad("ks");
            } else if (config.rewardListener != null) {
                config.rewardListener.onError(60007, "ks sdk not init");
            }
            return;
        }
        loadManager.
                loadRewardVideoAd(rewardScene, new KsLoadManager.RewardVideoAdListener() {

                    @Override
                    public void onError(final int code, String msg) {
                        if (!config.rewardEnabled) {
                            AdEventReporter.reportLoadError(slot, "ks", 60007, code + ":" + msg);
                        }
                        // reportLoadFail is sent on every SDK error, while the load-error report
                        // beside it is silenced in reward mode.
                        AdEventReporter.reportLoadFail(slot, "ks", code, msg);

                        BLogger.e("UAD_LOG", slot.getUnitId()+" 请求KS激励视频广告失败 "+code+" : "+msg);
                        if (config.adInfo != null) {
                            if (!config.adInfo.shouldRetry(code, msg)) {
                                config.adInfo.startLoad("ks");
                            }
                        } else if (config.rewardListener != null) {
                            config.rewardListener.onError(code, msg);
                        }
                    }

                    @Override
                    public void onRewardVideoResult(List<KsRewardVideoAd> list) {
                    }

                    // 激励视频广告 request成功回调
                    @Override
                    public void onRewardVideoAdLoad(List<KsRewardVideoAd> ksRewardVideoAds) {
                        if (null != ksRewardVideoAds && ksRewardVideoAds.size() != 0) {

                            AdInfo info = AdInfo.create(slot.getSlotId(), slot.getUnitId(), ksRewardVideoAds.get(0));
                            // extraData is parsed as JSON. If it is missing or unparsable, the
                            // exception is printed and transUuid keeps the value AdInfo.create
                            // gave it. optString yields an empty string when the key is absent.
                            if (rewardScene != null && rewardScene.getRewardCallbackExtraData() != null) {
                                try {
                                    String extraInfo = rewardScene.getRewardCallbackExtraData().get("extraData");
                                    JSONObject jsonObject = new JSONObject(extraInfo);
                                    info.transUuid = jsonObject.optString("transUuid");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            info.adOnlineStatus = slot.getAd_online_staus();
                            info.posId = config.posId;
                            info.appInfo = slot.getAppInfo();
                            info.webInfo = slot.getWebInfo();

                            try {
                                if ("2".equals(slot.getWf_switch())) {
                                    info.ecpm = ksRewardVideoAds.get(0).getECPM();
                                    info.cpm = String.format("%.2f", ksRewardVideoAds.get(0).getECPM() / (float)100).replace(",", ".");
                                } else {
                                    info.cpm = slot.getCpm();
                                }
                            } catch (Exception e) {
                                Log.e("UAD_BIDDING_LOG", "setCpm error:"+e.getMessage());
                            }
                            info.wfSwitch = slot.getWf_switch(); info.wfSort = slot.getWf_sort();
                            info.validTime = slot.getValid_time();
                            info.fetchCost = System.currentTimeMillis() - slot.getStartFetchTime();
                            info.reqCount = slot.getReq_count(); info.rtyCount = slot.getRty_cn();
                            info.isForce = slot.isIs_force();

                            boolean containsSameMaterial = AdRewardChecker.isDuplicateMaterial(slot.getSlotId(), ksRewardVideoAds.get(0));
                            // Same duplicate rule as the full-screen load: in reward mode a
                            // repeated material is reported and dropped, and only the holder's
                            // shouldRetry decides whether another source is tried.
                            if (config.rewardEnabled && containsSameMaterial) { // 存在相同物料时不做缓存
                                BLogger.d("UAD_LOG", "请求KS激励视频广告成功、存在相同的物料，不做缓存");
                                AdEventReporter.reportDuplicate(info);
                                if (config.adInfo != null) { // 处理缓存结果
                                    if (!config.adInfo.shouldRetry(60007,
                                            "请求TT激励视频广告成功、存在相同的物料，不做缓存")) {
                                        config.adInfo.startLoad("ks");
                                    }
                                }
                                return;
                            }
                            final AdRequestHolder holder = new AdRequestHolder(ksRewardVideoAds.get(0), info);

                            AdEventReporter.reportAdLoaded(info);
                            info.fetchCost = 0;
                            if (!config.rewardEnabled) {
                                AdEventReporter.reportAdCached(info);
                            }
                            BLogger.d("UAD_LOG", "请求KS激励视频广告成功");
                            if (config.adInfo != null && config.rewardEnabled) {
                                config.adInfo.onResponse(holder);
                            } else {
                                if (config.rewardListener != null) {
                                    config.rewardListener.onLoad(holder);
                                }
                            }
                        } else {
                            // No data goes through isDone rather than shouldRetry, as on the
                            // full-screen no-data path.
                            if (config.adInfo != null && !config.adInfo.isDone()) {
                                config.adInfo.startLoad("ks");
                            } else if (config.rewardListener != null) {
                                config.rewardListener.onError(-1, "请求KS激励视频广告无返回数据");
                            }
                            if (!config.rewardEnabled) {
                                AdEventReporter.reportLoadError(slot.getSlotId(), "ks", 60008, "");
                            }
                            BLogger.e("UAD_LOG", "请求KS激励视频广告无返回数据");
                        }
                    }
                });
    }
}
