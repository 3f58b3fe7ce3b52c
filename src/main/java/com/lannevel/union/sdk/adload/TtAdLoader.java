/*
 * Adapts one third-party ad SDK to this library's union ad types. initSdk configures and starts
 * the SDK and sets the shared initialized flag, which every public load method except loadBannerAd
 * checks before requesting. Each load method turns a UnionAdSlot into an SDK AdSlot, requests
 * against the current Activity, and wraps each returned ad with an AdInfo filled from the slot
 * and, in bidding mode (wf_switch "2"), from the ad's own price. Failures and empty results either
 * hand control to a pending AdLoadStrategy or config.adInfo through startLoad("tt"), or reach the
 * listener's onError. sendWinNotification and sendLossNotification later report auction outcomes
 * to the wrapped SDK ads, and AdEventReporter records requests, loads, caches and errors, with
 * many reports muted for buffered (preload) requests.
 */
package com.lannevel.union.sdk.adload;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.UnionCustomController;
import com.lannevel.adx.sdk.base.GlobalConfig;
import com.lannevel.adx.sdk.entity.BiddingReportData;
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
import com.lannevel.union.sdk.banner.AdInfo;
import com.lannevel.union.sdk.banner.AdRequestConfig;
import com.lannevel.union.sdk.banner.AdRequestHolder;
import com.lannevel.union.sdk.banner.BannerAdImpl;
import com.lannevel.union.sdk.banner.FeedAdWrapper;
import com.lannevel.union.sdk.banner.FullScreenVideoAdImpl;
import com.lannevel.union.sdk.banner.SspInteractionAd;
import com.lannevel.union.sdk.banner.UnionDrawVideoAdImpl;
import com.lannevel.union.sdk.banner.UnionSplashAdImpl;
import com.lannevel.union.sdk.bidding.AdCacheHelper;
import com.lannevel.union.sdk.bidding.AdErrorReporter;
import com.lannevel.union.sdk.bidding.AdRewardChecker;
import com.lannevel.union.sdk.bidding.BiddingDataHelper;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.backup.AdLoadStrategy;
import com.lannevel.union.sdk.utils.ExtraParamsUtils;
import com.lannevel.union.sdk.utils.UIUtils;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.json.JSONObject;

/**
 * All members are static, so the SDK config, the stored app id, the init flag and the install map
 * are shared by every caller in the process. Load results arrive on SDK callbacks after each load
 * method has returned.
 */
public final class TtAdLoader {

    /**
     * App id from the latest initSdk call that passed its entry test. The next call compares
     * against it to decide on a re-init, and loadRewardVideoAd passes it to ExtraParamsUtils when
     * building the media extra.
     */
    private static String appId;


    /**
     * Config built by the most recent init attempt. It is assigned before init and start run, so
     * it holds the new config even if the SDK later reports a start failure.
     */
    private static TTAdConfig ttAdConfig;
    /**
     * Becomes true only inside the SDK start success callback and is never reset to false in this
     * class. Until that callback fires, the guarded load methods take their 60006 error path or
     * hand off to a pending strategy. It is package-private, so other classes in this package can
     * read it too.
     */
    static boolean initialized = false;
    // Ads waiting for their app install, keyed by package name
    public static WeakHashMap<String, AdInfo> installMonitors;

    /**
     * Reads the application label for the SDK config. Any failure is swallowed and yields the
     * empty string, including a ClassCastException when the label is a CharSequence that is not a
     * String.
     */
    private static String getAppName(Context context) {
        String appName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            appName = (String) packageManager.getApplicationLabel(context.getApplicationInfo());
        } catch (Exception e) {

        }
        return appName;
    }


    /**
     * Tells the SDK ad wrapped by adO that it won. The win price comes from the competing ad bdO,
     * and setPrice then receives adO's own integer price. A third_bidding_win result is recorded
     * last. The branch is picked by adO's type, and every branch except reward video also requires
     * bdO to be of that same type. Otherwise nothing happens. Any exception, such as a failed cast
     * or a cpm string that is not a number, is caught and sent to reportBiddingError, so the
     * remaining steps are skipped.
     */
    public static void sendWinNotification(long slotId, Object adO, Object bdO) {
        try {
            if (adO instanceof UnionRewardVideoAd) {
                if (adO != null && ((UnionRewardVideoAd) adO).getAdInfo() != null) {
                    double reportPrice = 0;
                    BLogger.d("UAD_BIDDING_LOG", "TT sendWinNotification ecpm=" + ((UnionRewardVideoAd) adO).getAdInfo().price, true);
                    // A reward-video rival sets the price from its cpm. When bdO is null or of
                    // another type, the slot's average cpm from the adx manager is used instead.
                    // For example, an average of 4.0 gives reportPrice 400.0.
                    if (bdO != null && bdO instanceof UnionRewardVideoAd) {
                        int lowestCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd) bdO).getAdInfo().slotId);
                        // A rival cpm of exactly "1" is not taken literally. The value
                        // getLowestCpm returns for the rival's slot replaces it. For example, a
                        // lowest cpm of 3 gives reportPrice 300.0.
                        if ("1".equals(((UnionRewardVideoAd) bdO).getAdInfo().cpm)) {
                            reportPrice = Double.parseDouble(lowestCpm + "") * 100;
                        } else {
                            // Prices passed to the SDK are cpm times 100. This is the same integer
                            // price unit the loaders divide by 100 to build cpm, so cpm "8.5"
                            // becomes 850.0.
                            reportPrice = Double.parseDouble(((UnionRewardVideoAd) bdO).getAdInfo().cpm) * 100;
                        }

                        // When BiddingDataHelper names a source, its report cpm overrides the
                        // price computed above. That report cpm and the source are then written
                        // back onto the rival's AdInfo. For example, a report cpm of 6.2 gives
                        // reportPrice 620.0 and reportCpm "6.2". An empty source keeps the earlier
                        // price and leaves the rival's AdInfo untouched.
                        BiddingReportData reportData = BiddingDataHelper.buildWinData("tt", (UnionRewardVideoAd) adO, (UnionRewardVideoAd) bdO);
                        if (!TextUtils.isEmpty(reportData.getSource())) {
                            reportPrice = reportData.getReportCpm() * 100;
                            ((UnionRewardVideoAd) bdO).getAdInfo().reportCpm = reportPrice / 100 + "";
                            ((UnionRewardVideoAd) bdO).getAdInfo().biddingSource = reportData.getSource();
                        }

                    } else {
                        reportPrice = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100;
                    }
                    BLogger.d("UAD_BIDDING_LOG", "TT 竞价成功，第二高 reportPrice=" + reportPrice, true);
                    // The win() call below receives the derived second price, while setPrice
                    // receives adO's own price, so the two numbers normally differ. Both calls go
                    // through AdRequestHolder.ttRewardVideoAd, so adO must be an AdRequestHolder,
                    // as loadRewardVideoAd produces.
                    BLogger.d("UAD_BIDDING_LOG", "TT sendWinNotification setPrice=" + ((UnionRewardVideoAd) adO).getAdInfo().price, true);

                    ((AdRequestHolder) adO).ttRewardVideoAd.win(reportPrice);
                    ((AdRequestHolder) adO).ttRewardVideoAd.setPrice((double) ((UnionRewardVideoAd) adO).getAdInfo().price);
                    // This report is reached only if win() and setPrice() both return normally. An
                    // exception in either skips it and goes to reportBiddingError instead.
                    AdEventReporter.reportBiddingResult("tt", slotId, ((UnionRewardVideoAd) adO).getAdInfo(), bdO, "third_bidding_win");
                }
            } else if (adO instanceof UnionSplashAd && bdO instanceof UnionSplashAd) {
                if (adO != null && ((UnionSplashAd) adO).getAdInfo() != null) {
                    BLogger.d("UAD_BIDDING_LOG", "开屏TT sendWinNotification ecpm=" + ((UnionSplashAd) adO).getAdInfo().price, true);
                    // For example, a rival cpm of "12.00" sends win(1200.0), and setPrice then
                    // receives adO's own price, say 1350. The splash wrapper supplies the SDK
                    // splash ad through getTTSplashAd.
                    double reportPrice = Double.parseDouble(((UnionSplashAd) bdO).getAdInfo().cpm) * 100;

                    ((UnionSplashAd) adO).getTTSplashAd().win(reportPrice);
                    ((UnionSplashAd) adO).getTTSplashAd().setPrice((double) ((UnionSplashAd) adO).getAdInfo().price);
                    AdEventReporter.reportBiddingResult("tt", slotId, ((UnionSplashAd) adO).getAdInfo(), bdO, "third_bidding_win");
                }
            } else if (adO instanceof UnionInteractionAd && bdO instanceof UnionInteractionAd) {
                if (adO != null && ((UnionInteractionAd) adO).getAdInfo() != null) {
                    BLogger.d("UAD_BIDDING_LOG", "插屏TT sendWinNotification ecpm=" + ((UnionInteractionAd) adO).getAdInfo().price, true);
                    // The interstitial wrapper supplies its SDK full-screen video ad through
                    // getTTFullScreenVideoAd. Both the win price and setPrice go to that one
                    // object.
                    double reportPrice = Double.parseDouble(((UnionInteractionAd) bdO).getAdInfo().cpm) * 100;

                    ((UnionInteractionAd) adO).getTTFullScreenVideoAd().win(reportPrice);
                    ((UnionInteractionAd) adO).getTTFullScreenVideoAd().setPrice((double) ((UnionInteractionAd) adO).getAdInfo().price);
                    AdEventReporter.reportBiddingResult("tt", slotId, ((UnionInteractionAd) adO).getAdInfo(), bdO, "third_bidding_win");
                }
            } else if (adO instanceof UnionBannerAd && bdO instanceof UnionBannerAd) {
                if (adO != null && ((UnionBannerAd) adO).getAdInfo() != null) {
                    BLogger.d("UAD_BANNER_LOG", "TT banner sendWinNotification ecpm=" + ((UnionBannerAd) adO).getAdInfo().price, true);
                    // The banner is cast to BannerAdImpl to reach ttAd. A UnionBannerAd of any
                    // other implementation therefore lands in the catch as a ClassCastException.
                    double reportPrice = Double.parseDouble(((UnionBannerAd) bdO).getAdInfo().cpm) * 100;

                    ((BannerAdImpl) adO).ttAd.win(reportPrice);
                    ((BannerAdImpl) adO).ttAd.setPrice((double) ((UnionBannerAd) adO).getAdInfo().price);
                    AdEventReporter.reportBiddingResult("tt", slotId, ((UnionBannerAd) adO).getAdInfo(), bdO, "third_bidding_win");
                }
            } else if (adO instanceof UnionFeedAd && bdO instanceof UnionFeedAd) {
                if (adO != null && ((UnionFeedAd) adO).getAdInfo() != null) {
                    // The price is parsed before the log line here, so a bad rival cpm throws
                    // before anything is logged for feed wins. The win goes to the express ad from
                    // getTtNativeExpressAd.
                    double reportPrice = Double.parseDouble(((UnionFeedAd) bdO).getAdInfo().cpm) * 100;
                    BLogger.d("UAD_FEED_LOG", "tt feed sendWinNotification ecpm=" + ((UnionFeedAd) adO).getAdInfo().price, true);
                    ((UnionFeedAd) adO).getTtNativeExpressAd().win(reportPrice);
                    ((UnionFeedAd) adO).getTtNativeExpressAd().setPrice((double) ((UnionFeedAd) adO).getAdInfo().price);
                    AdEventReporter.reportBiddingResult("tt", slotId, ((UnionFeedAd) adO).getAdInfo(), bdO, "third_bidding_win");
                }
            } else if (adO instanceof UnionFullScreenVideoAd && bdO instanceof UnionFullScreenVideoAd) {
                if (adO != null && ((UnionFullScreenVideoAd) adO).getAdInfo() != null) {
                    // Starts from the highest cached slot cpm. The rival's cpm replaces it
                    // whenever the rival carries an AdInfo, even if the rival's cpm is lower. A
                    // result of zero or below falls back to the slot average. For example, a max
                    // of 5.0 gives 500.0, a rival of "3.2" gives 320.0, and a rival of "0" falls
                    // through to an average of 2.5, giving 250.0.
                    double reportPrice = AdCacheHelper.getMaxSlotCpm() * 100;//最大cpm
                    if (bdO != null && ((UnionFullScreenVideoAd) bdO).getAdInfo() != null) {
                        reportPrice = Double.parseDouble(((UnionFullScreenVideoAd) bdO).getAdInfo().cpm) * 100;
                    }

                    if (reportPrice <= 0) {
                        reportPrice = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100;
                    }
                    BLogger.d("UAD_FULL_LOG", "tt full sendWinNotification ecpm=" + ((UnionFullScreenVideoAd) adO).getAdInfo().price, true);
                    // Only one wrapped SDK ad is notified, checked in the order full-screen video,
                    // feed, splash. loadSplashAdWithTimeout fills ttSplashAd. If all three are
                    // null, no win() is sent, but the result is still reported below.
                    if (((FullScreenVideoAdImpl) adO).ttFullScreenAd != null) {
                        ((FullScreenVideoAdImpl) adO).ttFullScreenAd.win(reportPrice);
                        ((FullScreenVideoAdImpl) adO).ttFullScreenAd.setPrice((double) ((UnionFullScreenVideoAd) adO).getAdInfo().price);
                    } else if (((FullScreenVideoAdImpl) adO).ttFeedAd != null) {
                        ((FullScreenVideoAdImpl) adO).ttFeedAd.win(reportPrice);
                        ((FullScreenVideoAdImpl) adO).ttFeedAd.setPrice((double) ((UnionFullScreenVideoAd) adO).getAdInfo().price);
                    } else if (((FullScreenVideoAdImpl) adO).ttSplashAd != null) {
                        ((FullScreenVideoAdImpl) adO).ttSplashAd.win(reportPrice);
                        ((FullScreenVideoAdImpl) adO).ttSplashAd.setPrice((double) ((UnionFullScreenVideoAd) adO).getAdInfo().price);
                    }

                    AdEventReporter.reportBiddingResult("tt", slotId, ((UnionFullScreenVideoAd) adO).getAdInfo(), bdO, "third_bidding_win");
                }
            }
        } catch (Exception e) {
            // Failures in any branch above are reported under third_bidding_win, whatever the ad
            // type was.
            AdEventReporter.reportBiddingError("tt", slotId, "third_bidding_win", e.getLocalizedMessage());
        }
    }

    /**
     * Builds the SDK config, attaches a custom controller, then initializes and starts the SDK.
     * The outcome arrives through the start callback, not through this method's return. The block
     * runs when a non-empty app id arrives before initialization has succeeded, or when a stored
     * non-empty id differs from the new one, even after success.
     */
    public static void initSdk(Context context, String appId, boolean debug, final UnionCustomController customController) {
        // Because the flag flips only in the success callback, a second call with the same id made
        // before that callback still passes the first test. A call with the same id after success
        // is skipped. The second test only compares ids, so any differing new id, empty or not,
        // triggers the block once an id is stored.
        if ((!TextUtils.isEmpty(appId) && !initialized) || (!TextUtils.isEmpty(TtAdLoader.appId) && !TtAdLoader.appId.equals(appId))) {
            try {
                // The id is stored before the config is built. A failure later in this block still
                // leaves the new id in place for later comparisons and for the reward media extra.
                TtAdLoader.appId = appId;
                // Notifications are allowed, multi-process support is off, and debug follows the
                // caller's flag. The app name comes from getAppName and may be empty.
                ttAdConfig = new TTAdConfig.Builder()
                        .appId(appId)
                        .appName(getAppName(context))
                        .titleBarTheme(1)
                        .allowShowNotify(true)
                        .debug(debug)
                        .directDownloadNetworkType(4, 3)
                        .supportMultiProcess(false)
                        .build();
                // The SDK queries this controller for device data. Location, phone state, wifi
                // state, Android ID use and audio recording are all refused through the isCan
                // methods. The MAC, IMEI, Android ID and OAID values themselves are supplied from
                // GlobalConfig.
                TTCustomController ttCustomController = new TTCustomController() {
                    @Override
                    public boolean alist() {
                        // Answers true unless the adx manager reports a permission ban. The ban is
                        // read on each call, so the answer follows its current state.
                        return !AdTool.getAdTool().getAdxManager().isForbidPerm();
                    }

                    @Override
                    public boolean isCanUseWifiState() {
                        return false;
                    }

                    @Override
                    public String getMacAddress() {
                        return GlobalConfig.getMac();
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        return false;
                    }

                    @Override
                    public String getDevImei() {
                        return GlobalConfig.getImei();
                    }

                    @Override
                    public String getAndroidId() {
                        return GlobalConfig.getAndroidId();
                    }

                    @Override
                    public String getDevOaid() {
                        return GlobalConfig.getOAID();
                    }

                    @Override
                    public boolean isCanUseLocation() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseAndroidId() {
                        return false;
                    }

                    @Override
                    public boolean isCanUsePermissionRecordAudio() {
                        return false;
                    }
                };
                // The controller is attached before init, so it is part of the config that init
                // receives.
                ttAdConfig.setCustomController(ttCustomController);
                TTAdSdk.init(context, ttAdConfig);
                // On success, initialized is set, the optional controller is notified with "tt",
                // and a status of 1 is reported. On failure, the SDK's code and message are
                // reported and initialized stays as it was, so a later call with the same id runs
                // the whole block again.
                TTAdSdk.start(new TTAdSdk.Callback() {
                    @Override
                    public void success() {
                        initialized = true;
                        if (customController != null) {
                            customController.onInitEnd("tt");
                        }
                        AdEventReporter.reportSdkInit("tt", 1, "");
                        BLogger.d("UAD_LOG", "头条SDK初始化成功", true);
                    }

                    @Override
                    public void fail(int i, String s) {
                        AdEventReporter.reportSdkInit("tt", i, s);
                        BLogger.e("UAD_LOG", "头条SDK初始化失败", true);
                    }
                });
            } catch (Exception e) {
                // Synchronous failures while building, initializing or starting are reported with
                // code 0. The message is replaced by the empty string when the exception has none.
                AdEventReporter.reportSdkInit("tt", 0, e.getMessage() == null ? "" : e.getMessage());
                BLogger.e("UAD_LOG", "头条SDK初始化失败", true);
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests banner express ads without consulting initialized. buff selects the preload load
     * type and mutes the load-error report on the SDK error path. The empty-result path reports
     * whatever buff is. Results go to bannerListener as one list, or control passes to a pending
     * strategy.
     */
    public static void loadBannerAd(final UnionAdSlot slot, final UnionBannerAd.UnionBannerAdListener bannerListener, final AdLoadStrategy strategy, final String scene, final boolean buff) {

        // A zero slot width falls back to the screen width in dp, and any other width passes
        // through. For example, a zero width on a 360dp-wide screen gives 360 × slot height.
        float expressWidth = slot.getExpressViewWidth() == 0 ? UIUtils.getScreenWidthDp(AdUnionTool.getAdTool().getContext()) : slot.getExpressViewWidth();
        AdSlot ttSlot = new AdSlot.Builder()
                .setCodeId(slot.getUnitId())
                .setSupportDeepLink(true)
                .setAdCount(slot.getAdCount())
                .setAdLoadType(buff ? TTAdLoadType.PRELOAD : TTAdLoadType.LOAD)
                .setExpressViewAcceptedSize(expressWidth, slot.getExpressViewHeight())
                .build();
        AdEventReporter.reportRequest(slot, "tt");
        // Each request builds a fresh ad native from whatever Activity UnionActivityUtils reports
        // as current at that moment. Later Activity changes do not affect a request already
        // issued.
        Activity currentActivity = UnionActivityUtils.getInstance().getCurrentActivity();
        TTAdSdk.getAdManager().createAdNative(currentActivity).loadBannerExpressAd(ttSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                // The error report is skipped for buffered requests, but the fallback still
                // happens. While the strategy is not done, it takes over through startLoad. Only
                // otherwise does the listener hear the SDK's code and message.
                if (!buff) {
                    AdEventReporter.reportLoadError(slot, "tt", 60007, i + ":" + s);
                }
                if (strategy != null && !strategy.isDone()) {
                    strategy.startLoad("tt");
                } else {
                    if (bannerListener != null) {
                        bannerListener.onError(i, s);
                    }
                }
                BLogger.e("UAD_BANNER_LOG", "请求TT banner模版广告失败 " + i + " : " + s);

            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // A null or empty list follows the same fallback rule as an error, but it is
                // reported as 60008 for buffered requests as well.
                if (list == null || list.size() == 0) {
                    if (strategy != null && !strategy.isDone()) {
                        strategy.startLoad("tt");
                    } else {
                        if (bannerListener != null) {
                            bannerListener.onError(-1, "请求banner模版广告无返回数据");
                        }
                    }
                    AdEventReporter.reportLoadError(slot.getSlotId(), "tt", 60008, "");
                    BLogger.e("UAD_BANNER_LOG", "请求TT banner模版广告无返回数据");
                    return;
                }
                // Each returned ad gets its own AdInfo built from the slot. With no listener the
                // list stays empty, yet every ad is still wrapped and reported as loaded.
                List<UnionBannerAd> unionBannerAds = new ArrayList<UnionBannerAd>();
                for (int index = 0; index < list.size(); index++) {
                    AdInfo adInfo = AdInfo.buildExpressAd(slot.getSlotId(), slot.getUnitId(), 0, list.get(index));
                    adInfo.posId = scene;
                    adInfo.appInfo = slot.getAppInfo();
                    adInfo.webInfo = slot.getWebInfo();
                    adInfo.template = slot.getTemplate();
                    adInfo.expressViewWidth = slot.getExpressViewWidth();
                    adInfo.expressViewHeight = slot.getExpressViewHeight();
                    adInfo.source = "tt";


                    try {
                        // In bidding mode ("2"), the price comes from the ad's media extra and cpm
                        // is price / 100 with two decimals. The replace call turns a comma decimal
                        // separator from locales that use one into a dot. For example, price 1234
                        // gives cpm "12.34". Any other mode keeps the slot's configured cpm. A
                        // missing or non-Integer price throws into the catch, so both fields keep
                        // what buildExpressAd gave them.
                        if ("2".equals(slot.getWf_switch())) {
                            adInfo.price = (Integer) list.get(index).getMediaExtraInfo().get("price");
                            adInfo.cpm = String.format("%.2f", ((Integer) list.get(index).getMediaExtraInfo().get("price")) / 100f).replace(",", ".");
                        } else {
                            adInfo.cpm = slot.getCpm();
                        }
                    } catch (Exception e) {
                        Log.e("UAD_BANNER_LOG", "tt setCpm error:" + e.getMessage());
                    }

                    adInfo.wfSwitch = slot.getWf_switch();
                    adInfo.wfSort = slot.getWf_sort();
                    adInfo.validTime = slot.getValid_time();
                    // fetchCost is the time in milliseconds from the slot's start fetch time to
                    // this callback.
                    adInfo.fetchCost = System.currentTimeMillis() - slot.getStartFetchTime();
                    adInfo.reqCount = slot.getReq_count();
                    adInfo.rtyCount = slot.getRty_cn();
                    adInfo.isForce = slot.isIs_force();
                    // BannerAdImpl keeps the SDK ad, which the win and loss notifications later
                    // reach as ttAd.
                    BannerAdImpl unionBannerAd = new BannerAdImpl(list.get(index), adInfo, slot);
                    if (bannerListener != null) {
                        unionBannerAds.add(unionBannerAd);
                    }
                    // reportAdLoaded must run before the reset so it carries the real fetch time.
                    // reportAdCached then sees 0.
                    AdEventReporter.reportAdLoaded(adInfo);
                    adInfo.fetchCost = 0;
                    // The cached report is sent only for direct, non-buffered loads.
                    if (!buff) {
                        AdEventReporter.reportAdCached(adInfo);
                    }
                    BLogger.d("UAD_BANNER_LOG", "请求TT banner模版广告成功 cpm=" + unionBannerAd.getCpm() + " wf_switch=" + adInfo.wfSwitch);
                }
                // onLoad is called once with the whole batch after the loop, not once per ad.
                if (bannerListener != null) {
                    bannerListener.onLoad(unionBannerAds);
                }
            }
        });
    }

    /**
     * Checks the slot and the init flag, then routes by slot type. Type 1 goes to the self-render
     * feed, and any other type goes to the express feed. On the failed-check path the listener
     * always gets 60006. The report uses 60001 when only the slot is missing and 60006 when the
     * SDK is not initialized, with slot id 0 for a null slot.
     */
    public static void loadInfoFlowAd(final UnionAdSlot slot, final UnionFeedAd.UnionFeedAdListener listener, final AdLoadStrategy strategy, final String scene, final boolean buff) {
        if (slot == null || !initialized) {
            if (listener != null) {
                listener.onError(60006, "请求TT信息流广告错误");
            }
            AdEventReporter.reportLoadError(slot == null ? 0 : slot.getSlotId(), "tt", initialized ? 60001 : 60006, "");
            BLogger.e("UAD_FEED_LOG", "请求TT信息流广告错误 60006", true);
            return;
        }
        BLogger.d("UAD_FEED_LOG", "请求TT信息流广告 adCount = " + slot.getAdCount());
        BLogger.d("UAD_FEED_LOG", "请求TT信息流广告 unitId = " + slot.getUnitId());
        // The self-render path receives neither strategy nor buff. It therefore never falls back
        // and sets no load type on its request.
        if (slot.getSlotType() == 1) {
            loadSelfRenderFeedAd(slot, listener, scene);
        } else {
            loadExpressFeedAd(slot, listener, strategy, scene, buff);
        }
    }

    /**
     * Loads self-rendered feed ads at a fixed 640×320 accepted image size. Failures and empty
     * results go straight to the listener with no strategy fallback. The AdInfo here gets no cpm,
     * wf fields or fetchCost.
     */
    private static void loadSelfRenderFeedAd(final UnionAdSlot slot, final UnionFeedAd.UnionFeedAdListener feedListener, final String scene) {
        AdSlot ttSlot = new AdSlot.Builder()
                .setCodeId(slot.getUnitId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)
                .setAdCount(slot.getAdCount())
                .build();
        AdEventReporter.reportRequest(slot, "tt");
        Activity currentActivity = UnionActivityUtils.getInstance().getCurrentActivity();
        TTAdSdk.getAdManager().createAdNative(currentActivity).loadFeedAd(ttSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
                if (feedListener != null) {
                    feedListener.onError(i, s);
                }
                // Errors are recorded twice: once with AdErrorReporter using the SDK's code, and
                // once with AdEventReporter under 60007 with the code and message joined.
                AdErrorReporter.reportAdError(slot, i, s, "tt");
                AdEventReporter.reportLoadError(slot, "tt", 60007, i + ":" + s);
                BLogger.e("UAD_FEED_LOG", "请求TT信息流自渲染广告失败 " + i + " : " + s);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                if (list == null || list.size() == 0) {
                    if (feedListener != null) {
                        feedListener.onError(-1, "请求TT信息流自渲染广告无返回数据");
                    }
                    AdEventReporter.reportLoadError(slot.getSlotId(), "tt", 60008, "");
                    BLogger.e("UAD_LOG", "请求TT信息流自渲染广告无返回数据");
                    return;
                }
                List<UnionFeedAd> unionFeedAds = new ArrayList<UnionFeedAd>();
                for (int index = 0; index < list.size(); index++) {
                    // Self-render ads are built with buildFeedAd and the two-argument
                    // FeedAdWrapper constructor. The express path passes buff and slot as well.
                    AdInfo adInfo = AdInfo.buildFeedAd(slot.getSlotId(), slot.getUnitId(), list.get(index));
                    adInfo.posId = scene;
                    adInfo.appInfo = slot.getAppInfo();
                    adInfo.webInfo = slot.getWebInfo();
                    adInfo.template = slot.getTemplate();
                    adInfo.expressViewWidth = slot.getExpressViewWidth();
                    adInfo.expressViewHeight = slot.getExpressViewHeight();
                    adInfo.rtyCount = slot.getRty_cn();
                    FeedAdWrapper unionFeedAd = new FeedAdWrapper(list.get(index), adInfo);

                    if (feedListener != null) {
                        unionFeedAds.add(unionFeedAd);
                    }
                    AdEventReporter.reportAdLoaded(adInfo);
                    BLogger.d("UAD_LOG", "请求TT信息流自渲染广告成功 " + unionFeedAd.toString());
                }
                if (feedListener != null) {
                    feedListener.onLoad(unionFeedAds);
                }
            }
        });
    }


    /**
     * Loads one full-screen video ad for an interstitial slot and wraps it in SspInteractionAd.
     * setAdCount(1) writes to the caller's slot, so later reads of its ad count see 1. Unlike
     * loadInfoFlowAd, the load-error report after the failed check is muted when buff is set.
     */
    public static void loadInteractionAd(final UnionAdSlot slot, final UnionInteractionAd.UnionInteractionAdListener listener, final AdLoadStrategy strategy, final String scene, final boolean buff) {
        if (slot == null || !initialized) {
            if (listener != null) {
                listener.onError(60006, "请求TT插屏视频广告错误");
            }
            if (!buff) {
                AdEventReporter.reportLoadError(slot == null ? 0 : slot.getSlotId(), "tt", initialized ? 60001 : 60006, "");
            }
            BLogger.e("UAD_LOG", "请求TT插屏视频广告错误60006 isBuff:" + buff, true);
            return;
        }
        slot.setAdCount(1);//新插屏固定请求一个
        BLogger.d("UAD_LOG", "请求TT插屏视频广告 unitId = " + slot.getUnitId() + " isBuff:" + buff);
        // The express size is fixed at 1080×1920. A slot orientation of 0 is sent as 2, and any
        // other value as 1.
        AdSlot ttSlot = new AdSlot.Builder()
                .setCodeId(slot.getUnitId())
                .setSupportDeepLink(true)
                .setAdLoadType(buff ? TTAdLoadType.PRELOAD : TTAdLoadType.LOAD)
                .setAdCount(slot.getAdCount())
                .setExpressViewAcceptedSize(1080, 1920)
                .setOrientation(slot.getOrientation() == 0 ? 2 : 1)
                .build();
        AdEventReporter.reportRequest(slot, "tt");
        final Activity currentActivity = UnionActivityUtils.getInstance().getCurrentActivity();
        TTAdSdk.getAdManager().createAdNative(currentActivity).loadFullScreenVideoAd(ttSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                // The fallback or listener error comes first, then the error report, which is
                // muted for buffered loads.
                if (strategy != null && !strategy.isDone()) {
                    strategy.startLoad("tt");
                } else {
                    if (listener != null) {
                        listener.onError(i, s);
                    }
                }
                if (!buff) {
                    AdEventReporter.reportLoadError(slot, "tt", 60007, i + ":" + s);
                }
                BLogger.e("UAD_LOG", "请求TT新插屏视频广告失败 " + i + " : " + s + " isBuff:" + buff);

            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                // A null ad is handled like an empty batch. The 60008 report here is sent even for
                // buffered loads.
                if (ttFullScreenVideoAd == null) {
                    if (strategy != null && !strategy.isDone()) {
                        strategy.startLoad("tt");
                    } else {
                        if (listener != null) {
                            listener.onError(-1, "请求TT模版新插屏广告无返回数据");
                        }
                    }
                    AdEventReporter.reportLoadError(slot.getSlotId(), "tt", 60008, "");
                    BLogger.e("UAD_LOG", "请求TT信模版新插屏广告无返回数据");
                    return;
                }
                List<UnionInteractionAd> unionInteractionAds = new ArrayList<UnionInteractionAd>();
                // AdInfo.buildFullScreenAd receives 0 here, while loadFullScreenVideoAd passes 3
                // for the same SDK ad type.
                AdInfo adInfo = AdInfo.buildFullScreenAd(slot.getSlotId(), slot.getUnitId(), 0, ttFullScreenVideoAd);
                adInfo.posId = scene;
                adInfo.appInfo = slot.getAppInfo();
                adInfo.webInfo = slot.getWebInfo();
                adInfo.template = slot.getTemplate();
                adInfo.expressViewWidth = slot.getExpressViewWidth();
                adInfo.expressViewHeight = slot.getExpressViewHeight();
                // The price rule is the same as for banners. For example, price 800 gives cpm
                // "8.00". On failure the defaults stay, and the failure is only logged.
                try {
                    if ("2".equals(slot.getWf_switch())) {
                        adInfo.price = (Integer) ttFullScreenVideoAd.getMediaExtraInfo().get("price");
                        adInfo.cpm = String.format("%.2f", ((Integer) ttFullScreenVideoAd.getMediaExtraInfo().get("price")) / 100f).replace(",", ".");
                    } else {
                        adInfo.cpm = slot.getCpm();
                    }
                } catch (Exception e) {
                    Log.e("UAD_BIDDING_LOG", "setCpm error:" + e.getMessage());
                }
                adInfo.wfSwitch = slot.getWf_switch();
                adInfo.rtyCount = slot.getRty_cn();
                adInfo.wfSort = slot.getWf_sort();
                adInfo.validTime = slot.getValid_time();
                adInfo.fetchCost = System.currentTimeMillis() - slot.getStartFetchTime();
                // SspInteractionAd receives buff and the slot along with the SDK ad. Interstitials
                // get no duplicate-material check.
                SspInteractionAd sspInteractionAd = new SspInteractionAd(ttFullScreenVideoAd, adInfo, buff, slot);


                if (listener != null) {
                    unionInteractionAds.add(sspInteractionAd);
                }
                AdEventReporter.reportAdLoaded(adInfo);
                // fetchCost is cleared after reportAdLoaded, so the real time is reported once and
                // the cached report sees 0.
                adInfo.fetchCost = 0;
                if (!buff) {
                    AdEventReporter.reportAdCached(adInfo);
                }
                BLogger.d("UAD_LOG", "请求TT新插屏模版广告成功 " + sspInteractionAd.toString());


                // The listener receives a one-element list, which is filled only when a listener
                // exists.
                if (listener != null) {
                    listener.onLoad(unionInteractionAds);
                }
            }

            // Cache notifications are unused, and the ad is delivered from
            // onFullScreenVideoAdLoad.
            @Override
            public void onFullScreenVideoCached() {
                // dummy
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
                // dummy
            }
        });
    }

    /**
     * Loads a splash ad into a UnionSplashAdImpl, passing timeout to the SDK as an int. The method
     * works on a clone of slotO, so the caller's slot is never changed. If clone throws, the clone
     * stays null and the request stops at the check below.
     */
    public static void loadSplashAdWithListener(UnionAdSlot slotO, final UnionSplashAd.UnionSplashAdListener splashListener, final AdLoadStrategy strategy, final String scene, long timeout, final boolean buff) {
        UnionAdSlot clonedSlot = null;
        try {
            clonedSlot = slotO.clone();
        } catch (Exception e) {
        }
        final UnionAdSlot slot = clonedSlot;
        // With no listener, this path returns silently and reports nothing. When the SDK is not
        // initialized and the strategy still has work, control passes to startLoad with no error
        // report. Otherwise the listener gets 60006, and the report uses 60001 if only the slot
        // was missing.
        if (slot == null || !initialized) {
            if (splashListener != null) {
                if (!initialized && strategy != null && !strategy.isDone()) {
                    strategy.startLoad("tt");
                    BLogger.e("UAD_LOG", "请求TT开屏广告未初始化,进行补余", true);
                    return;
                }
                splashListener.onError(60006, "请求TT开屏广告错误");
                AdEventReporter.reportLoadError(slot == null ? 0 : slot.getSlotId(), "tt", initialized ? 60001 : 60006, "");
                BLogger.e("UAD_LOG", "请求TT开屏广告错误60006", true);
            }
            return;
        }
        AdEventReporter.reportRequest(slot, "tt");
        float screenWidthDp = UIUtils.getScreenWidthDp(AdUnionTool.getAdTool().getContext());
        int screenWidthPx = UIUtils.getScreenWidthInPx(AdUnionTool.getAdTool().getContext());
        int screenHeightPx = UIUtils.getScreenHeightInPx(AdUnionTool.getAdTool().getContext());

        // The default height is the full screen height converted to dp. A positive slot height
        // replaces it and is converted back to px with UIUtils.dp2px, so the express size and
        // image size describe the same height. The width is always the full screen.
        float screenHeightPdp = UIUtils.px2dip(AdUnionTool.getAdTool().getContext(), screenHeightPx);
        if (slot.getExpressViewHeight() > 0) {

            screenHeightPdp = slot.getExpressViewHeight();
            screenHeightPx = UIUtils.dp2px(AdUnionTool.getAdTool().getContext(), screenHeightPdp);
        }

        AdSlot ttSlot = new AdSlot.Builder()
                .setCodeId(slot.getUnitId())
                .setAdLoadType(buff ? TTAdLoadType.PRELOAD : TTAdLoadType.LOAD)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(screenWidthDp, screenHeightPdp)
                .setImageAcceptedSize(screenWidthPx, screenHeightPx)
                .build();

        final Activity currentActivity = UnionActivityUtils.getInstance().getCurrentActivity();
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(currentActivity);
        BLogger.d("UAD_LOG", "请求tt开屏广告 unitId=" + ttSlot.getCodeId() + " timeout=" + timeout);
        adNative.loadSplashAd(ttSlot, new TTAdNative.CSJSplashAdListener() {

            // Loading alone delivers nothing. The ad is handed over only after it renders, in
            // onSplashRenderSuccess.
            @Override
            public void onSplashLoadSuccess(CSJSplashAd ttSplashAd) {
            }

            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                // The failure is reported (unless buffered) before the fallback decision. Render
                // failures below follow the same order.
                if (!buff) {
                    AdEventReporter.reportLoadError(slot, "tt", 60007, csjAdError.getCode() + ":" + csjAdError.getMsg());
                }
                BLogger.e("UAD_LOG", "请求TT开屏广告失败 " + csjAdError.getCode() + " : " + csjAdError.getMsg(), true);
                if (strategy != null && !strategy.isDone()) {
                    strategy.startLoad("tt");
                } else {
                    if (splashListener != null) {
                        splashListener.onError(csjAdError.getCode(), csjAdError.getMsg());
                    }
                }

            }


            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                // A null rendered ad is handled like an empty result, and its 60008 report is
                // muted for buffered loads.
                if (csjSplashAd == null) {
                    if (strategy != null && !strategy.isDone()) {
                        strategy.startLoad("tt");
                    } else {
                        if (splashListener != null) {
                            splashListener.onError(-1, "请求TT开屏广告无返回数据");
                        }
                    }
                    if (!buff) {
                        AdEventReporter.reportLoadError(slot.getSlotId(), "tt", 60008, "");
                    }
                    BLogger.e("UAD_LOG", "请求TT开屏广告无返回数据", true);
                    return;
                }
                // The splash AdInfo gets no template, express size or retry count, unlike the
                // other formats in this class.
                final AdInfo adInfo = AdInfo.buildSplashAd(slot.getSlotId(), slot.getUnitId(), csjSplashAd);
                adInfo.posId = scene;
                adInfo.appInfo = slot.getAppInfo();
                adInfo.webInfo = slot.getWebInfo();
                // Price errors on this path are swallowed without a log, leaving price and cpm as
                // buildSplashAd set them.
                try {
                    if ("2".equals(slot.getWf_switch())) {
                        adInfo.price = (Integer) csjSplashAd.getMediaExtraInfo().get("price");
                        adInfo.cpm = String.format("%.2f", ((Integer) csjSplashAd.getMediaExtraInfo().get("price")) / 100f).replace(",", ".");
                    } else {
                        adInfo.cpm = slot.getCpm();
                    }
                } catch (Exception e) {

                }
                adInfo.wfSort = slot.getWf_sort();
                adInfo.wfSwitch = slot.getWf_switch();
                adInfo.unitId = slot.getUnitId();
                adInfo.validTime = slot.getValid_time();
                adInfo.fetchCost = System.currentTimeMillis() - slot.getStartFetchTime();

                UnionSplashAd unionSplashAd = new UnionSplashAdImpl(csjSplashAd, adInfo);
                // The loaded report carries the real fetch time, and then the cost is cleared. No
                // cached report follows for splash ads on this path, whatever buff is.
                AdEventReporter.reportAdLoaded(adInfo);
                adInfo.fetchCost = 0;
                if (splashListener != null) {
                    splashListener.onLoad(unionSplashAd);
                }
                BLogger.d("UAD_LOG", ("2".equals(adInfo.wfSwitch) ? "请求TT bidding开屏广告成功 cpm=" : "请求TT开屏广告成功 cpm=") + unionSplashAd.getAdInfo().cpm + " unitId=" + unionSplashAd.getAdInfo().unitId);
            }


            // Render failures take the same report, log and fallback steps as load failures.
            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                if (!buff) {
                    AdEventReporter.reportLoadError(slot, "tt", 60007, csjAdError.getCode() + ":" + csjAdError.getMsg());
                }
                BLogger.e("UAD_LOG", "请求TT开屏广告失败 " + csjAdError.getCode() + " : " + csjAdError.getMsg(), true);
                if (strategy != null && !strategy.isDone()) {
                    strategy.startLoad("tt");
                } else {
                    if (splashListener != null) {
                        splashListener.onError(csjAdError.getCode(), csjAdError.getMsg());
                    }
                }
            }
        }, (int) timeout);
    }

    /**
     * Uses the same check and slot-type dispatch as loadInfoFlowAd. Type 1 goes to loadDrawFeedAd,
     * and other types go to loadExpressDrawVideoAd. Both receive strategy and buff.
     */
    public static void loadDrawVideoAd(final UnionAdSlot slot, final AdLoadStrategy strategy, final UnionDrawVideoAd.UnionDrawVideoAdListener listener, final String scene, final boolean buff) {
        if (slot == null || !initialized) {
            if (listener != null) {
                listener.onError(60006, "请求TT视频流广告错误");
            }
            AdEventReporter.reportLoadError(slot == null ? 0 : slot.getSlotId(), "tt", initialized ? 60001 : 60006, "");
            BLogger.e("UAD_LOG", "请求TT视频流广告错误 60006", true);
            return;
        }
        BLogger.d("UAD_LOG", "请求TT视频流广告 adCount = " + slot.getAdCount());
        if (slot.getSlotType() == 1) {
            loadDrawFeedAd(slot, strategy, listener, scene, buff);
        } else {
            loadExpressDrawVideoAd(slot, strategy, listener, scene, buff);
        }
    }

    /**
     * Tells the SDK ad wrapped by bdO that it lost to object. It passes object's cpm times 100 and
     * a win_bidder label derived from object's source, then records third_bidding_loss. A branch
     * is chosen when either argument has that type, and the other argument is cast to the same
     * type. Any exception, such as a failed cast, a null winner in a typed branch or a non-numeric
     * cpm, is caught and reported as a bidding error.
     */
    public static void sendLossNotification(long slotId, Object object, Object bdO) {
        try {
            if (object instanceof UnionRewardVideoAd || bdO instanceof UnionRewardVideoAd) {
                // The reward branch with a winner needs object non-null with an AdInfo. The next
                // branch covers a missing winner. When both are missing, nothing is sent.
                if (object != null && ((UnionRewardVideoAd) object).getAdInfo() != null) {
                    int lowestCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd) object).getAdInfo().slotId);
                    String s = ((UnionRewardVideoAd) object).getAdInfo().cpm;
                    String win_bidder = "";
                    // This uses the same "1" substitution as the win path, but taken from the
                    // winner's slot. For example, a lowest cpm of 3 gives reportPrice 300.0.
                    if ("1".equals(s)) {
                        s = lowestCpm + "";
                    }
                    double reportPrice = 0;
                    reportPrice = Double.parseDouble(s) * 100;
                    // Sources "gdt" and "ks" become the labels "ylh" and "kuai". Any other source
                    // leaves win_bidder empty unless BiddingDataHelper supplies one.
                    if ("gdt".equals(((UnionRewardVideoAd) object).getAdInfo().source)) {
                        win_bidder = "ylh";
                    } else if ("ks".equals(((UnionRewardVideoAd) object).getAdInfo().source)) {
                        win_bidder = "kuai";
                    }

                    BLogger.d("UAD_BIDDING_LOG", "TT sendLossNotification reportPrice=" + reportPrice + " win_bidder=" + win_bidder, true);
                    // A source from BiddingDataHelper overrides both the price and the label. Any
                    // name other than "gdt" or "ks" passes through as the label unchanged. The
                    // override is also written back onto bdO's AdInfo. For example, a report cpm
                    // of 6.2 with source "ks" gives loss(620.0, "102", "kuai").
                    BiddingReportData reportData = BiddingDataHelper.buildLossData("tt", (UnionRewardVideoAd) object, (UnionRewardVideoAd) bdO);
                    if (!TextUtils.isEmpty(reportData.getSource())) {
                        reportPrice = reportData.getReportCpm() * 100;
                        if ("gdt".equals(reportData.getSource())) {
                            win_bidder = "ylh";
                        } else if ("ks".equals(reportData.getSource())) {
                            win_bidder = "kuai";
                        } else {
                            win_bidder = reportData.getSource();
                        }
                        ((UnionRewardVideoAd) bdO).getAdInfo().reportCpm = reportPrice / 100 + "";
                        ((UnionRewardVideoAd) bdO).getAdInfo().biddingSource = reportData.getSource();
                        BLogger.e("UAD_BIDDING_LOG", "TT sendLossNotification reportPrice2=" + reportPrice + " win_bidder2=" + win_bidder, true);
                    }
                    ((AdRequestHolder) bdO).ttRewardVideoAd.loss(reportPrice, "102", win_bidder);
                    AdEventReporter.reportBiddingResult("tt", slotId, ((UnionRewardVideoAd) object).getAdInfo(), (UnionRewardVideoAd) bdO, "third_bidding_loss");
                } else if (object == null && bdO != null) {
                    double avgCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                    BLogger.d("UAD_BIDDING_LOG", "TT sendLossNotification avgCpm=" + avgCpm + " win_bidder=onLine", true);
                    ((AdRequestHolder) bdO).ttRewardVideoAd.loss(avgCpm * 100, "100", "");
                    AdEventReporter.reportBiddingResult("tt", slotId, null, bdO, "third_bidding_loss");
                }
            } else if (object instanceof UnionSplashAd || bdO instanceof UnionSplashAd) {
                // The remaining typed branches use the winner's cpm directly, with no substitution
                // or override. For example, a winner cpm of "9.30" gives loss(930.0, "102",
                // label).
                double reportPrice = Double.parseDouble(((UnionSplashAd) object).getAdInfo().cpm) * 100;
                String win_bidder = "";
                if ("gdt".equals(((UnionSplashAd) object).getAdInfo().source)) {
                    win_bidder = "ylh";
                } else if ("ks".equals(((UnionSplashAd) object).getAdInfo().source)) {
                    win_bidder = "kuai";
                }
                BLogger.e("UAD_BIDDING_LOG", "开屏tt sendLossNotification reportPrice=" + reportPrice);
                ((UnionSplashAd) bdO).getTTSplashAd().loss(reportPrice, "102", win_bidder);
                AdEventReporter.reportBiddingResult("tt", slotId, ((UnionSplashAd) object).getAdInfo(), (UnionSplashAd) bdO, "third_bidding_loss");
            } else if (object instanceof UnionInteractionAd || bdO instanceof UnionInteractionAd) {
                double reportPrice = Double.parseDouble(((UnionInteractionAd) object).getAdInfo().cpm) * 100;
                String win_bidder = "";
                if ("gdt".equals(((UnionInteractionAd) object).getAdInfo().source)) {
                    win_bidder = "ylh";
                } else if ("ks".equals(((UnionInteractionAd) object).getAdInfo().source)) {
                    win_bidder = "kuai";
                }
                BLogger.e("UAD_BIDDING_LOG", "插屏tt sendLossNotification reportPrice=" + reportPrice);
                ((UnionInteractionAd) bdO).getTTFullScreenVideoAd().loss(reportPrice, "102", win_bidder);
                AdEventReporter.reportBiddingResult("tt", slotId, ((UnionInteractionAd) object).getAdInfo(), bdO, "third_bidding_loss");
            } else if (object instanceof UnionBannerAd || bdO instanceof UnionBannerAd) {
                // bdO must be a BannerAdImpl to reach ttAd.
                double reportPrice = Double.parseDouble(((UnionBannerAd) object).getAdInfo().cpm) * 100;
                String win_bidder = "";
                if ("gdt".equals(((UnionBannerAd) object).getAdInfo().source)) {
                    win_bidder = "ylh";
                } else if ("ks".equals(((UnionBannerAd) object).getAdInfo().source)) {
                    win_bidder = "kuai";
                }
                BLogger.e("UAD_BANNER_LOG", "tt banner sendLossNotification reportPrice=" + reportPrice);
                ((BannerAdImpl) bdO).ttAd.loss(reportPrice, "102", win_bidder);
                AdEventReporter.reportBiddingResult("tt", slotId, ((UnionBannerAd) object).getAdInfo(), bdO, "third_bidding_loss");
            } else if (object instanceof UnionFeedAd || bdO instanceof UnionFeedAd) {
                double reportPrice = Double.parseDouble(((UnionFeedAd) object).getAdInfo().cpm) * 100;
                String win_bidder = "";
                if ("gdt".equals(((UnionFeedAd) object).getAdInfo().source)) {
                    win_bidder = "ylh";
                } else if ("ks".equals(((UnionFeedAd) object).getAdInfo().source)) {
                    win_bidder = "kuai";
                }
                BLogger.d("UAD_FEED_LOG", "tt feed sendLossNotification reportPrice=" + reportPrice);
                ((UnionFeedAd) bdO).getTtNativeExpressAd().loss(reportPrice, "102", win_bidder);
                AdEventReporter.reportBiddingResult("tt", slotId, ((UnionFeedAd) object).getAdInfo(), bdO, "third_bidding_loss");
            } else if (object instanceof UnionFullScreenVideoAd || bdO instanceof UnionFullScreenVideoAd) {
                // The loss price is the larger of the highest cached slot cpm and the winner's
                // cpm, each times 100. When that is zero or less, it falls back to the slot
                // average. For example, a max of 5.0 and a winner of "7.25" give 725.0. With no
                // winner and a max of 0, an average of 1.8 gives 180.0.
                double reportPrice = AdCacheHelper.getMaxSlotCpm() * 100;//最大cpm
                AdInfo adInfo = null;
                String win_bidder = "";
                if (object != null && ((UnionFullScreenVideoAd) object).getAdInfo() != null) {
                    adInfo = ((UnionFullScreenVideoAd) object).getAdInfo();
                    if (reportPrice < Double.parseDouble(adInfo.cpm) * 100) {
                        reportPrice = Double.parseDouble(adInfo.cpm) * 100;
                    }
                    if ("gdt".equals(adInfo.source)) {
                        win_bidder = "ylh";
                    } else if ("ks".equals(adInfo.source)) {
                        win_bidder = "kuai";
                    }
                }

                if (reportPrice <= 0) {
                    reportPrice = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100;
                }
                BLogger.d("UAD_FULL_LOG", "tt full sendLossNotification reportPrice=" + reportPrice);

                // As with wins, only the first non-null of the three wrapped SDK ads is notified,
                // in the order full-screen video, feed, splash.
                if (((FullScreenVideoAdImpl) bdO).ttFullScreenAd != null) {
                    ((FullScreenVideoAdImpl) bdO).ttFullScreenAd.loss(reportPrice, "102", win_bidder);
                } else if (((FullScreenVideoAdImpl) bdO).ttFeedAd != null) {
                    ((FullScreenVideoAdImpl) bdO).ttFeedAd.loss(reportPrice, "102", win_bidder);
                } else if (((FullScreenVideoAdImpl) bdO).ttSplashAd != null) {
                    ((FullScreenVideoAdImpl) bdO).ttSplashAd.loss(reportPrice, "102", win_bidder);
                }

                // Without a winner, a fresh AdInfo carries the reported price back as cpm, so
                // 180.0 becomes "1.8" in the bidding result.
                if (adInfo == null) {
                    adInfo = new AdInfo();
                    adInfo.cpm = (reportPrice / 100) + "";
                }
                AdEventReporter.reportBiddingResult("tt", slotId, adInfo, bdO, "third_bidding_loss");
            }
        } catch (Exception e) {
            // Logs and reports every failure above under third_bidding_loss, whatever the ad type
            // was.
            BLogger.e("UAD_BIDDING_LOG", "sendLossNotification error=" + e.getMessage());
            AdEventReporter.reportBiddingError("tt", slotId, "third_bidding_loss", e.getLocalizedMessage());
        }
    }

    /**
     * Loads express feed ads. The width defaults to the screen width in dp, and the height is
     * always sent as 0, whatever the slot says. Results go to the listener as one list, or control
     * passes to a pending strategy.
     */
    private static void loadExpressFeedAd(final UnionAdSlot slot, final UnionFeedAd.UnionFeedAdListener feedListener, final AdLoadStrategy strategy, final String scene, final boolean buff) {

        float expressWidth = slot.getExpressViewWidth() == 0 ? UIUtils.getScreenWidthDp(AdUnionTool.getAdTool().getContext()) : slot.getExpressViewWidth();
        AdSlot ttSlot = new AdSlot.Builder()
                .setCodeId(slot.getUnitId())
                .setSupportDeepLink(true)
                .setAdCount(slot.getAdCount())
                .setAdLoadType(buff ? TTAdLoadType.PRELOAD : TTAdLoadType.LOAD)
                .setExpressViewAcceptedSize(expressWidth, 0)
                .build();
        AdEventReporter.reportRequest(slot, "tt");
        final Activity currentActivity = UnionActivityUtils.getInstance().getCurrentActivity();
        TTAdSdk.getAdManager().createAdNative(currentActivity).loadNativeExpressAd(ttSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                // AdErrorReporter sees every error, buffered or not. Only AdEventReporter's
                // load-error report is muted for buffered loads.
                AdErrorReporter.reportAdError(slot, i, s, "tt");
                if (strategy != null && !strategy.isDone()) {
                    strategy.startLoad("tt");
                } else {
                    if (feedListener != null) {
                        feedListener.onError(i, s);
                    }
                }
                if (!buff) {
                    AdEventReporter.reportLoadError(slot, "tt", 60007, i + ":" + s);
                }
                BLogger.e("UAD_FEED_LOG", "请求TT信息流模版广告失败 " + i + " : " + s);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // An empty or null list falls back like an error and is reported as 60008 even
                // when buffered.
                if (list == null || list.size() == 0) {
                    if (strategy != null && !strategy.isDone()) {
                        strategy.startLoad("tt");
                    } else {
                        if (feedListener != null) {
                            feedListener.onError(-1, "请求TT信息流模版广告无返回数据");
                        }
                    }
                    AdEventReporter.reportLoadError(slot.getSlotId(), "tt", 60008, "");
                    BLogger.e("UAD_FEED_LOG", "请求TT信息流模版广告无返回数据");
                    return;
                }
                List<UnionFeedAd> unionFeedAds = new ArrayList<UnionFeedAd>();
                for (int index = 0; index < list.size(); index++) {
                    AdInfo adInfo = AdInfo.buildExpressAd(slot.getSlotId(), slot.getUnitId(), 0, list.get(index));
                    adInfo.posId = scene;
                    adInfo.appInfo = slot.getAppInfo();
                    adInfo.webInfo = slot.getWebInfo();
                    adInfo.template = slot.getTemplate();
                    adInfo.expressViewWidth = slot.getExpressViewWidth();
                    adInfo.expressViewHeight = slot.getExpressViewHeight();

                    // This is the same bidding price rule as banners. On failure, the error is
                    // logged at debug level only.
                    try {
                        if ("2".equals(slot.getWf_switch())) {
                            adInfo.price = (Integer) list.get(index).getMediaExtraInfo().get("price");
                            adInfo.cpm = String.format("%.2f", ((Integer) list.get(index).getMediaExtraInfo().get("price")) / 100f).replace(",", ".");
                        } else {
                            adInfo.cpm = slot.getCpm();
                        }
                    } catch (Exception e) {
                        BLogger.d("UAD_FEED_LOG", "feedAd tt cpm error:" + e.getMessage());
                    }


                    // This path records no fetchCost, reqCount or isForce on the AdInfo.
                    adInfo.wfSwitch = slot.getWf_switch();
                    adInfo.wfSort = slot.getWf_sort();
                    adInfo.validTime = slot.getValid_time();
                    adInfo.rtyCount = slot.getRty_cn();
                    // Express feed ads pass buff and slot into FeedAdWrapper, unlike the
                    // self-render path.
                    FeedAdWrapper unionFeedAd = new FeedAdWrapper(list.get(index), adInfo, buff, slot);
                    if (feedListener != null) {
                        unionFeedAds.add(unionFeedAd);
                    }
                    // Only the loaded event is reported, and no cached report follows for express
                    // feed ads.
                    AdEventReporter.reportAdLoaded(adInfo);
                    BLogger.d("UAD_FEED_LOG", "请求TT信息流模版广告成功 " + unionFeedAd.toString());
                }
                if (feedListener != null) {
                    feedListener.onLoad(unionFeedAds);
                }
            }
        });
    }

    /**
     * Stores the ad under its package name and creates the map on first use. A later call for the
     * same package replaces the earlier AdInfo. Empty package names and null ads are ignored.
     * WeakHashMap holds its keys weakly, so an entry can vanish once no other strong reference to
     * that String instance remains.
     */
    public static void addInstallMonitor(String packageName, AdInfo adInfo) {
        if (!TextUtils.isEmpty(packageName) && adInfo != null) {
            if (installMonitors == null) {
                installMonitors = new WeakHashMap<>();
            }
            BLogger.d("UAD_LOG", "添加进TT安装监听队列 " + packageName);
            installMonitors.put(packageName, adInfo);
        }
    }

    /**
     * Loads self-rendered draw feed ads. Zero slot sizes default to 1080×1920, and non-zero sizes
     * are truncated to int. The result is used for both the image size and the express accepted
     * size. For example, 720.6 × 0 becomes 720 × 1920.
     */
    private static void loadDrawFeedAd(final UnionAdSlot unionAdSlot, final AdLoadStrategy strategy, final UnionDrawVideoAd.UnionDrawVideoAdListener listener, final String scene, final boolean buff) {
        AdSlot ttSlot = new AdSlot.Builder()
                .setCodeId(unionAdSlot.getUnitId())
                .setSupportDeepLink(true)
                .setAdLoadType(buff ? TTAdLoadType.PRELOAD : TTAdLoadType.LOAD)
                .setImageAcceptedSize(unionAdSlot.getExpressViewWidth() == 0 ? 1080 : (int) unionAdSlot.getExpressViewWidth(), unionAdSlot.getExpressViewHeight() == 0 ? 1920 : (int) unionAdSlot.getExpressViewHeight())
                .setExpressViewAcceptedSize(unionAdSlot.getExpressViewWidth() == 0 ? 1080 : (int) unionAdSlot.getExpressViewWidth(), unionAdSlot.getExpressViewHeight() == 0 ? 1920 : (int) unionAdSlot.getExpressViewHeight())
                .setAdCount(unionAdSlot.getAdCount())
                .build();
        AdEventReporter.reportRequest(unionAdSlot, "tt");
        final Activity currentActivity = UnionActivityUtils.getInstance().getCurrentActivity();
        TTAdSdk.getAdManager().createAdNative(currentActivity).loadDrawFeedAd(ttSlot, new TTAdNative.DrawFeedAdListener() {
            @Override
            public void onError(int code, String message) {
                // The fallback or listener error comes first, then the error report, which is
                // muted for buffered loads.
                if (strategy != null && !strategy.isDone()) {
                    strategy.startLoad("tt");
                } else {
                    if (listener != null) {
                        listener.onError(code, message);
                    }
                }
                if (!buff) {
                    AdEventReporter.reportLoadError(unionAdSlot, "tt", 60007, code + ":" + message);
                }
                BLogger.e("UAD_LOG", "请求TT视频流自渲染广告失败 " + code + " : " + message);
            }

            @Override
            public void onDrawFeedAdLoad(List<TTDrawFeedAd> list) {
                // An empty or null list falls back like an error, and its 60008 report is muted
                // for buffered loads.
                if (list == null || list.isEmpty()) {
                    if (strategy != null && !strategy.isDone()) {
                        strategy.startLoad("tt");
                    } else {
                        if (listener != null) {
                            listener.onError(-1, "请求TT视频流自渲染广告无返回数据");
                        }
                    }
                    if (!buff) {
                        AdEventReporter.reportLoadError(unionAdSlot.getSlotId(), "tt", 60008, "");
                    }
                    BLogger.e("UAD_LOG", "请求TT视频流自渲染广告无返回数据");
                    return;
                }

                // Every ad is added even without a listener. cpm always comes from the slot, so
                // draw ads get no bidding price from the SDK.
                List<UnionDrawVideoAd> unionDrawVideoAds = new ArrayList<>();
                for (int index = 0; index < list.size(); index++) {
                    AdInfo adInfo = AdInfo.buildDrawFeedAd(unionAdSlot.getSlotId(), unionAdSlot.getUnitId(), list.get(index));
                    adInfo.posId = scene;
                    adInfo.appInfo = unionAdSlot.getAppInfo();
                    adInfo.webInfo = unionAdSlot.getWebInfo();
                    adInfo.expressViewWidth = unionAdSlot.getExpressViewWidth();
                    adInfo.expressViewHeight = unionAdSlot.getExpressViewHeight();
                    adInfo.screenType = unionAdSlot.getScreenType();
                    adInfo.template = unionAdSlot.getTemplate();
                    adInfo.expressViewWidth = unionAdSlot.getExpressViewWidth();
                    adInfo.expressViewHeight = unionAdSlot.getExpressViewHeight();
                    adInfo.cpm = unionAdSlot.getCpm();
                    adInfo.wfSwitch = unionAdSlot.getWf_switch();
                    adInfo.wfSort = unionAdSlot.getWf_sort();
                    adInfo.validTime = unionAdSlot.getValid_time();
                    // fetchCost is set per ad, reported once as loaded, then cleared. No cached
                    // report follows.
                    adInfo.fetchCost = System.currentTimeMillis() - unionAdSlot.getStartFetchTime();
                    UnionDrawVideoAd video = new UnionDrawVideoAdImpl(list.get(index), adInfo, unionAdSlot);
                    unionDrawVideoAds.add(video);
                    video.setAdInfo(adInfo);
                    AdEventReporter.reportAdLoaded(adInfo);
                    adInfo.fetchCost = 0;
                    BLogger.d("UAD_LOG", "请求TT视频流模版广告成功 " + video.toString());
                }
                if (listener != null) {
                    listener.onLoad(unionDrawVideoAds);
                }
            }
        });
    }

    /**
     * Loads one reward video ad. config.rewardEnabled marks a buffered preload, and it does four
     * things: it selects the preload type, mutes the load-error and cached reports, activates the
     * cache and duplicate checks, and sends success to config.adInfo.onResponse instead of
     * config.rewardListener. A null config returns with no callback or report.
     */
    public static void loadRewardVideoAd(UnionAdSlot slotParam, final AdRequestConfig config) {
        if (config == null) {
            return;
        }
        final UnionAdSlot slot = slotParam;
        // The listener always hears 60006, and the report is muted for buffered requests. No
        // fallback through config.adInfo happens here, even when one is set.
        if (slot == null || !initialized) {
            if (config.rewardListener != null) {
                config.rewardListener.onError(60006, "请求TT激励视频广告错误");
            }
            if (!config.rewardEnabled) {
                AdEventReporter.reportLoadError(slot == null ? 0 : slot.getSlotId(), "tt", initialized ? 60001 : 60006, "");
            }
            BLogger.e("UAD_LOG", "请求TT激励视频广告错误60006", true);
            return;
        }
        slot.setAdCount(1);

        BLogger.d("UAD_LOG", "请求TT激励视频广告 unitId=" + slot.getUnitId(), !config.rewardEnabled);
        // For buffered requests, no request is made for a unit that passes the check below. If
        // shouldRetry returns false for that reason, control passes to startLoad. If it returns
        // true, nothing further happens.
        if (config.rewardEnabled) {
            // An ad for this unit is already cached
            if (AdCacheHelper.hasBuffForUnitId(slot.getUnitId())) {
                if (config.adInfo != null) {
                    if (!config.adInfo.shouldRetry(60007, slot.getUnitId() + "广告位已经存在缓存")) {
                        config.adInfo.startLoad("tt");
                    }
                }
                return;
            }
        }
        // Sent as the request's ext. For example, unit "123" gives "unitId=123".
        StringBuilder ext = new StringBuilder();
        ext.append("unitId=").append(slot.getUnitId());
        // The device id is sent as the user id. The media extra built from the stored appId and
        // the slot is parsed back for transUuid once the ad loads.
        final AdSlot ttSlot = new AdSlot.Builder()
                .setCodeId(slot.getUnitId())
                .setSupportDeepLink(true)
                .setAdLoadType(config.rewardEnabled ? TTAdLoadType.PRELOAD : TTAdLoadType.LOAD)
                .setAdCount(slot.getAdCount())
                .setImageAcceptedSize(1080, 1920)
                .setUserID(AdTool.getAdTool().getDeviceId())
                .setMediaExtra(ExtraParamsUtils.getExtraParams(appId, slot))
                .setExt(ext.toString())
                .setOrientation(slot.getOrientation() == 0 ? 2 : 1)
                .build();
        AdEventReporter.reportRequest(slot, "tt", config.rewardEnabled);
        final Activity currentActivity = UnionActivityUtils.getInstance().getCurrentActivity();
        TTAdSdk.getAdManager().createAdNative(currentActivity).loadRewardVideoAd(ttSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                BLogger.e("UAD_LOG", slot.getUnitId() + " 请求TT激励视频广告失败 " + i + " : " + s);
                // reportLoadFail runs for every error, buffered or not, and reportLoadError only
                // for direct loads. With config.adInfo present, startLoad runs only when
                // shouldRetry returns false, and the listener is not told in either case.
                AdEventReporter.reportLoadFail(slot, "tt", i, s);
                if (!config.rewardEnabled) {
                    AdEventReporter.reportLoadError(slot, "tt", 60007, i + ":" + s);
                }
                if (config.adInfo != null) {
                    if (!config.adInfo.shouldRetry(i, s)) {
                        config.adInfo.startLoad("tt");
                    }
                } else {
                    if (config.rewardListener != null) {
                        config.rewardListener.onError(i, s);
                    }
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                // A null ad uses isDone rather than shouldRetry to choose between startLoad and
                // the listener.
                if (ttRewardVideoAd == null) {
                    if (config.adInfo != null && !config.adInfo.isDone()) {
                        config.adInfo.startLoad("tt");
                    } else {
                        if (config.rewardListener != null) {
                            config.rewardListener.onError(-1, "请求TT激励视频广告无返回数据");
                        }
                    }
                    if (!config.rewardEnabled) {
                        AdEventReporter.reportLoadError(slot.getSlotId(), "tt", 60008, "");
                    }
                    BLogger.e("UAD_LOG", "请求TT激励视频广告无返回数据");
                    return;
                }
                AdInfo adInfo = AdInfo.buildRewardAd(slot.getSlotId(), slot.getUnitId(), ttRewardVideoAd);
                adInfo.posId = config.posId;
                adInfo.appInfo = slot.getAppInfo();
                adInfo.webInfo = slot.getWebInfo();

                try {
                    // transUuid is read from the media extra JSON sent with this request. A
                    // missing key gives optString's empty default. Invalid JSON prints the
                    // exception and leaves transUuid unset.
                    JSONObject mediaExtra = new JSONObject(ttSlot.getMediaExtra());
                    adInfo.transUuid = mediaExtra.optString("transUuid");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // This is the same bidding price rule as the other formats. For example, price
                    // 2500 gives cpm "25.00". A failure is logged and leaves the defaults from
                    // buildRewardAd.
                    if ("2".equals(slot.getWf_switch())) {
                        adInfo.price = (Integer) ttRewardVideoAd.getMediaExtraInfo().get("price");
                        adInfo.cpm = String.format("%.2f", ((Integer) ttRewardVideoAd.getMediaExtraInfo().get("price")) / 100f).replace(",", ".");
                    } else {
                        adInfo.cpm = slot.getCpm();
                    }
                } catch (Exception e) {
                    Log.e("UAD_BIDDING_LOG", "setCpm error:" + e.getMessage());
                }
                adInfo.wfSwitch = slot.getWf_switch();
                adInfo.wfSort = slot.getWf_sort();
                adInfo.validTime = slot.getValid_time();
                adInfo.fetchCost = System.currentTimeMillis() - slot.getStartFetchTime();
                adInfo.reqCount = slot.getReq_count();
                adInfo.rtyCount = slot.getRty_cn();
                adInfo.isForce = slot.isIs_force();
                adInfo.adOnlineStatus = slot.getAd_online_staus();
                // The duplicate-material check runs on every load, but only buffered loads act on
                // it. The duplicate is reported and dropped, with startLoad when shouldRetry
                // returns false. Direct loads deliver duplicates as usual.
                boolean duplicate = AdRewardChecker.isDuplicateMaterial(slot.getSlotId(), ttRewardVideoAd);
                if (config.rewardEnabled && duplicate) {
                    BLogger.d("UAD_LOG", "请求TT激励视频广告成功、存在相同的物料，不做缓存");
                    AdEventReporter.reportDuplicate(adInfo);
                    if (config.adInfo != null) {
                        if (!config.adInfo.shouldRetry(60007, "请求TT激励视频广告成功、存在相同的物料，不做缓存")) {
                            config.adInfo.startLoad("tt");
                        }
                    }
                    return;
                }
                // AdRequestHolder wraps the SDK ad. The win and loss notifications later read its
                // ttRewardVideoAd.
                AdRequestHolder holder = new AdRequestHolder(ttRewardVideoAd, adInfo);
                AdEventReporter.reportAdLoaded(adInfo);
                adInfo.fetchCost = 0;
                if (!config.rewardEnabled) {
                    AdEventReporter.reportAdCached(adInfo);
                }
                BLogger.d("UAD_LOG", "请求TT激励视频广告成功", !config.rewardEnabled);
                // config.adInfo receives the holder only for buffered loads. A direct load goes to
                // rewardListener even when config.adInfo is set.
                if (config.adInfo != null && config.rewardEnabled) {
                    config.adInfo.onResponse(holder);
                } else {
                    if (config.rewardListener != null) {
                        config.rewardListener.onLoad(holder);
                    }
                }
            }

            // Cache notifications are unused, and the ad is delivered from onRewardVideoAdLoad.
            @Override
            public void onRewardVideoCached() {
                // dummy
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                // dummy
            }
        });
    }


    /**
     * Loads express draw ads. The width and height default to the full screen size in dp. Non-zero
     * slot sizes override them after truncation to int. For example, 412.7 × 0 becomes 412 × the
     * screen height in dp.
     */
    private static void loadExpressDrawVideoAd(final UnionAdSlot unionAdSlot, final AdLoadStrategy strategy, final UnionDrawVideoAd.UnionDrawVideoAdListener listener, final String scene, final boolean buff) {
        float widthDp = UIUtils.getScreenWidthDp(AdUnionTool.getAdTool().getContext());
        int heightPx = UIUtils.getScreenHeightInPx(AdUnionTool.getAdTool().getContext());
        float height = UIUtils.px2dip(AdUnionTool.getAdTool().getContext(), heightPx);
        if (unionAdSlot.getExpressViewWidth() != 0) {
            widthDp = (int) unionAdSlot.getExpressViewWidth();
        }
        if (unionAdSlot.getExpressViewHeight() != 0) {
            height = (int) unionAdSlot.getExpressViewHeight();
        }
        BLogger.d("UAD_LOG", "tt draw width:" + widthDp + " height:" + height);
        AdSlot ttSlot = new AdSlot.Builder()
                .setCodeId(unionAdSlot.getUnitId())
                .setSupportDeepLink(true)
                .setAdLoadType(buff ? TTAdLoadType.PRELOAD : TTAdLoadType.LOAD)
                .setExpressViewAcceptedSize(widthDp, height)
                .setAdCount(unionAdSlot.getAdCount())
                .build();
        AdEventReporter.reportRequest(unionAdSlot, "tt");
        final Activity currentActivity = UnionActivityUtils.getInstance().getCurrentActivity();
        TTAdSdk.getAdManager().createAdNative(currentActivity).loadExpressDrawFeedAd(ttSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // The fallback or listener error comes first, then the error report, which is
                // muted for buffered loads.
                if (strategy != null && !strategy.isDone()) {
                    strategy.startLoad("tt");
                } else {
                    if (listener != null) {
                        listener.onError(code, message);
                    }
                }
                if (!buff) {
                    AdEventReporter.reportLoadError(unionAdSlot, "tt", 60007, code + ":" + message);
                }
                BLogger.e("UAD_LOG", "请求TT视频流模版广告失败 " + code + " : " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // An empty or null list falls back like an error, and its 60008 report is muted
                // for buffered loads.
                if (list == null || list.isEmpty()) {
                    if (strategy != null && !strategy.isDone()) {
                        strategy.startLoad("tt");
                    } else {
                        if (listener != null) {
                            listener.onError(-1, "请求TT视频流模版广告无返回数据");
                        }
                    }
                    if (!buff) {
                        AdEventReporter.reportLoadError(unionAdSlot.getSlotId(), "tt", 60008, "");
                    }
                    BLogger.e("UAD_LOG", "请求TT视频流模版广告无返回数据");
                    return;
                }
                List<UnionDrawVideoAd> unionDrawVideoAds = new ArrayList<>();
                for (int index = 0; index < list.size(); index++) {
                    // buildExpressAd receives 3 here, against 0 for banner and express feed ads.
                    // cpm always comes from the slot, with no bidding price.
                    AdInfo adInfo = AdInfo.buildExpressAd(unionAdSlot.getSlotId(), unionAdSlot.getUnitId(), 3, list.get(index));
                    adInfo.posId = scene;
                    adInfo.appInfo = unionAdSlot.getAppInfo();
                    adInfo.webInfo = unionAdSlot.getWebInfo();
                    adInfo.expressViewWidth = unionAdSlot.getExpressViewWidth();
                    adInfo.expressViewHeight = unionAdSlot.getExpressViewHeight();
                    adInfo.screenType = unionAdSlot.getScreenType();
                    adInfo.template = unionAdSlot.getTemplate();
                    adInfo.expressViewWidth = unionAdSlot.getExpressViewWidth();
                    adInfo.expressViewHeight = unionAdSlot.getExpressViewHeight();
                    adInfo.cpm = unionAdSlot.getCpm();
                    adInfo.wfSwitch = unionAdSlot.getWf_switch();
                    adInfo.wfSort = unionAdSlot.getWf_sort();
                    adInfo.validTime = unionAdSlot.getValid_time();
                    adInfo.fetchCost = System.currentTimeMillis() - unionAdSlot.getStartFetchTime();
                    UnionDrawVideoAd video = new UnionDrawVideoAdImpl(list.get(index), adInfo, unionAdSlot);
                    unionDrawVideoAds.add(video);
                    video.setAdInfo(adInfo);
                    AdEventReporter.reportAdLoaded(adInfo);
                    adInfo.fetchCost = 0;
                    BLogger.d("UAD_LOG", "请求TT视频流模版广告成功 " + video.toString());
                }
                if (listener != null) {
                    listener.onLoad(unionDrawVideoAds);
                }
            }
        });
    }

    /**
     * Loads a splash ad and wraps it as a FullScreenVideoAdImpl through an AdRequestConfig. The
     * timeout comes from the adx manager instead of a parameter. The slot is used directly, not
     * cloned. config.rewardEnabled plays the buffered role here, as in loadRewardVideoAd.
     */
    public static void loadSplashAdWithTimeout(final UnionAdSlot slot, final AdRequestConfig config) {
        if (config == null) {
            return;
        }
        // With no fullScreenListener, this path returns silently. When the SDK is not initialized
        // and config.adInfo is not done, control passes to startLoad without a report. Otherwise
        // the listener gets 60006, and the report uses 60001 when only the slot was missing.
        if (slot == null || !initialized) {
            if (config.fullScreenListener != null) {
                if (!initialized && config.adInfo != null && !config.adInfo.isDone()) {
                    config.adInfo.startLoad("tt");
                    BLogger.e("UAD_SPLASH_LOG", "请求TT开屏广告未初始化,进行补余", true);
                    return;
                }
                config.fullScreenListener.onError(60006, "请求TT开屏广告错误");
                AdEventReporter.reportLoadError(slot == null ? 0 : slot.getSlotId(), "tt", initialized ? 60001 : 60006, "");
                BLogger.e("UAD_SPLASH_LOG", "请求TT开屏广告错误60006", true);
            }
            return;
        }
        final long timeout = AdTool.getAdTool().getAdxManager().getSplashTimeout();
        // Prefix for every log on this path. For example, slot 7 with unit "u1" gives "7
        // unitId:u1".
        final String logTag = slot.getSlotId() + " unitId:" + slot.getUnitId();
        AdEventReporter.reportRequest(slot, "tt");
        float screenWidthDp = UIUtils.getScreenWidthDp(AdUnionTool.getAdTool().getContext());
        int screenWidthPx = UIUtils.getScreenWidthInPx(AdUnionTool.getAdTool().getContext());
        int screenHeightPx = UIUtils.getScreenHeightInPx(AdUnionTool.getAdTool().getContext());


        float screenHeightPdp = UIUtils.px2dip(AdUnionTool.getAdTool().getContext(), screenHeightPx);
        // Height is sized as in loadSplashAdWithListener. The full screen height in dp is used
        // unless the slot gives a positive height, which is also converted back to px.
        if (slot.getExpressViewHeight() > 0) {

            screenHeightPdp = slot.getExpressViewHeight();
            screenHeightPx = UIUtils.dp2px(AdUnionTool.getAdTool().getContext(), screenHeightPdp);
        }

        AdSlot ttSlot = new AdSlot.Builder()
                .setCodeId(slot.getUnitId())
                .setAdLoadType(config.rewardEnabled ? TTAdLoadType.PRELOAD : TTAdLoadType.LOAD)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(screenWidthDp, screenHeightPdp)
                .setImageAcceptedSize(screenWidthPx, screenHeightPx)
                .build();

        final Activity currentActivity = UnionActivityUtils.getInstance().getCurrentActivity();
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(currentActivity);
        BLogger.d("UAD_SPLASH_LOG", logTag + " 请求tt开屏广告 unitId=" + ttSlot.getCodeId());
        adNative.loadSplashAd(ttSlot, new TTAdNative.CSJSplashAdListener() {

            @Override
            public void onSplashLoadSuccess(CSJSplashAd ttSplashAd) {
                // This only logs, and delivery waits for the render callback.
                BLogger.d("UAD_SPLASH_LOG", logTag + "请求TT开屏广告onSplashLoadSuccess " + ttSplashAd.getMediaExtraInfo());
            }

            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                if (!config.rewardEnabled) {
                    AdEventReporter.reportLoadError(slot, "tt", 60007, csjAdError.getCode() + ":" + csjAdError.getMsg());
                }
                BLogger.e("UAD_SPLASH_LOG", logTag + "请求TT开屏广告失败 " + csjAdError.getCode() + " : " + csjAdError.getMsg(), true);
                // Fallback uses isDone, not shouldRetry, so a pending config.adInfo always takes
                // over after a load failure.
                if (config.adInfo != null && !config.adInfo.isDone()) {
                    config.adInfo.startLoad("tt");
                } else {
                    if (config.fullScreenListener != null) {
                        config.fullScreenListener.onError(csjAdError.getCode(), csjAdError.getMsg());
                    }
                }

            }


            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                // A null rendered ad falls back or errors, and its 60008 report is muted for
                // buffered loads.
                if (csjSplashAd == null) {
                    if (config.adInfo != null && !config.adInfo.isDone()) {
                        config.adInfo.startLoad("tt");
                    } else {
                        if (config.fullScreenListener != null) {
                            config.fullScreenListener.onError(-1, "请求TT开屏广告无返回数据");
                        }
                    }
                    if (!config.rewardEnabled) {
                        AdEventReporter.reportLoadError(slot.getSlotId(), "tt", 60008, "");
                    }
                    BLogger.e("UAD_SPLASH_LOG", logTag + "请求TT开屏广告无返回数据", true);
                    return;
                }
                final AdInfo adInfo = AdInfo.buildSplashAd(slot.getSlotId(), slot.getUnitId(), csjSplashAd);
                adInfo.posId = config.posId;
                adInfo.appInfo = slot.getAppInfo();
                adInfo.webInfo = slot.getWebInfo();
                try {
                    if ("2".equals(slot.getWf_switch())) {
                        adInfo.price = (Integer) csjSplashAd.getMediaExtraInfo().get("price");
                        adInfo.cpm = String.format("%.2f", ((Integer) csjSplashAd.getMediaExtraInfo().get("price")) / 100f).replace(",", ".");
                    } else {
                        adInfo.cpm = slot.getCpm();
                    }
                } catch (Exception e) {
                    BLogger.e("UAD_SPLASH_LOG", logTag + "tt cpm error:" + e.getMessage());
                }
                adInfo.wfSort = slot.getWf_sort();
                adInfo.wfSwitch = slot.getWf_switch();
                adInfo.unitId = slot.getUnitId();
                // biddingFlag is "1" for every splash ad delivered through this path.
                adInfo.biddingFlag = "1";
                adInfo.validTime = slot.getValid_time();
                adInfo.fetchCost = System.currentTimeMillis() - slot.getStartFetchTime();
                adInfo.isForce = slot.isIs_force();
                adInfo.adOnlineStatus = slot.getAd_online_staus();
                // This uses the same duplicate rule as reward videos. Only buffered loads drop a
                // duplicate, and startLoad follows when shouldRetry returns false.
                boolean duplicate = AdRewardChecker.isDuplicateMaterial(slot.getSlotId(), csjSplashAd);
                if (config.rewardEnabled && duplicate) {
                    BLogger.d("UAD_SPLASH_LOG", logTag + "请求TT全屏开屏广告成功、存在相同的物料，不做缓存");
                    AdEventReporter.reportDuplicate(adInfo);
                    if (config.adInfo != null) {
                        if (!config.adInfo.shouldRetry(60007, "请求TT开屏广告成功、存在相同的物料，不做缓存")) {
                            config.adInfo.startLoad("tt");
                        }
                    }
                    return;
                }
                // The splash ad is attached through ttSplashAd, which the win and loss
                // notifications check after the full-screen and feed fields.
                FullScreenVideoAdImpl unionSplashAd = new FullScreenVideoAdImpl(adInfo, "tt");
                unionSplashAd.ttSplashAd = csjSplashAd;
                AdEventReporter.reportAdLoaded(adInfo);
                adInfo.fetchCost = 0;
                if (!config.rewardEnabled) {
                    AdEventReporter.reportAdCached(adInfo);
                }
                BLogger.d("UAD_SPLASH_LOG", logTag + ("2".equals(adInfo.wfSwitch) ? "请求TT bidding开屏广告成功 cpm=" : "请求TT开屏广告成功 cpm=") + unionSplashAd.getAdInfo().cpm + " unitId=" + unionSplashAd.getAdInfo().unitId);
                // config.adInfo receives the wrapper only for buffered loads. A direct load goes
                // to fullScreenListener.
                if (config.adInfo != null && config.rewardEnabled) {
                    config.adInfo.onResponse(unionSplashAd);
                } else {
                    if (config.fullScreenListener != null) {
                        config.fullScreenListener.onLoad(unionSplashAd);
                    }
                }
            }


            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                if (!config.rewardEnabled) {
                    AdEventReporter.reportLoadError(slot, "tt", 60007, csjAdError.getCode() + ":" + csjAdError.getMsg());
                }
                BLogger.e("UAD_SPLASH_LOG", logTag + "onSplashRenderFail请求TT开屏广告失败 " + csjAdError.getCode() + " : " + csjAdError.getMsg(), true);
                // Render failures fall back through isDone exactly like load failures.
                if (config.adInfo != null && !config.adInfo.isDone()) {
                    config.adInfo.startLoad("tt");
                } else {
                    if (config.fullScreenListener != null) {
                        config.fullScreenListener.onError(csjAdError.getCode(), csjAdError.getMsg());
                    }
                }

            }

        }, (int) timeout);
    }

    /**
     * Loads one full-screen video with both the image size and express size fixed at 1080×1920.
     * The ad count is forced to 1 on the caller's slot. Routing through config.rewardEnabled
     * matches loadRewardVideoAd, but there is no check for an already cached unit.
     */
    public static void loadFullScreenVideoAd(final UnionAdSlot slotParam, final AdRequestConfig config) {
        if (config == null) {
            return;
        }
        final UnionAdSlot slot = slotParam;
        if (slot == null || !initialized) {
            if (config.fullScreenListener != null) {
                config.fullScreenListener.onError(60006, "请求TT全屏视频广告错误");
            }
            if (!config.rewardEnabled) {
                AdEventReporter.reportLoadError(slot == null ? 0 : slot.getSlotId(), "tt", initialized ? 60001 : 60006, "");
            }
            BLogger.e("UAD_LOG", (slot == null ? null : slot.getUnitId()) + " 请求TT全屏视频广告错误60006 isBuff:" + config.rewardEnabled, true);
            return;
        }
        slot.setAdCount(1);

        BLogger.d("UAD_LOG", "请求TT全屏视频广告 unitId = " + slot.getUnitId() + " isBuff:" + config.rewardEnabled);
        final AdSlot ttSlot = new AdSlot.Builder()
                .setCodeId(slot.getUnitId())
                .setSupportDeepLink(true)
                .setAdLoadType(config.rewardEnabled ? TTAdLoadType.PRELOAD : TTAdLoadType.LOAD)
                .setAdCount(slot.getAdCount())
                .setImageAcceptedSize(1080, 1920)
                .setExpressViewAcceptedSize(1080, 1920)
                .setOrientation(slot.getOrientation() == 0 ? 2 : 1)
                .build();
        AdEventReporter.reportRequest(slot, "tt", config.rewardEnabled);
        final Activity currentActivity = UnionActivityUtils.getInstance().getCurrentActivity();
        TTAdSdk.getAdManager().createAdNative(currentActivity).loadFullScreenVideoAd(ttSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int i, String s) {

                // reportLoadFail runs for every error, and reportLoadError only for direct loads.
                // With config.adInfo set, startLoad runs only when shouldRetry returns false, and
                // the listener is skipped either way.
                AdEventReporter.reportLoadFail(slot, "tt", i, s);
                if (!config.rewardEnabled) {
                    AdEventReporter.reportLoadError(slot, "tt", 60007, i + ":" + s);
                }
                BLogger.e("UAD_LOG", slot.getUnitId() + " 请求TT全屏视频广告失败 " + i + " : " + s + " isBuff:" + config.rewardEnabled);

                if (config.adInfo != null) {
                    if (!config.adInfo.shouldRetry(i, s)) {
                        config.adInfo.startLoad("tt");
                    }
                } else {
                    if (config.fullScreenListener != null) {
                        config.fullScreenListener.onError(i, s);
                    }
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                BLogger.d("UAD_LOG", "请求TT全屏视频广告  isBuff:" + config.rewardEnabled);
                // Here the 60008 report is sent before the fallback decision, the reverse of the
                // interstitial path. It is still muted for buffered loads.
                if (ttFullScreenVideoAd == null) {
                    if (!config.rewardEnabled) {
                        AdEventReporter.reportLoadError(slot.getSlotId(), "tt", 60008, "");
                    }
                    if (config.adInfo != null && !config.adInfo.isDone()) {
                        config.adInfo.startLoad("tt");
                    } else {
                        if (config.fullScreenListener != null) {
                            config.fullScreenListener.onError(-1, "请求TT全屏视频广告无返回数据 isBuff:" + config.rewardEnabled);
                        }
                    }
                    return;
                }

                // AdInfo.buildFullScreenAd receives 3 here, against 0 in loadInteractionAd.
                final AdInfo adInfo = AdInfo.buildFullScreenAd(slot.getSlotId(), slot.getUnitId(), 3, ttFullScreenVideoAd);
                adInfo.posId = config.posId;
                adInfo.appInfo = slot.getAppInfo();
                adInfo.webInfo = slot.getWebInfo();

                try {
                    if ("2".equals(slot.getWf_switch())) {
                        adInfo.price = (Integer) ttFullScreenVideoAd.getMediaExtraInfo().get("price");
                        adInfo.cpm = String.format("%.2f", ((Integer) ttFullScreenVideoAd.getMediaExtraInfo().get("price")) / 100f).replace(",", ".");
                    } else {
                        adInfo.cpm = slot.getCpm();
                    }
                } catch (Exception e) {
                    Log.e("UAD_BIDDING_LOG", "setCpm error:" + e.getMessage());
                }
                adInfo.validTime = slot.getValid_time();
                adInfo.wfSwitch = slot.getWf_switch();
                adInfo.wfSort = slot.getWf_sort();
                adInfo.biddingFlag = "1";
                adInfo.fetchCost = System.currentTimeMillis() - slot.getStartFetchTime();
                adInfo.reqCount = slot.getReq_count();
                adInfo.rtyCount = slot.getRty_cn();
                adInfo.isForce = slot.isIs_force();
                adInfo.adOnlineStatus = slot.getAd_online_staus();
                // Only buffered loads drop a duplicate. The reported reason text matches the
                // reward path.
                boolean duplicate = AdRewardChecker.isDuplicateMaterial(slot.getSlotId(), ttFullScreenVideoAd);
                if (config.rewardEnabled && duplicate) {
                    BLogger.d("UAD_LOG", "请求TT全屏视频广告成功、存在相同的物料，不做缓存");
                    AdEventReporter.reportDuplicate(adInfo);
                    if (config.adInfo != null) {
                        if (!config.adInfo.shouldRetry(60007, "请求TT激励视频广告成功、存在相同的物料，不做缓存")) {
                            config.adInfo.startLoad("tt");
                        }
                    }
                    return;
                }
                // The two-argument constructor keeps the SDK full-screen ad. The win and loss
                // notifications reach it as ttFullScreenAd.
                FullScreenVideoAdImpl fullScreenVideoAd = new FullScreenVideoAdImpl(ttFullScreenVideoAd, adInfo);
                AdEventReporter.reportAdLoaded(adInfo);
                adInfo.fetchCost = 0;
                if (!config.rewardEnabled) {
                    AdEventReporter.reportAdCached(adInfo);
                }
                BLogger.d("UAD_LOG", "请求TT全屏视频广告成功");
                // config.adInfo receives the wrapper only for buffered loads, and a direct load
                // goes to fullScreenListener.
                if (config.adInfo != null && config.rewardEnabled) {
                    config.adInfo.onResponse(fullScreenVideoAd);
                } else {
                    if (config.fullScreenListener != null) {
                        config.fullScreenListener.onLoad(fullScreenVideoAd);
                    }
                }
            }

            @Override
            public void onFullScreenVideoCached() {
                // dummy
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
                // dummy
            }
        });
    }

    /**
     * Loads express feed ads for full-screen use, but keeps only the first ad of the returned
     * batch. Any others are neither wrapped nor reported. Routing through config follows
     * loadFullScreenVideoAd.
     */
    public static void loadExpressFeedVideoAd(final UnionAdSlot slotO, final AdRequestConfig config) {
        if (config == null) {
            return;
        }
        final UnionAdSlot slot = slotO;
        if (slot == null || !initialized) {
            if (config.fullScreenListener != null) {
                config.fullScreenListener.onError(60006, "请求TT全屏信息流广告错误");
            }
            if (!config.rewardEnabled) {
                AdEventReporter.reportLoadError(slot == null ? 0 : slot.getSlotId(), "tt", initialized ? 60001 : 60006, "");
            }
            BLogger.e("UAD_FEED_LOG", (slot == null ? null : slot.getUnitId()) + " 请求TT全屏信息流广告错误60006 isBuff:" + config.rewardEnabled, true);
            return;
        }
        // A zero slot width falls back to the screen width in dp, and the slot's own height is
        // sent unchanged.
        float expressWidth = slot.getExpressViewWidth() == 0 ? UIUtils.getScreenWidthDp(AdUnionTool.getAdTool().getContext()) : slot.getExpressViewWidth();
        slot.setAdCount(1);

        AdSlot ttSlot = new AdSlot.Builder()
                .setCodeId(slot.getUnitId())
                .setSupportDeepLink(true)
                .setAdCount(slot.getAdCount())
                .setAdLoadType(config.rewardEnabled ? TTAdLoadType.PRELOAD : TTAdLoadType.LOAD)
                .setExpressViewAcceptedSize(expressWidth, slot.getExpressViewHeight())
                .build();
        AdEventReporter.reportRequest(slot, "tt", config.rewardEnabled);
        BLogger.d("UAD_FEED_LOG", "请求TT信息流广告 unitId = " + slot.getUnitId() + " expressViewWidth=" + expressWidth);
        final Activity currentActivity = UnionActivityUtils.getInstance().getCurrentActivity();
        TTAdSdk.getAdManager().createAdNative(currentActivity).loadNativeExpressAd(ttSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                // The whole error handler is wrapped, so any exception inside it, including one
                // thrown by a listener or by startLoad, is swallowed without a log.
                try {
                    BLogger.e("UAD_FEED_LOG", slot.getUnitId() + "请求TT模板信息流广告失败 msg" + s + " : " + i + " isBuff:" + config.rewardEnabled, !config.rewardEnabled);

                    if (!config.rewardEnabled) {
                        AdEventReporter.reportLoadError(slot, "tt", 60007, i + ":" + s);
                    }

                    if (config.adInfo != null) {
                        if (!config.adInfo.shouldRetry(i, s)) {
                            config.adInfo.startLoad("tt");
                        }
                    } else {
                        if (config.fullScreenListener != null) {
                            config.fullScreenListener.onError(i, s);
                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // This log runs before the empty check, so it also appears for empty results.
                BLogger.d("UAD_FEED_LOG", "请求TT信息流视频广告成功 " + " isBuff:" + config.rewardEnabled);
                if (list == null || list.size() == 0) {
                    if (!config.rewardEnabled) {
                        AdEventReporter.reportLoadError(slot.getSlotId(), "tt", 60008, "");
                    }
                    if (config.adInfo != null && !config.adInfo.isDone()) {
                        config.adInfo.startLoad("tt");
                    } else {
                        if (config.fullScreenListener != null) {
                            config.fullScreenListener.onError(-1, "请求TT全屏信息流视频广告无返回数据 isBuff:" + config.rewardEnabled);
                        }
                    }
                    return;
                }
                // Only list.get(0) is used for the AdInfo, the bidding price, the duplicate check
                // and the wrapper.
                AdInfo adInfo = AdInfo.buildExpressAd(slot.getSlotId(), slot.getUnitId(), 3, list.get(0));
                adInfo.posId = config.posId;
                adInfo.appInfo = slot.getAppInfo();
                adInfo.webInfo = slot.getWebInfo();
                try {
                    if ("2".equals(slot.getWf_switch())) {
                        adInfo.price = (Integer) list.get(0).getMediaExtraInfo().get("price");
                        adInfo.cpm = String.format("%.2f", ((Integer) list.get(0).getMediaExtraInfo().get("price")) / 100f).replace(",", ".");
                    } else {
                        adInfo.cpm = slot.getCpm();
                    }
                } catch (Exception e) {
                    Log.e("UAD_FEED_LOG", "setCpm error:" + e.getMessage());
                }
                adInfo.validTime = slot.getValid_time();
                adInfo.wfSwitch = slot.getWf_switch();
                adInfo.wfSort = slot.getWf_sort();
                adInfo.biddingFlag = "1";
                adInfo.fetchCost = System.currentTimeMillis() - slot.getStartFetchTime();
                adInfo.reqCount = slot.getReq_count();
                adInfo.rtyCount = slot.getRty_cn();
                adInfo.isForce = slot.isIs_force();
                adInfo.adOnlineStatus = slot.getAd_online_staus();
                // Only buffered loads drop a duplicate first ad, and startLoad follows when
                // shouldRetry returns false.
                boolean duplicate = AdRewardChecker.isDuplicateMaterial(slot.getSlotId(), list.get(0));
                if (config.rewardEnabled && duplicate) {
                    BLogger.d("UAD_LOG", "请求TT全屏信息流广告成功、存在相同的物料，不做缓存");
                    AdEventReporter.reportDuplicate(adInfo);
                    if (config.adInfo != null) {
                        if (!config.adInfo.shouldRetry(60007, "请求TT信息流广告成功、存在相同的物料，不做缓存")) {
                            config.adInfo.startLoad("tt");
                        }
                    }
                    return;
                }

                // The wrapper keeps the express ad. The win and loss notifications check this
                // field after the full-screen one and before the splash one.
                FullScreenVideoAdImpl fullScreenVideoAd = new FullScreenVideoAdImpl(list.get(0), adInfo);


                AdEventReporter.reportAdLoaded(adInfo);
                adInfo.fetchCost = 0;
                if (!config.rewardEnabled) {
                    AdEventReporter.reportAdCached(adInfo);
                }
                BLogger.d("UAD_FEED_LOG", "请求TT信息流视频广告成功:" + adInfo.cpm);
                if (config.adInfo != null && config.rewardEnabled) {
                    config.adInfo.onResponse(fullScreenVideoAd);
                } else {
                    if (config.fullScreenListener != null) {
                        config.fullScreenListener.onLoad(fullScreenVideoAd);
                    }
                }
            }
        });
    }

}
