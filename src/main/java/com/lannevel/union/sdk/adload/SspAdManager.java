/*
 * Wraps the Baidu mobads SDK for the union ad layer. It initializes the SDK on a background
 * thread, loads several ad types (splash, interstitial, native feed, express feed, full-screen and
 * reward), wraps each result in a union ad object carrying an AdInfo built from the slot, and
 * reports requests, loads, shows, clicks, closes and errors through AdEventReporter. A loaded ad
 * goes either to a caller listener or into an open waterfall (an AdLoadStrategy or the adInfo of
 * an AdRequestConfig). On failure the code calls startLoad("ssp") on that waterfall, or hands the
 * error to the listener when no waterfall is open. sendWinNotification and sendLossNotification
 * return bidding outcomes to the Baidu ad objects through buildBidParams. Static state is shared
 * by all calls: sdkInitialized gates the express-feed, reward and full-screen loaders, while
 * appId, adnType, ecpm and installListeners carry values between calls.
 */
package com.lannevel.union.sdk.adload;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.BDDialogParams;
import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.BiddingListener;
import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.base.GlobalConfig;
import com.lannevel.adx.sdk.entity.BiddingReportData;
import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.banner.AdInfo;
import com.lannevel.union.sdk.banner.AdRequestConfig;
import com.lannevel.union.sdk.banner.AdRequestHolder;
import com.lannevel.union.sdk.banner.FeedAdWrapper;
import com.lannevel.union.sdk.banner.FullScreenVideoAdImpl;
import com.lannevel.union.sdk.banner.SspInteractionAd;
import com.lannevel.union.sdk.banner.UnionSplashAdImpl;
import com.lannevel.union.sdk.bidding.AdCacheHelper;
import com.lannevel.union.sdk.bidding.AdCacheStore;
import com.lannevel.union.sdk.bidding.AdPreloader;
import com.lannevel.union.sdk.bidding.AdRewardChecker;
import com.lannevel.union.sdk.bidding.BiddingDataHelper;
import com.lannevel.union.sdk.hz.AdShowMonitor;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.backup.AdLoadStrategy;
import com.lannevel.union.sdk.ui.FeedDialogUtils;
import com.lannevel.union.sdk.utils.ExtraParamsUtils;
import com.lannevel.union.sdk.utils.UIUtils;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class SspAdManager {

    /**
     * Source code of the last best bid, written by updateAdnType through reportBidResult.
     * loadRewardVideoAd sends it as custom ext "A", but only when it and ecpm are both non-empty,
     * so it stays unsent until a non-null AdInfo has been reported once.
     */
    public static String adnType = "";
    /**
     * Assigned only inside the init thread, after config.init() returns without throwing. It is
     * null before that. loadRewardVideoAd passes it to ExtraParamsUtils when it builds the extra
     * info of a reward request.
     */
    private static String appId;
    /**
     * Last reported cpm ×100 as an integer string, set by updateEcpm. A failed parse leaves the
     * previous value, so a stale price can be sent as custom ext "B" on later reward requests.
     */
    public static String ecpm = "";
    /**
     * Becomes true only in the success callback of BDAdInitListener. Until then,
     * loadExpressFeedAd, loadExpressFeedAdWithConfig, loadRewardVideoAd and
     * loadFullScreenInterstitial take their error path, and initSdk keeps starting a new init
     * thread.
     */
    private static boolean sdkInitialized;
    /**
     * Maps a package name to the AdInfo whose click should be credited when that package is
     * installed. It is created on first use. Because keys are weak, an entry can disappear once
     * its package-name string is no longer strongly referenced anywhere else.
     */
    private static WeakHashMap<String, AdInfo> installListeners;

    // Result callback handed to the Baidu bidding notifications
    private static final class BiddingResultListener implements BiddingListener {
        /**
         * The result is ignored. The listener exists only because biddingSuccess and biddingFail
         * take one, and each call site passes a new instance.
         */
        @Override
        public void onBiddingResult(boolean result, String msg, HashMap<String, Object> remindInfo) {
        }
    }

    /**
     * Builds the ordered parameter map sent with biddingSuccess and biddingFail. For example, ecpm
     * 325.7, adn "2" and wfSwitch "2" give ecpm 325, adn 2, the current time in seconds as
     * ad_time, and bid_t 3.
     */
    private static LinkedHashMap<String, Object> buildBidParams(double ecpm, String adn, String wfSwitch) {
        LinkedHashMap<String, Object> extra = new LinkedHashMap<>();
        // The double-to-int cast truncates toward zero, so fractions of the scaled price are
        // dropped rather than rounded.
        extra.put("ecpm", (int) ecpm);
        // Integer.valueOf throws on a non-numeric adn. Every caller passes getAdnCode output or
        // the literals "1" and "10", which all parse.
        extra.put("adn", Integer.valueOf(adn));
        // Seconds, not milliseconds: currentTimeMillis divided by 1000.
        extra.put("ad_time", System.currentTimeMillis() / 1000);

        // Maps wfSwitch "2" to 3 and "1" to 2. Null, empty and any other value give 4, so a
        // runner-up without an AdInfo still sends bid_t 4.
        int bid_t;
        if (!TextUtils.isEmpty(wfSwitch)) {
            if ("2".equals(wfSwitch)) {
                bid_t = 3;
            } else if ("1".equals(wfSwitch)) {
                bid_t = 2;
            } else {
                bid_t = 4;
            }
        } else {
            bid_t = 4;
        }
        extra.put("bid_t", bid_t);
        return extra;
    }

    /**
     * Loss variant: the same map plus a reason code. The loss paths pass 203 when they compare
     * against a winner or a slot price, and 201 for a reward loss with no winner object at all.
     */
    private static LinkedHashMap<String, Object> buildBidParamsWithReason(double ecpm, String adn, String wfSwitch, int reason) {
        LinkedHashMap<String, Object> extra = buildBidParams(ecpm, adn, wfSwitch);
        extra.put("reason", reason);
        return extra;
    }

    /**
     * Sends the winning price to the Baidu ad in winObj. loseObj is the runner-up whose price and
     * source go into the bid params. Only the first branch whose instanceof checks match runs. Any
     * exception, including a failed cast, ends in the catch and is reported through
     * reportBiddingError.
     */
    public static void sendWinNotification(long slot, Object winObj, Object loseObj) {
        try {
            // Defaults sent when the runner-up has no usable AdInfo: adn "10" and an empty
            // wfSwitch, which buildBidParams turns into bid_t 4.
            String wfSwitch = "";
            String adn = "10";
            // The reward branch is chosen by winObj alone. loseObj may be null or of any other
            // type, and then the slot average price is used.
            if (winObj instanceof UnionRewardVideoAd) {
                // The biddingSuccess call below casts winObj to AdRequestHolder. Only reward ads
                // created by loadRewardVideoAd pass that cast.
                if (winObj != null && ((UnionRewardVideoAd) winObj).getAdInfo() != null) {
                    BLogger.d("UAD_BIDDING_LOG", "SSP sendWinNotification setBidEcpm=" + ((UnionRewardVideoAd) winObj).getAdInfo().bidEcpm, true);
                    double secondCpm;
                    if (loseObj != null && loseObj instanceof UnionRewardVideoAd &&
                            ((UnionRewardVideoAd) loseObj).getAdInfo() != null) {
                        // Read before the cpm check but used only when the runner-up's cpm string
                        // is exactly "1".
                        int adxMinCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd) loseObj).getAdInfo().slotId);
                        // A cpm string of exactly "1" is replaced by the ADX lowest cpm for the
                        // runner-up's slotId. The result is scaled by 100. For example, cpm
                        // "3.25" becomes 325.0, and cpm "1" with a lowest cpm of 4 becomes 400.0.
                        secondCpm = Double.parseDouble("1".equals(((UnionRewardVideoAd) loseObj).getAdInfo().cpm) ? String.valueOf(adxMinCpm) : ((UnionRewardVideoAd) loseObj).getAdInfo().cpm) * 100;
                        // The helper may name a report source. When it does, its report cpm
                        // replaces the parsed price, and the runner-up's AdInfo records it in
                        // reportCpm and biddingSource. For example, a report cpm of 2.5 gives
                        // secondCpm 250.0 and reportCpm "2.5".
                        BiddingReportData reportData = BiddingDataHelper.buildWinData("ssp", (UnionRewardVideoAd) winObj, (UnionRewardVideoAd) loseObj);
                        if (!TextUtils.isEmpty(reportData.getSource())) {
                            secondCpm = reportData.getReportCpm() * 100;
                            ((UnionRewardVideoAd) loseObj).getAdInfo().reportCpm = secondCpm / 100 + "";
                            ((UnionRewardVideoAd) loseObj).getAdInfo().biddingSource = reportData.getSource();
                        }
                        // adn always comes from the runner-up's own source here, even when the
                        // helper supplied a different report source. sendLossNotification uses the
                        // report source instead.
                        adn = getAdnCode(((UnionRewardVideoAd) loseObj).getAdInfo().source);
                        wfSwitch = ((UnionRewardVideoAd) loseObj).getAdInfo().wfSwitch;
                    } else {
                        // No comparable runner-up: the slot's average cpm ×100 is sent. For
                        // example, an average of 1.8 gives 180.0.
                        secondCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(slot) * 100;
                    }
                    ((AdRequestHolder) winObj).rewardVideoAd.biddingSuccess(buildBidParams(secondCpm, adn, wfSwitch), new BiddingResultListener());
                    // Reported only after biddingSuccess returns. A throw in biddingSuccess goes
                    // to the catch and is reported there as a bidding error.
                    AdEventReporter.reportBiddingResult("ssp", slot, ((UnionRewardVideoAd) winObj).getAdInfo(), loseObj, "third_bidding_win");
                }
                // Returns even when winObj has no AdInfo, in which case nothing is sent or
                // reported.
                return;
            }
            // Splash, interstitial and feed branches require both objects to be of the same type.
            // loseObj's bidEcpm is used as the price without the ×100 scaling of the reward branch.
            // The null check below guards only adn/wfSwitch, and the price still reads
            // loseObj.getAdInfo() directly.
            if (winObj instanceof UnionSplashAd && loseObj instanceof UnionSplashAd) {
                // The winObj null check can never fail here, because instanceof is false for null.
                if (winObj != null && ((UnionSplashAd) winObj).getAdInfo() != null) {
                    BLogger.d("UAD_BIDDING_LOG", "SSP开屏  sendWinNotification setBidEcpm=" + ((UnionSplashAd) winObj).getAdInfo().bidEcpm, true);
                    if (loseObj != null && ((UnionSplashAd) loseObj).getAdInfo() != null) {
                        wfSwitch = ((UnionSplashAd) loseObj).getAdInfo().wfSwitch;
                        adn = getAdnCode(((UnionSplashAd) loseObj).getAdInfo().source);
                    }
                    ((UnionSplashAd) winObj).getBdSplashAd().biddingSuccess(buildBidParams(((UnionSplashAd) loseObj).getAdInfo().bidEcpm, adn, wfSwitch), new BiddingResultListener());
                    AdEventReporter.reportBiddingResult("ssp", slot, ((UnionSplashAd) winObj).getAdInfo(), loseObj, "third_bidding_win");
                }
                return;
            }
            // Same shape as the splash branch. The Baidu object is the express interstitial set by
            // loadInteractionAd before its load.
            if (winObj instanceof UnionInteractionAd && loseObj instanceof UnionInteractionAd) {
                if (winObj != null && ((UnionInteractionAd) winObj).getAdInfo() != null) {
                    BLogger.d("UAD_BIDDING_LOG", "SSP插屏  sendWinNotification setBidEcpm=" + ((UnionInteractionAd) winObj).getAdInfo().bidEcpm, true);
                    if (loseObj != null && ((UnionInteractionAd) loseObj).getAdInfo() != null) {
                        wfSwitch = ((UnionInteractionAd) loseObj).getAdInfo().wfSwitch;
                        adn = getAdnCode(((UnionInteractionAd) loseObj).getAdInfo().source);
                    }
                    ((UnionInteractionAd) winObj).getBdExpressInterstitialAd().biddingSuccess(buildBidParams(((UnionInteractionAd) loseObj).getAdInfo().bidEcpm, adn, wfSwitch), new BiddingResultListener());
                    AdEventReporter.reportBiddingResult("ssp", slot, ((UnionInteractionAd) winObj).getAdInfo(), loseObj, "third_bidding_win");
                }
                return;
            }
            // A feed winner holds either a native feed ad or an express feed ad. The native one is
            // tried first, and if both are null no biddingSuccess goes out while the win is still
            // reported below.
            if (winObj instanceof UnionFeedAd && loseObj instanceof UnionFeedAd) {
                if (winObj != null && ((UnionFeedAd) winObj).getAdInfo() != null) {
                    BLogger.d("UAD_FEED_LOG", "ssp feed sendWinNotification setBidEcpm=" + ((UnionFeedAd) winObj).getAdInfo().bidEcpm, true);
                    if (loseObj != null && ((UnionFeedAd) loseObj).getAdInfo() != null) {
                        wfSwitch = ((UnionFeedAd) loseObj).getAdInfo().wfSwitch;
                        adn = getAdnCode(((UnionFeedAd) loseObj).getAdInfo().source);
                    }
                    // bidEcpm is filled only by loaders whose slot has wf_switch "2". For other
                    // runner-ups it holds whatever AdInfo starts with.
                    int secondEcpm = ((UnionFeedAd) loseObj).getAdInfo().bidEcpm;
                    if (((UnionFeedAd) winObj).getSspFeedAd() != null) {
                        ((UnionFeedAd) winObj).getSspFeedAd().biddingSuccess(buildBidParams(secondEcpm, adn, wfSwitch), new BiddingResultListener());
                    } else if (((UnionFeedAd) winObj).getSspExpressFeedAd() != null) {
                        ((UnionFeedAd) winObj).getSspExpressFeedAd().biddingSuccess(buildBidParams(secondEcpm, adn, wfSwitch), new BiddingResultListener());
                    }
                    AdEventReporter.reportBiddingResult("ssp", slot, ((UnionFeedAd) winObj).getAdInfo(), loseObj, "third_bidding_win");
                }
                return;
            }
            // All conditions are folded into one if and there is no return. A non-matching pair
            // simply falls out of the try with nothing sent.
            if (winObj instanceof UnionFullScreenVideoAd && loseObj instanceof UnionFullScreenVideoAd && winObj != null
                    && ((UnionFullScreenVideoAd) winObj).getAdInfo() != null) {
                BLogger.d("UAD_FULL_LOG", "ssp full sendWinNotification setBidEcpm=" + ((UnionFullScreenVideoAd) winObj).getAdInfo().bidEcpm, true);
                if (loseObj != null && ((UnionFullScreenVideoAd) loseObj).getAdInfo() != null) {
                    wfSwitch = ((UnionFullScreenVideoAd) loseObj).getAdInfo().wfSwitch;
                    adn = getAdnCode(((UnionFullScreenVideoAd) loseObj).getAdInfo().source);
                }
                int secondEcpm = ((UnionFullScreenVideoAd) loseObj).getAdInfo().bidEcpm;
                // The fields are tried in order: interstitial, then feed, then splash.
                // loadFullScreenInterstitial fills sspInterstitialAd, loadSplashAdWithConfig fills
                // sspSplashAd, and loadExpressFeedAdWithConfig passes its response to the
                // constructor.
                if (((FullScreenVideoAdImpl) winObj).sspInterstitialAd != null) {
                    ((FullScreenVideoAdImpl) winObj).sspInterstitialAd.biddingSuccess(buildBidParams(secondEcpm, adn, wfSwitch), new BiddingResultListener());
                } else if (((FullScreenVideoAdImpl) winObj).sspFeedAd != null) {
                    ((FullScreenVideoAdImpl) winObj).sspFeedAd.biddingSuccess(buildBidParams(secondEcpm, adn, wfSwitch), new BiddingResultListener());
                } else if (((FullScreenVideoAdImpl) winObj).sspSplashAd != null) {
                    ((FullScreenVideoAdImpl) winObj).sspSplashAd.biddingSuccess(buildBidParams(secondEcpm, adn, wfSwitch), new BiddingResultListener());
                }
                AdEventReporter.reportBiddingResult("ssp", slot, ((UnionFullScreenVideoAd) winObj).getAdInfo(), loseObj, "third_bidding_win");
            }
        } catch (Exception e) {
            // Any exception in any branch is reported once, under the "third_bidding_win" type,
            // with its localized message.
            AdEventReporter.reportBiddingError("ssp", slot, "third_bidding_win", e.getLocalizedMessage());
        }
    }

    /**
     * Sets permission flags and then starts SDK init once. The permission flags are applied on
     * every call that has a non-empty appId, even after init has already succeeded, because the
     * sdkInitialized check comes only afterwards.
     */
    public static void initSdk(final Context context, final String appId, final boolean debug) {

        try {
            if (!TextUtils.isEmpty(appId)) {
                // When the ADX config forbids permissions, the device ID, location, app list and
                // device info permissions are switched off. Storage is always allowed.
                boolean isForbid = AdTool.getAdTool().getAdxManager().isForbidPerm();
                boolean isOpen = isForbid ? false : true;

                MobadsPermissionSettings.setPermissionStorage(true);
                MobadsPermissionSettings.setPermissionReadDeviceID(isOpen);
                MobadsPermissionSettings.setPermissionLocation(isOpen);
                MobadsPermissionSettings.setPermissionAppList(isOpen);
                MobadsPermissionSettings.setPermissionDeviceInfo(isOpen);
                BLogger.i("UAD", "SSP isForbid:" + isForbid);
            }
        } catch (Exception e) {
        }

        // Repeated calls return here once the success callback has set the flag. A call made
        // before that callback arrives starts another init thread.
        if (sdkInitialized || TextUtils.isEmpty(appId)) return;

        BLogger.i("UAD", "SSP initSdk:" + Thread.currentThread().getName());

        // Init runs on a thread named "baiduInitThread", so initSdk returns at once. Loaders that
        // check sdkInitialized fail with their error codes until success() runs.
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    // App name comes from GlobalConfig. The download dialog uses type 1 with
                    // animation style 0, and the extra param pk_change_rc is set to "false".
                    BDAdConfig config = new BDAdConfig.Builder()
                            .setAppName(GlobalConfig.getAppName(context))
                            .setAppsid(appId)
                            .putExtraParam("pk_change_rc", "false")
                            .setDialogParams(new BDDialogParams.Builder()
                                    .setDlDialogType(1)
                                    .setDlDialogAnimStyle(0)
                                    .build())
                            .setDebug(debug)
                            .setBDAdInitListener(new BDAdConfig.BDAdInitListener() {
                                @Override
                                public void fail() {
                                    // Failure reports status 0 with an empty message.
                                    // sdkInitialized stays false, so a later initSdk call tries
                                    // again.
                                    AdEventReporter.reportSdkInit("ssp", 0, "");
                                    BLogger.d("UAD_LOG", "百度SDK初始化失败", true);
                                }

                                @Override
                                public void success() {
                                    // Success is the only place that sets the flag. It is reported
                                    // with status 1.
                                    sdkInitialized = true;
                                    AdEventReporter.reportSdkInit("ssp", 1, "");
                                    BLogger.d("UAD_LOG", "百度SDK初始化成功", true);
                                }
                            })
                            .build(context);
                    config.init();
                    // Stored once init() returns, whether or not the listener later reports
                    // success.
                    SspAdManager.appId = appId;
                    BLogger.i("UAD", "SSP endInit:" + Thread.currentThread().getName());
                } catch (Exception e) {
                    // A null exception message is reported as an empty string.
                    AdEventReporter.reportSdkInit("ssp", 0, e.getMessage() == null ? "" : e.getMessage());
                    BLogger.e("UAD_LOG", "百度SDK初始化失败", true);
                    e.printStackTrace();
                }

            }
        }, "baiduInitThread").start();
    }

    /**
     * A null ad is reported as a show failure. A non-null ad that is not ready is neither shown
     * nor reported, and a ready ad is shown on the given activity.
     */
    public static void showInterstitial(final ExpressInterstitialAd expressInterstitialAd, AdInfo adInfo, Activity activity) {
        if (expressInterstitialAd != null) {
            if (expressInterstitialAd.isReady()) {
                BLogger.e("UAD_LOG", "unifiedInterstitialAD.isValid()", true);
                expressInterstitialAd.show(activity);
            }
        } else {
            AdEventReporter.reportShowFail(adInfo, "ssp");
        }
    }

    /**
     * A null ad is reported as a show failure. Otherwise the skip dialog option is turned off
     * before every show.
     */
    public static void showRewardVideo(RewardVideoAd rewardVideoAd, AdInfo adInfo) {
        if (rewardVideoAd != null) {
            rewardVideoAd.setShowDialogOnSkip(false);
            rewardVideoAd.show();
        } else {
            AdEventReporter.reportShowFail(adInfo, "ssp");
        }
    }

    /**
     * Loads native Baidu feed ads, with no sdkInitialized check, and wraps each NativeResponse in
     * a FeedAdWrapper. Failures go first to the strategy while it is not done, and to the listener
     * only after that.
     */
    public static void loadFeedAd(final UnionAdSlot slot, final UnionFeedAd.UnionFeedAdListener listener,
                                   final AdLoadStrategy strategy, final String buyerId, final boolean isBuff) {

        // A null slot fails at once with 60001. The reported slot id is always 0 here because slot
        // is null.
        if (slot == null) {
            if (listener != null) {
                listener.onError(60001, "请求SSP信息流广告错误");
            }
            AdEventReporter.reportLoadError(slot == null ? 0L : slot.getSlotId(), "ssp", 60001, "");
            BLogger.e("UAD_LOG", "请求SSP信息流广告错误 60001");
            return;
        }

        AdEventReporter.reportRequest(slot, "ssp");
        // Built with the application context from AdUnionTool, not with an activity.
        BaiduNativeManager baiduNativeManager = new BaiduNativeManager(AdUnionTool.getAdTool().getContext(), slot.getUnitId());
        RequestParameters mRequestParameters = new RequestParameters.Builder().build();
        baiduNativeManager.loadFeedAd(mRequestParameters, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                // Empty or null result: the strategy moves on if it is still open, otherwise the
                // listener gets -1. A 60008 load error is reported in either case, even for buff
                // loads.
                if (list == null || list.size() == 0) {
                    if (strategy != null && !strategy.isDone()) {
                        strategy.startLoad("ssp");
                    } else if (listener != null) {
                        listener.onError(-1, "请求SSP信息流模版广告无返回数据");
                    }
                    AdEventReporter.reportLoadError(slot.getSlotId(), "ssp", 60008, "");
                    BLogger.e("UAD_LOG", "请求SSP信息流模版广告无返回数据");
                    return;
                }
                // One AdInfo and one wrapper per response. All of them are delivered together in a
                // single onLoad call.
                List<UnionFeedAd> unionFeedAdList = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {

                    AdInfo adInfo = AdInfo.create(slot.getSlotId(), slot.getUnitId(), list.get(i));
                    adInfo.posId = buyerId;
                    adInfo.appInfo = slot.getAppInfo();
                    adInfo.webInfo = slot.getWebInfo();
                    adInfo.template = slot.getTemplate();
                    adInfo.expressViewWidth = slot.getExpressViewWidth();
                    adInfo.expressViewHeight = slot.getExpressViewHeight();
                    try {
                        // Under bidding (wf_switch "2") the price comes from the response's ecpm
                        // level. For example, "350" gives bidEcpm 350 and cpm "3.50", and the
                        // comma replace turns a locale result such as "3,50" into "3.50". A
                        // non-numeric level throws before anything is set and leaves cpm unset.
                        if ("2".equals(slot.getWf_switch())) {
                            adInfo.bidEcpm = Integer.parseInt(list.get(i).getECPMLevel());
                            adInfo.cpm = String.format("%.2f", Float.parseFloat(list.get(i).getECPMLevel()) / 100f).replace(",", ".");
                            adInfo.ecpmLevel = list.get(i).getECPMLevel();
                        } else {
                            adInfo.cpm = slot.getCpm();
                        }
                    } catch (Exception e) {
                        BLogger.d("UAD_FEED_LOG", "FeedAd ssp " + "cpm error:" + e.getMessage());
                    }

                    adInfo.wfSwitch = slot.getWf_switch();
                    adInfo.wfSort = slot.getWf_sort();
                    adInfo.validTime = slot.getValid_time();
                    adInfo.rtyCount = slot.getRty_cn();
                    FeedAdWrapper unionFeedAd = new FeedAdWrapper(list.get(i), adInfo, isBuff, slot);
                    // Wrappers are kept only when someone will receive them, but the loaded report
                    // below goes out for every response.
                    if (listener != null) {
                        unionFeedAdList.add(unionFeedAd);
                    }
                    AdEventReporter.reportAdLoaded(adInfo);

                    BLogger.d("UAD_LOG", "请求SSP信息流模版广告成功 " + unionFeedAd.toString());
                }
                if (listener != null) {
                    listener.onLoad(unionFeedAdList);
                }
            }

            @Override
            public void onNativeFail(final int code, final String msg, final NativeResponse nativeResponse) {
                // Strategy first, listener second. The 60007 error report is skipped for buff
                // loads, and the log line always runs.
                if (strategy != null && !strategy.isDone()) {
                    strategy.startLoad("ssp");
                } else if (listener != null) {
                    listener.onError(code, msg);
                }
                if (!isBuff) {
                    String errorInfo = code + ":" + msg;
                    AdEventReporter.reportLoadError(slot, "ssp", 60007, errorInfo);
                }
                BLogger.e("UAD_LOG", "请求SSP信息流模版广告失败 " + code + " : " + msg);
            }

            @Override
            public void onNoAd(final int code, final String msg, final NativeResponse nativeResponse) {
                // Handled exactly like onNativeFail, including the strategy hand-off and the buff
                // check.
                if (strategy != null && !strategy.isDone()) {
                    strategy.startLoad("ssp");
                } else if (listener != null) {
                    listener.onError(code, msg);
                }
                if (!isBuff) {
                    String errorInfo = code + ":" + msg;
                    AdEventReporter.reportLoadError(slot, "ssp", 60007, errorInfo);
                }
                BLogger.e("UAD_LOG", "请求SSP信息流模版广告失败 " + code + " : " + msg);
            }

            @Override
            public void onVideoDownloadSuccess() {
            }

            @Override
            public void onVideoDownloadFailed() {
            }

            @Override
            public void onLpClosed() {
            }
        });
    }

    /**
     * Loads a Baidu express interstitial into an SspInteractionAd. The ad is handed over in
     * onAdCacheSuccess, not in onADLoaded, and the listener's callbacks also drive show, click and
     * close reporting on that same object.
     */
    public static void loadInteractionAd(final UnionAdSlot adSlot,
                                         final UnionInteractionAd.UnionInteractionAdListener listener,
                                         final AdLoadStrategy strategy, final String buyerId, final boolean isBuff) {
        // A null slot fails with 60001. The load error report is skipped for buff loads, and the
        // slot id in it is always 0.
        if (adSlot == null) {
            if (listener != null) {
                listener.onError(60001, "请求SSP插屏1.0广告错误");
            }
            if (!isBuff) {
                AdEventReporter.reportLoadError(adSlot == null ? 0L : adSlot.getSlotId(), "ssp", 60001, "");
            }
            BLogger.e("UAD_LOG", "请求SSP插屏1.0广告错误 60001");
            return;
        }
        AdEventReporter.reportRequest(adSlot, "ssp");
        // Captured by the listener below. Its AdInfo stays null until onAdCacheSuccess, so earlier
        // events report with a null AdInfo.
        final UnionInteractionAd interactionAd = new SspInteractionAd("ssp");
        ExpressInterstitialListener adListener = new ExpressInterstitialListener() {
            // Per-ad flag. The click reward report and the install registration happen only on the
            // first click, while reportClick runs on every click.
            private boolean clicked;
            // Stays 0 until onADExposed. A close without a prior exposure therefore reports the
            // current epoch milliseconds as the duration.
            private long showTime = 0L;

            @Override
            public void onADExposed() {
                BLogger.d("UAD_LOG", "ssp unifiedInterstitialAD onADExposed", true);
                showTime = System.currentTimeMillis();
                if (interactionAd.getInteractionListener() != null) {
                    interactionAd.getInteractionListener().onAdShow(null);
                }
                AdEventReporter.reportShow(interactionAd.getAdInfo());
            }

            @Override
            public void onADExposureFailed() {
                BLogger.d("UAD_LOG", "ssp unifiedInterstitialAD onADExposureFailed", true);
            }

            @Override
            public void onADLoaded() {
                BLogger.d("UAD_LOG", "ssp unifiedInterstitialAD onADLoaded", true);
            }

            @Override
            public void onAdCacheFailed() {
                BLogger.d("UAD_LOG", "ssp unifiedInterstitialAD onAdCacheFailed", true);
                if (interactionAd.getInteractionListener() != null) {
                    // A cache failure reaches the interaction listener as a render failure with an
                    // empty message and code 0. The load listener and the strategy are not told.
                    interactionAd.getInteractionListener().onRenderFail(null, "", 0);
                }
            }

            @Override
            public void onAdClick() {
                BLogger.d("UAD_LOG", "ssp unifiedInterstitialAD onAdClick", true);
                if (interactionAd.getInteractionListener() != null) {
                    interactionAd.getInteractionListener().onAdClick(null);
                }
                AdEventReporter.reportClick(interactionAd.getAdInfo());
                if (interactionAd.getAdInfo() != null && interactionAd.getAdInfo().clickReport && !clicked) {
                    AdEventReporter.reportAdClickReward(interactionAd.getAdInfo());
                    // Registers with GdtAdManager's install map, not with this class's
                    // installListeners.
                    GdtAdManager.addInstallListener(interactionAd.getAdInfo().packageName, interactionAd.getAdInfo());
                    clicked = true;
                }
            }

            @Override
            public void onAdClose() {
                BLogger.d("UAD_LOG", "ssp unifiedInterstitialAD onAdClose", true);
                try {
                    if (interactionAd.getInteractionListener() != null) {
                        interactionAd.getInteractionListener().onAdClose();
                    }
                    AdEventReporter.reportPlayDuration(interactionAd.getAdInfo(), System.currentTimeMillis() - showTime);
                    AdEventReporter.reportCloseLanding(interactionAd.getAdInfo());
                    // After close, the next interstitial for this slot is preloaded. Any exception
                    // in the close handling is swallowed.
                    AdCacheStore.getInstance().preloadInteractionAdWf(adSlot);
                } catch (Exception e) {
                }
            }

            @Override
            public void onAdFailed(int code, String message) {
                BLogger.d("UAD_LOG", "ssp unifiedInterstitialAD onAdFailed message=" + message, true);
                try {
                    // The order is report, then strategy, then listener. The error is reported
                    // before the strategy hand-off, and the listener hears only when the strategy
                    // is null or done.
                    BLogger.e("UAD_LOG", "请求ssp插屏广告失败onAdFailed " + code + " : " + message + " isBuff:" + isBuff + " unitId=" + adSlot.getUnitId());
                    if (!isBuff) {
                        String errorInfo = code + ":" + message;
                        AdEventReporter.reportLoadError(adSlot, "ssp", 60007, errorInfo);
                    }
                    if (strategy != null && !strategy.isDone()) {
                        strategy.startLoad("ssp");
                        return;
                    }
                    if (listener != null) {
                        listener.onError(code, message);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onAdCacheSuccess() {
                BLogger.d("UAD_LOG", "ssp unifiedInterstitialAD onAdCacheSuccess", true);

                // Reads the ad through interactionAd, which works only because
                // setBdExpressInterstitialAd runs before load() at the end of this method.
                AdInfo adInfo = AdInfo.create(adSlot.getSlotId(), adSlot.getUnitId(), interactionAd.getBdExpressInterstitialAd());
                adInfo.posId = buyerId;
                adInfo.appInfo = adSlot.getAppInfo();
                adInfo.webInfo = adSlot.getWebInfo();
                adInfo.screenType = adSlot.getScreenType();
                adInfo.template = adSlot.getTemplate();
                adInfo.expressViewWidth = adSlot.getExpressViewWidth();
                adInfo.expressViewHeight = adSlot.getExpressViewHeight();
                try {
                    if ("2".equals(adSlot.getWf_switch())) {
                        adInfo.bidEcpm = Integer.parseInt(interactionAd.getBdExpressInterstitialAd().getECPMLevel());
                        adInfo.cpm = String.format("%.2f", Float.parseFloat(interactionAd.getBdExpressInterstitialAd().getECPMLevel()) / 100f).replace(",", ".");
                        adInfo.ecpmLevel = interactionAd.getBdExpressInterstitialAd().getECPMLevel();
                    } else {
                        adInfo.cpm = adSlot.getCpm();
                    }
                } catch (Exception e) {
                    // A failed parse falls back to the slot's configured cpm, so cpm is never left
                    // unset here, unlike the feed loaders.
                    adInfo.cpm = adSlot.getCpm();
                }

                adInfo.wfSwitch = adSlot.getWf_switch();
                adInfo.wfSort = adSlot.getWf_sort();
                adInfo.validTime = adSlot.getValid_time();
                adInfo.rtyCount = adSlot.getRty_cn();
                // fetchCost is included only in the loaded report and reset to 0 afterwards.
                // Later reports of this AdInfo therefore carry 0.
                adInfo.fetchCost = System.currentTimeMillis() - adSlot.getStartFetchTime();
                interactionAd.setAdInfo(adInfo);
                AdEventReporter.reportAdLoaded(adInfo);
                adInfo.fetchCost = 0L;
                if (!isBuff) {
                    // The cached report is skipped for buff loads. The loaded report above is
                    // always sent.
                    AdEventReporter.reportAdCached(adInfo);
                }

                if (listener != null) {
                    // The listener API takes a list, so the single interstitial is wrapped in a
                    // one-element list.
                    List<UnionInteractionAd> unionInteractionAdList = new ArrayList<>();
                    unionInteractionAdList.add(interactionAd);
                    listener.onLoad(unionInteractionAdList);
                }
                BLogger.d("UAD_LOG", "请求百度插屏广告成功");
            }

            @Override
            public void onLpClosed() {
                BLogger.d("UAD_LOG", "ssp unifiedInterstitialAD onLpClosed", true);
            }

            @Override
            public void onNoAd(int code, String message) {
                // Same handling as onAdFailed: report unless buff, then strategy, then listener.
                BLogger.d("UAD_LOG", "ssp unifiedInterstitialAD onNoAd message=" + message, true);
                try {
                    BLogger.e("UAD_LOG", "请求ssp插屏广告失败onNoAd " + code + " : " + message + " isBuff:" + isBuff + " unitId=" + adSlot.getUnitId());
                    if (!isBuff) {
                        String errorInfo = code + ":" + message;
                        AdEventReporter.reportLoadError(adSlot, "ssp", 60007, errorInfo);
                    }
                    if (strategy != null && !strategy.isDone()) {
                        strategy.startLoad("ssp");
                        return;
                    }
                    if (listener != null) {
                        listener.onError(code, message);
                    }
                } catch (Exception e) {
                }
            }
        };

        // Created on the current non-ad activity. The ad must be stored on interactionAd before
        // load(), because onAdCacheSuccess reads it back from there.
        ExpressInterstitialAd mExpressInterstitialAd = new ExpressInterstitialAd(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), adSlot.getUnitId());
        mExpressInterstitialAd.setLoadListener(adListener);
        interactionAd.setBdExpressInterstitialAd(mExpressInterstitialAd);
        mExpressInterstitialAd.load();
    }

    /**
     * Loads a Baidu splash ad into a UnionSplashAdImpl from a clone of the slot, so later changes
     * to the caller's slot do not affect this request.
     */
    public static void loadBaiduSplashAd(final UnionAdSlot adSlot,
                                         final UnionSplashAd.UnionSplashAdListener listener,
                                         final AdLoadStrategy strategy, final String buyerId, final long timeOut, final boolean isBuff) {

        UnionAdSlot slot = null;
        try {
            // A null adSlot throws here and the catch leaves slot null, so both a null slot and a
            // failed clone take the 60001 path.
            slot = adSlot.clone();
        } catch (Exception e) {
        }
        if (slot == null) {
            if (listener != null) {
                listener.onError(60001, "请求百度开屏广告错误");
            }
            // Always 0, since this path is reached only when slot is null.
            AdEventReporter.reportLoadError(slot == null ? 0L : slot.getSlotId(), "ssp", 60001, "");
            BLogger.e("UAD_LOG", "请求百度开屏广告错误 60001", true);
            return;
        }
        // Every exception from here to the end is swallowed without a report or a callback.
        try {
            AdEventReporter.reportRequest(slot, "ssp");
            BLogger.d("UAD_LOG", "请求百度开屏广告 unitId=" + slot.getUnitId() + " timeout=" + timeOut);

            final UnionSplashAd unionSplashAd = new UnionSplashAdImpl("ssp");
            final UnionAdSlot finalSlot = slot;
            final SplashInteractionListener adListener = new SplashInteractionListener() {
                private boolean clicked;
                // Set in onAdPresent. onAdExposed reports the time from present to exposure, and
                // it reports the epoch milliseconds if present never came.
                private long startTime = 0L;

                @Override
                public void onADLoaded() {
                    BLogger.d("UAD_LOG", "onADLoaded");
                }

                @Override
                public void onAdCacheFailed() {
                    BLogger.d("UAD_LOG", "onAdCacheFailed");
                }

                @Override
                public void onAdClick() {
                    BLogger.d("UAD_LOG", "onAdClick");

                    if (unionSplashAd.getInteractionListener() != null) {
                        unionSplashAd.getInteractionListener().onAdClick(null);
                    }
                    AdEventReporter.reportClick(unionSplashAd.getAdInfo());
                    if (unionSplashAd.getAdInfo() != null && unionSplashAd.getAdInfo().clickReport && !clicked) {
                        AdEventReporter.reportAdClickReward(unionSplashAd.getAdInfo());
                        GdtAdManager.addInstallListener(unionSplashAd.getAdInfo().packageName, unionSplashAd.getAdInfo());
                        clicked = true;
                    }
                }

                @Override
                public void onAdDismissed() {
                    BLogger.d("UAD_LOG", "onAdDismissed");
                    // A dismissal is reported as a close and surfaces to the caller as
                    // onAdTimeOver.
                    AdEventReporter.reportClose(unionSplashAd.getAdInfo());
                    if (unionSplashAd.getInteractionListener() != null) {
                        unionSplashAd.getInteractionListener().onAdTimeOver();
                    }
                }

                @Override
                public void onAdExposed() {
                    long now = System.currentTimeMillis();
                    long duration = now - startTime;
                    AdEventReporter.reportPlayDuration(unionSplashAd.getAdInfo(), duration);
                }

                @Override
                public void onAdFailed(final String msg) {
                    // Buff loads skip the error report. Then the strategy gets the next turn, and
                    // otherwise the listener gets code 1 with the message prefixed.
                    if (!isBuff) {
                        AdEventReporter.reportLoadError(finalSlot, "ssp", 60007, msg);
                    }

                    BLogger.e("UAD_LOG", "请求ssp开屏广告失败 " + msg, true);

                    if (strategy != null && !strategy.isDone()) {
                        strategy.startLoad("ssp");
                        return;
                    }
                    if (listener != null) {
                        listener.onError(1, "请求ssp开屏广告失败 " + msg);
                    }
                }

                @Override
                public void onAdCacheSuccess() {
                    BLogger.d("UAD_LOG", "onAdCacheSuccess");
                    // getBdSplashAd is set before load(), so it is available when the cache
                    // callback fires.
                    AdInfo adInfo = AdInfo.create(finalSlot.getSlotId(), finalSlot.getUnitId(), unionSplashAd.getBdSplashAd());
                    adInfo.posId = buyerId;
                    try {
                        if ("2".equals(finalSlot.getWf_switch())) {
                            adInfo.bidEcpm = Integer.parseInt(unionSplashAd.getBdSplashAd().getECPMLevel());
                            adInfo.cpm = String.format("%.2f", Float.parseFloat(unionSplashAd.getBdSplashAd().getECPMLevel()) / 100f).replace(",", ".");
                            adInfo.ecpmLevel = unionSplashAd.getBdSplashAd().getECPMLevel();
                        } else {
                            adInfo.cpm = finalSlot.getCpm();
                        }
                    } catch (Exception e) {
                    }
                    adInfo.wfSort = finalSlot.getWf_sort();
                    adInfo.wfSwitch = finalSlot.getWf_switch();
                    adInfo.appInfo = finalSlot.getAppInfo();
                    adInfo.webInfo = finalSlot.getWebInfo();
                    adInfo.unitId = finalSlot.getUnitId();
                    adInfo.validTime = finalSlot.getValid_time();
                    long now = System.currentTimeMillis();
                    // Fetch time is measured from the slot's start time. It is reset to 0 right
                    // after the loaded report, and no cached report is sent in this loader.
                    adInfo.fetchCost = now - finalSlot.getStartFetchTime();
                    unionSplashAd.setAdInfo(adInfo);

                    AdEventReporter.reportAdLoaded(adInfo);
                    adInfo.fetchCost = 0L;

                    if (listener != null) {
                        // The listener is called even when a strategy exists. This loader offers
                        // no route back into the strategy on success.
                        listener.onLoad(unionSplashAd);
                    }

                    String log;
                    if ("2".equals(adInfo.wfSwitch)) {
                        log = "请求SSP bidding开屏广告成功 cpm=";
                    } else {
                        log = "请求SSP开屏广告成功 cpm=";
                    }
                    BLogger.d("UAD_LOG", log + adInfo.cpm);
                }

                @Override
                public void onAdPresent() {
                    BLogger.d("UAD_LOG", "onAdPresent");
                    startTime = System.currentTimeMillis();
                    if (unionSplashAd.getInteractionListener() != null) {
                        unionSplashAd.getInteractionListener().onAdShow(null);
                    }
                    AdEventReporter.reportShow(unionSplashAd.getAdInfo());
                }

                @Override
                public void onAdSkip() {
                    AdEventReporter.reportSkip(unionSplashAd.getAdInfo());
                    if (unionSplashAd.getInteractionListener() != null) {
                        unionSplashAd.getInteractionListener().onAdSkip();
                    }
                }

                @Override
                public void onLpClosed() {
                    BLogger.d("UAD_LOG", "lp页面关闭");
                    // A closed landing page is reported and forwarded exactly like a skip.
                    AdEventReporter.reportSkip(unionSplashAd.getAdInfo());
                    if (unionSplashAd.getInteractionListener() != null) {
                        unionSplashAd.getInteractionListener().onAdSkip();
                    }
                }
            };
            RequestParameters.Builder builder = new RequestParameters.Builder();
            // Passes the caller's timeOut as a string extra. It is not used anywhere else in this
            // method.
            builder.addExtra("timeout", String.valueOf(timeOut));
            builder.addExtra("displayDownloadInfo", "true");
            builder.addExtra("use_dialog_frame", "true");

            // Width comes from getScreenWidthDp. Height is read in pixels and passed through
            // px2dip, and both are truncated to int for the request.
            final float widthPx = UIUtils.getScreenWidthDp(AdUnionTool.getAdTool().getContext());
            final int heightPx = UIUtils.getScreenHeightInPx(AdUnionTool.getAdTool().getContext());
            float heightDp = UIUtils.px2dip(AdUnionTool.getAdTool().getContext(), heightPx);
            builder.setWidth((int) (widthPx));
            builder.setHeight((int) (heightDp));

            final SplashAd splashAd = new SplashAd(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), slot.getUnitId(), builder.build(), adListener);

            // Stored before load() so onAdCacheSuccess can build the AdInfo from it.
            unionSplashAd.setBdSplashAd(splashAd);
            splashAd.load();
        } catch (Exception e) {
        }
    }

    /**
     * Config-driven splash load wrapped in a FullScreenVideoAdImpl so a splash can fill a
     * full-screen or reward slot. Dismiss, skip and landing-page close each grant a true reward
     * verify, preload the next ad and send the render listener a failure text.
     */
    public static void loadSplashAdWithConfig(final UnionAdSlot adSlot,
                                              final AdRequestConfig adRequestConfig) {
        // A null config returns silently, with no report or callback.
        if (adRequestConfig == null) {
            return;
        }
        if (adSlot == null) {
            if (adRequestConfig.fullScreenListener != null) {
                adRequestConfig.fullScreenListener.onError(60001, "请求百度开屏广告错误");
            }
            // Always 0, since adSlot is null on this path.
            AdEventReporter.reportLoadError(adSlot == null ? 0L : adSlot.getSlotId(), "ssp", 60001, "");
            BLogger.e("UAD_SPLASH_LOG", "请求百度开屏广告错误 60001", true);
            return;
        }
        try {
            // Prefix of slot id and unit id for every log line of this request.
            final String TAG_MSG = adSlot.getSlotId() + " unitId:" + adSlot.getUnitId();
            AdEventReporter.reportRequest(adSlot, "ssp");
            BLogger.d("UAD_SPLASH_LOG", TAG_MSG + "请求百度开屏广告");

            // Starts with no response. sspSplashAd is filled just before load() at the end of the
            // try.
            final FullScreenVideoAdImpl adInfoImpl = new FullScreenVideoAdImpl(null, "ssp");
            final SplashInteractionListener adListener = new SplashInteractionListener() {
                private boolean clicked;
                private long startTime = 0L;

                @Override
                public void onADLoaded() {
                    BLogger.d("UAD_SPLASH_LOG", TAG_MSG + "ssp onADLoaded");
                }

                @Override
                public void onAdCacheFailed() {
                    BLogger.d("UAD_SPLASH_LOG", TAG_MSG + " ssp onAdCacheFailed");
                }

                @Override
                public void onAdClick() {
                    BLogger.d("UAD_SPLASH_LOG", TAG_MSG + "ssp onAdClick");

                    if (adInfoImpl.getAdInteractionListener() != null) {
                        adInfoImpl.getAdInteractionListener().onAdVideoBarClick();
                    }
                    AdEventReporter.reportClick(adInfoImpl.getAdInfo());
                    if (adInfoImpl.getAdInfo() != null && adInfoImpl.getAdInfo().clickReport && !clicked) {
                        AdEventReporter.reportAdClickReward(adInfoImpl.getAdInfo());
                        GdtAdManager.addInstallListener(adInfoImpl.getAdInfo().packageName, adInfoImpl.getAdInfo());
                        clicked = true;
                    }
                }

                @Override
                public void onAdDismissed() {
                    BLogger.d("UAD_SPLASH_LOG", TAG_MSG + "ssp onAdDismissed");
                    AdEventReporter.reportClose(adInfoImpl.getAdInfo());
                    AdEventReporter.reportCloseLanding(adInfoImpl.getAdInfo());
                    if (adInfoImpl.getAdInteractionListener() != null) {
                        adInfoImpl.getAdInteractionListener().onAdClose();
                        // The close callback is followed by a reward verify of true with amount 0,
                        // so a dismissed splash always counts as rewarded.
                        adInfoImpl.getAdInteractionListener().onRewardVerify(true, 0, "");
                    }
                    BLogger.d("UAD_SPLASH_LOG", TAG_MSG + "ssp onAdDismissed preLoadWfVideoAd");
                    // Preloads the next waterfall ad from this AdInfo, then tells the render
                    // listener with the text "ssp onAdDismissed".
                    AdPreloader.preload(adInfoImpl.getAdInfo());
                    if (adInfoImpl.renderListener != null) {
                        adInfoImpl.renderListener.onRenderFail("ssp onAdDismissed");
                    }
                }

                @Override
                public void onAdExposed() {
                    BLogger.d("UAD_SPLASH_LOG", TAG_MSG + "ssp onAdExposed");
                    long now = System.currentTimeMillis();
                    long duration = now - startTime;
                    AdEventReporter.reportPlayDuration(adInfoImpl.getAdInfo(), duration);
                }

                @Override
                public void onAdFailed(final String msg) {
                    BLogger.d("UAD_SPLASH_LOG", TAG_MSG + "ssp onAdFailed");
                    // rewardEnabled plays the role that isBuff has in the other loaders: the load
                    // error report is suppressed.
                    if (!adRequestConfig.rewardEnabled) {
                        AdEventReporter.reportLoadError(adSlot, "ssp", 60007, msg);
                    }

                    BLogger.e("UAD_SPLASH_LOG", TAG_MSG + "请求ssp开屏广告失败 " + msg, true);

                    // The config's adInfo acts as the waterfall. While it is not done it gets the
                    // next turn, and the full-screen listener is told only after that.
                    if (adRequestConfig.adInfo != null
                            && !adRequestConfig.adInfo.isDone()) {
                        adRequestConfig.adInfo.startLoad("ssp");
                        return;
                    }
                    if (adRequestConfig.fullScreenListener != null) {
                        adRequestConfig.fullScreenListener.onError(1, "请求ssp开屏广告失败 " + msg);
                    }
                }

                @Override
                public void onAdCacheSuccess() {
                    BLogger.d("UAD_SPLASH_LOG", TAG_MSG + "ssp onAdCacheSuccess");
                    AdInfo adInfo = AdInfo.create(adSlot.getSlotId(), adSlot.getUnitId(), adInfoImpl.sspSplashAd);
                    adInfo.posId = adRequestConfig.posId;
                    try {
                        if ("2".equals(adSlot.getWf_switch())) {
                            adInfo.bidEcpm = Integer.parseInt(adInfoImpl.sspSplashAd.getECPMLevel());
                            adInfo.cpm = String.format("%.2f", Float.parseFloat(adInfoImpl.sspSplashAd.getECPMLevel()) / 100f).replace(",", ".");
                            adInfo.ecpmLevel = adInfoImpl.sspSplashAd.getECPMLevel();
                        } else {
                            adInfo.cpm = adSlot.getCpm();
                        }
                    } catch (Exception e) {
                    }
                    adInfo.wfSort = adSlot.getWf_sort();
                    adInfo.wfSwitch = adSlot.getWf_switch();
                    adInfo.appInfo = adSlot.getAppInfo();
                    // Marks the AdInfo with loadFlag "1", as loadFullScreenInterstitial does.
                    adInfo.loadFlag = "1";
                    adInfo.webInfo = adSlot.getWebInfo();
                    adInfo.unitId = adSlot.getUnitId();
                    adInfo.validTime = adSlot.getValid_time();
                    long now = System.currentTimeMillis();
                    adInfo.fetchCost = now - adSlot.getStartFetchTime();
                    adInfoImpl.setAdInfo(adInfo);

                    AdEventReporter.reportAdLoaded(adInfo);
                    adInfo.fetchCost = 0L;
                    if (!adRequestConfig.rewardEnabled) {
                        AdEventReporter.reportAdCached(adInfo);
                    }
                    String log;
                    if ("2".equals(adInfo.wfSwitch)) {
                        log = TAG_MSG + "请求SSP bidding开屏广告成功 cpm=";
                    } else {
                        log = TAG_MSG + "请求SSP开屏广告成功 cpm=";
                    }
                    BLogger.d("UAD_SPLASH_LOG", log + adInfo.cpm);

                    // With an open waterfall and rewardEnabled, the wrapper goes to onResponse and
                    // the full-screen listener is skipped. In every other case the listener
                    // receives it, if set.
                    if (adRequestConfig.adInfo != null && adRequestConfig.rewardEnabled) {
                        adRequestConfig.adInfo.onResponse(adInfoImpl);
                        return;
                    }
                    if (adRequestConfig.fullScreenListener != null) {
                        adRequestConfig.fullScreenListener.onLoad(adInfoImpl);
                    }
                }

                @Override
                public void onAdPresent() {
                    BLogger.d("UAD_SPLASH_LOG", TAG_MSG + "ssp onAdPresent");
                    startTime = System.currentTimeMillis();
                    if (adInfoImpl.getAdInteractionListener() != null) {
                        adInfoImpl.getAdInteractionListener().onAdShow();
                    }
                    AdEventReporter.reportShow(adInfoImpl.getAdInfo());
                }

                @Override
                public void onAdSkip() {
                    BLogger.d("UAD_SPLASH_LOG", TAG_MSG + "ssp onAdSkip ");

                    AdEventReporter.reportSkip(adInfoImpl.getAdInfo());
                    if (adInfoImpl.getAdInteractionListener() != null) {
                        // A skip also reports a true reward verify with amount 0, then preloads
                        // and notifies the render listener.
                        adInfoImpl.getAdInteractionListener().onSkippedVideo();
                        adInfoImpl.getAdInteractionListener().onRewardVerify(true, 0, "");
                    }

                    BLogger.d("UAD_SPLASH_LOG", TAG_MSG + "ssp onAdSkip preLoadWfVideoAd");
                    AdPreloader.preload(adInfoImpl.getAdInfo());
                    if (adInfoImpl.renderListener != null) {
                        adInfoImpl.renderListener.onRenderFail("ssp onAdSkip");
                    }
                }

                @Override
                public void onLpClosed() {
                    BLogger.d("UAD_SPLASH_LOG", TAG_MSG + "ssp lp页面关闭");
                    // Landing-page close is handled like a dismissal, but reports only the landing
                    // close and not the ad close.
                    AdEventReporter.reportCloseLanding(adInfoImpl.getAdInfo());
                    if (adInfoImpl.getAdInteractionListener() != null) {
                        adInfoImpl.getAdInteractionListener().onAdClose();
                        adInfoImpl.getAdInteractionListener().onRewardVerify(true, 0, "");
                    }

                    BLogger.d("UAD_SPLASH_LOG", TAG_MSG + "ssp onLpClosed preLoadWfVideoAd");
                    AdPreloader.preload(adInfoImpl.getAdInfo());
                    if (adInfoImpl.renderListener != null) {
                        adInfoImpl.renderListener.onRenderFail("ssp onLpClosed");
                    }
                }
            };

            RequestParameters.Builder builder = new RequestParameters.Builder();
            builder.addExtra("displayDownloadInfo", "true");
            builder.addExtra("use_dialog_frame", "true");

            // Same sizing as loadBaiduSplashAd, but no timeout extra is sent here.
            final float widthPx = UIUtils.getScreenWidthDp(AdUnionTool.getAdTool().getContext());
            final int heightPx = UIUtils.getScreenHeightInPx(AdUnionTool.getAdTool().getContext());
            float heightDp = UIUtils.px2dip(AdUnionTool.getAdTool().getContext(), heightPx);
            builder.setWidth((int) (widthPx));
            builder.setHeight((int) (heightDp));
            adInfoImpl.sspSplashAd = new SplashAd(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), adSlot.getUnitId(), builder.build(), adListener);
            adInfoImpl.sspSplashAd.load();
        } catch (Exception e) {
            // Exceptions are only logged. No listener or waterfall is informed.
            BLogger.e("UAD_SPLASH_LOG", "ssp splash error:" + e.getMessage());
        }
    }

    /**
     * Copies an AdInfo's source and cpm into the static adnType and ecpm used by reward requests.
     * adInfo must be non-null, because the log line reads adInfo.unitId directly.
     */
    public static void reportBidResult(AdInfo adInfo) {
        updateAdnType(adInfo);
        updateEcpm(adInfo);
        BLogger.d("UAD_LOG", "百度上报的dsp=" + adnType + " ecpm=" + ecpm + " unitId=" + adInfo.unitId + " cpm=" + adInfo.cpm);
    }

    /**
     * A blank package name or a null AdInfo is ignored. A second click on the same package
     * replaces the earlier AdInfo.
     */
    public static void addInstallListener(String packageName, AdInfo adInfo) {
        if (TextUtils.isEmpty(packageName) || adInfo == null) {
            return;
        }
        if (installListeners == null) {
            installListeners = new WeakHashMap<>();
        }
        BLogger.d("UAD_LOG", "添加进SSP安装监听队列 " + packageName);
        installListeners.put(packageName, adInfo);
    }

    /**
     * Returns true only when the package was registered. The entry is removed first, so each
     * registration produces at most one install report.
     */
    public static boolean reportInstallEvent(String packageName) {
        if (installListeners == null || installListeners.size() == 0) {
            return false;
        }
        AdInfo adInfo = installListeners.remove(packageName);
        if (adInfo != null) {
            BLogger.d("UAD_LOG", "安装SSP广告事件上报 " + packageName);
            AdEventReporter.reportInstall(adInfo);
            return true;
        }
        return false;
    }

    /**
     * Mirror of sendWinNotification. Here loseObj is the Baidu ad that lost and gets biddingFail.
     * winObj is the winner whose price and source are reported. winObj may be null or of another
     * type; the price then comes from the slot.
     */
    public static void sendLossNotification(long slot, Object winObj, Object loseObj) {
        try {
            // fullScreenAdn is used only by the full-screen branch and adn by the splash,
            // interstitial and feed branches. With no winner AdInfo they send "10" and "1", and
            // the empty wfSwitch becomes bid_t 4.
            String fullScreenAdn = "10";
            String adn = "1";
            String wfSwitch = "";
            // Everything that is not a reward video goes through this branch. Only one of winObj
            // and loseObj needs to match a type for that branch to be taken. The branch may still
            // cast the other object and throw into the catch.
            if (!(winObj instanceof UnionRewardVideoAd) && !(loseObj instanceof UnionRewardVideoAd)) {
                AdInfo lossAdInfo = null;
                if (winObj instanceof UnionSplashAd || loseObj instanceof UnionSplashAd) {
                    // The splash loss price starts as the slot's average cpm ×100. It is replaced
                    // by the winner's own cpm ×100 only when winObj is a splash with an AdInfo. For
                    // example, winner cpm "5.6" sends 560.0.
                    double reportPrice = AdTool.getAdTool().getAdxManager().getAvgCpm(slot) * 100;
                    if (winObj instanceof UnionSplashAd && winObj != null && ((UnionSplashAd) winObj).getAdInfo() != null) {
                        lossAdInfo = ((UnionSplashAd) winObj).getAdInfo();
                        // A null or non-numeric winner cpm throws into the catch, so no
                        // biddingFail is sent for that loss.
                        reportPrice = Double.parseDouble(lossAdInfo.cpm) * 100;
                        wfSwitch = lossAdInfo.wfSwitch;
                        adn = getAdnCode(lossAdInfo.source);
                    }
                    BLogger.d("UAD_BIDDING_LOG", "SSP开屏 sendLossNotification reportPrice=" + reportPrice, true);
                    ((UnionSplashAd) loseObj).getBdSplashAd().biddingFail(buildBidParamsWithReason(reportPrice, adn, wfSwitch, 203), new BiddingResultListener());
                    // lossAdInfo is the winner's AdInfo, or null when the slot average was used.
                    AdEventReporter.reportBiddingResult("ssp", slot, lossAdInfo, loseObj, "third_bidding_loss");
                    return;
                }
                if (winObj instanceof UnionInteractionAd || loseObj instanceof UnionInteractionAd) {
                    // As in the splash branch: the slot's average cpm ×100, or the winner's cpm
                    // ×100 when winObj is an interstitial with an AdInfo.
                    double reportPrice = AdTool.getAdTool().getAdxManager().getAvgCpm(slot) * 100;
                    // The splash branch's example applies here too: winner cpm "2.4" sends 240.0,
                    // and wfSwitch and adn also come from the winner.
                    if (winObj instanceof UnionInteractionAd && winObj != null && ((UnionInteractionAd) winObj).getAdInfo() != null) {
                        lossAdInfo = ((UnionInteractionAd) winObj).getAdInfo();
                        reportPrice = Double.parseDouble(lossAdInfo.cpm) * 100;
                        wfSwitch = ((UnionInteractionAd) winObj).getAdInfo().wfSwitch;
                        adn = getAdnCode(((UnionInteractionAd) winObj).getAdInfo().source);
                    }
                    BLogger.d("UAD_BIDDING_LOG", "SSP插屏 sendLossNotification reportPrice=" + reportPrice, true);
                    ((UnionInteractionAd) loseObj).getBdExpressInterstitialAd().biddingFail(buildBidParamsWithReason(reportPrice, adn, wfSwitch, 203), new BiddingResultListener());
                    AdEventReporter.reportBiddingResult("ssp", slot, lossAdInfo, loseObj, "third_bidding_loss");
                    return;
                }
                if (winObj instanceof UnionFeedAd || loseObj instanceof UnionFeedAd) {
                    // Same pattern as the splash and interstitial branches, for a feed ad in
                    // winObj.
                    double reportPrice = AdTool.getAdTool().getAdxManager().getAvgCpm(slot) * 100;
                    if (winObj instanceof UnionFeedAd && ((UnionFeedAd) winObj).getAdInfo() != null) {
                        lossAdInfo = ((UnionFeedAd) winObj).getAdInfo();
                        reportPrice = Double.parseDouble(lossAdInfo.cpm) * 100;
                        wfSwitch = ((UnionFeedAd) winObj).getAdInfo().wfSwitch;
                        adn = getAdnCode(((UnionFeedAd) winObj).getAdInfo().source);
                    }
                    BLogger.d("UAD_FEED_LOG", "ssp信息流 sendLossNotification reportPrice=" + reportPrice, true);
                    // Native feed first, then express feed, as in the win path. If both are null
                    // nothing is sent, but the loss is still reported.
                    if (((UnionFeedAd) loseObj).getSspFeedAd() != null) {
                        ((UnionFeedAd) loseObj).getSspFeedAd().biddingFail(buildBidParamsWithReason(reportPrice, adn, wfSwitch, 203), new BiddingResultListener());
                    } else if (((UnionFeedAd) loseObj).getSspExpressFeedAd() != null) {
                        ((UnionFeedAd) loseObj).getSspExpressFeedAd().biddingFail(buildBidParamsWithReason(reportPrice, adn, wfSwitch, 203), new BiddingResultListener());
                    }
                    AdEventReporter.reportBiddingResult("ssp", slot, lossAdInfo, loseObj, "third_bidding_loss");
                    return;
                }
                // The full-screen price starts from the highest cached slot cpm ×100 and is raised
                // by the winner's cpm if that is higher. For example, a max of 3.0 and a winner of
                // "4.2" give 420.0, while a max of 5.0 keeps 500.0.
                if (winObj instanceof UnionFullScreenVideoAd || loseObj instanceof UnionFullScreenVideoAd) {
                    double reportPrice = AdCacheHelper.getMaxSlotCpm() * 100;
                    if (winObj != null && winObj instanceof UnionFullScreenVideoAd && ((UnionFullScreenVideoAd) winObj).getAdInfo() != null) {
                        lossAdInfo = ((UnionFullScreenVideoAd) winObj).getAdInfo();
                        // The winner's price can only raise the starting price, never lower it.
                        if (reportPrice < Double.parseDouble(lossAdInfo.cpm) * 100) {
                            reportPrice = Double.parseDouble(lossAdInfo.cpm) * 100;
                        }
                        fullScreenAdn = getAdnCode(lossAdInfo.source);
                        wfSwitch = lossAdInfo.wfSwitch;
                    }
                    // A non-positive result, such as no cached cpm and no winner, falls back to
                    // the slot average ×100.
                    double finalPrice = reportPrice <= 0 ? AdTool.getAdTool().getAdxManager().getAvgCpm(slot) * 100 : reportPrice;
                    BLogger.d("UAD_FULL_LOG", "ssp full sendLossNotification reportPrice=" + finalPrice, true);
                    if (((FullScreenVideoAdImpl) loseObj).sspInterstitialAd != null) {
                        ((FullScreenVideoAdImpl) loseObj).sspInterstitialAd.biddingFail(buildBidParamsWithReason(finalPrice, fullScreenAdn, wfSwitch, 203), new BiddingResultListener());
                    } else if (((FullScreenVideoAdImpl) loseObj).sspFeedAd != null) {
                        ((FullScreenVideoAdImpl) loseObj).sspFeedAd.biddingFail(buildBidParamsWithReason(finalPrice, fullScreenAdn, wfSwitch, 203), new BiddingResultListener());
                    } else if (((FullScreenVideoAdImpl) loseObj).sspSplashAd != null) {
                        ((FullScreenVideoAdImpl) loseObj).sspSplashAd.biddingFail(buildBidParamsWithReason(finalPrice, fullScreenAdn, wfSwitch, 203), new BiddingResultListener());
                    }
                    // With no winner AdInfo, a placeholder AdInfo carries the sent price back in
                    // yuan. For example, 420.0 is stored as cpm "4.2".
                    if (lossAdInfo == null) {
                        lossAdInfo = new AdInfo();
                        lossAdInfo.cpm = finalPrice / 100.0 + "";
                    }
                    // There is no return here. Control leaves the if chain and the try normally.
                    AdEventReporter.reportBiddingResult("ssp", slot, lossAdInfo, loseObj, "third_bidding_loss");
                }
            } else {
                // Reward branch. winObj is the winning reward ad and loseObj must be an
                // AdRequestHolder. The "1" cpm substitution and the report-source override work as
                // in sendWinNotification.
                if (winObj != null && ((UnionRewardVideoAd) winObj).getAdInfo() != null) {
                    // Used only when the winner's cpm string is exactly "1". For example, a lowest
                    // cpm of 4 then sends 400.0.
                    int adxMinCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd) winObj).getAdInfo().slotId);
                    // Winner cpm ×100. For example, "6.1" gives 610.0 before any report-source
                    // override.
                    double reportPrice = Double.parseDouble("1".equals(((UnionRewardVideoAd) winObj).getAdInfo().cpm) ? String.valueOf(adxMinCpm) : ((UnionRewardVideoAd) winObj).getAdInfo().cpm) * 100;
                    String rewardWfSwitch = ((UnionRewardVideoAd) winObj).getAdInfo().wfSwitch;
                    String source = ((UnionRewardVideoAd) winObj).getAdInfo().source;
                    BiddingReportData reportData = BiddingDataHelper.buildLossData("ssp", (UnionRewardVideoAd) winObj, (UnionRewardVideoAd) loseObj);
                    // A report source from the helper replaces both the price and the source used
                    // for adn. wfSwitch still comes from winObj.
                    if (!TextUtils.isEmpty(reportData.getSource())) {
                        reportPrice = reportData.getReportCpm() * 100;
                        ((UnionRewardVideoAd) loseObj).getAdInfo().reportCpm = reportPrice / 100 + "";
                        ((UnionRewardVideoAd) loseObj).getAdInfo().biddingSource = reportData.getSource();
                        source = reportData.getSource();
                    }
                    // The adn comes from the report source when one was given, otherwise from the
                    // winner's own source.
                    String rewardAdn = getAdnCode(source);
                    BLogger.d("UAD_BIDDING_LOG", "SSP sendLossNotification reportPrice=" + reportPrice + " adn=" + rewardAdn, true);
                    ((AdRequestHolder) loseObj).rewardVideoAd.biddingFail(buildBidParamsWithReason(reportPrice, rewardAdn, rewardWfSwitch, 203), new BiddingResultListener());
                    // loseObj is cast to UnionRewardVideoAd for the report, as well as to
                    // AdRequestHolder above.
                    AdEventReporter.reportBiddingResult("ssp", slot, ((UnionRewardVideoAd) winObj).getAdInfo(), (UnionRewardVideoAd) loseObj, "third_bidding_loss");
                    return;
                }
                // No winner object at all. The slot average price is sent with adn "10", an empty
                // wfSwitch and reason 201. winObj null with loseObj null sends nothing.
                if (winObj == null && loseObj != null) {
                    // The slot average price is sent as adn "10" with the reason code 201.
                    double reportPrice = AdTool.getAdTool().getAdxManager().getAvgCpm(slot) * 100;
                    BLogger.d("UAD_BIDDING_LOG", "SSP sendLossNotification avgCpm=" + reportPrice + " win_bidder=onLine", true);
                    ((AdRequestHolder) loseObj).rewardVideoAd.biddingFail(buildBidParamsWithReason(reportPrice, "10", "", 201), new BiddingResultListener());
                    AdEventReporter.reportBiddingResult("ssp", slot, null, loseObj, "third_bidding_loss");
                }
            }
        } catch (Exception e) {
            // Any failure is logged and reported once under the "third_bidding_loss" type.
            BLogger.e("UAD_BIDDING_LOG", "sendLossNotification error=" + e.getMessage());
            AdEventReporter.reportBiddingError("ssp", slot, "third_bidding_loss", e.getLocalizedMessage());
        }
    }

    /**
     * Loads Baidu express feed ads. Unlike loadFeedAd, it requires the SDK init to have
     * succeeded.
     */
    public static void loadExpressFeedAd(final UnionAdSlot adSlot, final UnionFeedAd.UnionFeedAdListener listener,
                                         final AdLoadStrategy strategy, final String buyerId, final boolean isBuff) {
        if (adSlot != null && sdkInitialized) {
            // Uses the reportRequest overload that takes the buff flag.
            AdEventReporter.reportRequest(adSlot, "ssp", isBuff);
            BLogger.d("UAD_FEED_LOG", "请求ssp信息流广告 unitId = " + adSlot.getUnitId() + " expressViewWidth=" + adSlot.getExpressViewWidth());
            // Built with the application context. Unlike loadFeedAd, it requests express responses
            // and runs only after init success.
            BaiduNativeManager adManager = new BaiduNativeManager(AdUnionTool.getAdTool().getContext(), adSlot.getUnitId());
            RequestParameters parameters = new RequestParameters.Builder().build();

            adManager.loadExpressAd(parameters, new BaiduNativeManager.ExpressAdListener() {
                @Override
                public void onNativeLoad(List<ExpressResponse> list) {
                    // An empty result goes to the strategy if it is open, or else to the listener
                    // with -1. A 60008 error is reported in either case.
                    if (list == null || list.size() == 0) {
                        if (strategy != null && !strategy.isDone()) {
                            strategy.startLoad("ssp");
                        } else if (listener != null) {
                            listener.onError(-1, "请求SSP信息流模版广告无返回数据");
                        }
                        AdEventReporter.reportLoadError(adSlot.getSlotId(), "ssp", 60008, "");
                        BLogger.e("UAD_FEED_LOG", "请求SSP信息流模版广告无返回数据");
                        return;
                    }
                    List<UnionFeedAd> unionFeedAdList = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        AdInfo adInfo = AdInfo.create(adSlot.getSlotId(), adSlot.getUnitId(), list.get(i));
                        adInfo.posId = buyerId;
                        adInfo.appInfo = adSlot.getAppInfo();
                        adInfo.webInfo = adSlot.getWebInfo();
                        adInfo.template = adSlot.getTemplate();
                        adInfo.expressViewWidth = adSlot.getExpressViewWidth();
                        adInfo.expressViewHeight = adSlot.getExpressViewHeight();
                        try {
                            if ("2".equals(adSlot.getWf_switch())) {
                                adInfo.bidEcpm = Integer.parseInt(list.get(i).getECPMLevel());
                                adInfo.cpm = String.format("%.2f", Float.parseFloat(list.get(i).getECPMLevel()) / 100f).replace(",", ".");
                                adInfo.ecpmLevel = list.get(i).getECPMLevel();
                            } else {
                                adInfo.cpm = adSlot.getCpm();
                            }
                        } catch (Exception e) {
                            BLogger.d("UAD_FEED_LOG", "FeedAd ssp " + "cpm error:" + e.getMessage());
                        }

                        adInfo.wfSwitch = adSlot.getWf_switch();
                        adInfo.wfSort = adSlot.getWf_sort();
                        adInfo.validTime = adSlot.getValid_time();
                        adInfo.rtyCount = adSlot.getRty_cn();

                        FeedAdWrapper unionFeedAd = new FeedAdWrapper(list.get(i), adInfo, isBuff, adSlot);
                        if (listener != null) {
                            unionFeedAdList.add(unionFeedAd);
                        }
                        AdEventReporter.reportAdLoaded(adInfo);
                        // fetchCost is reset after the loaded report, as in the other loaders.
                        adInfo.fetchCost = 0L;

                        // The cached report is sent for non-buff loads only, after the loaded
                        // report.
                        if (!isBuff) {
                            AdEventReporter.reportAdCached(adInfo);
                        }

                        BLogger.d("UAD_FEED_LOG", "请求SSP信息流模版广告成功:" + adInfo.cpm);
                    }
                    if (listener != null) {
                        listener.onLoad(unionFeedAdList);
                    }
                }

                @Override
                public void onNativeFail(final int code, final String msg, final ExpressResponse response) {
                    try {
                        BLogger.e("UAD_FEED_LOG", "请求ssp模板信息流广告失败 msg" + code + " : " + msg + " isBuff:" + isBuff, !isBuff);
                        // The strategy takes precedence over the listener. The 60007 report then
                        // follows for non-buff loads, and exceptions are swallowed.
                        if (strategy != null && !strategy.isDone()) {
                            strategy.startLoad("ssp");
                        } else if (listener != null) {
                            listener.onError(code, msg);
                        }

                        if (!isBuff) {
                            String errorInfo = code + ":" + msg;
                            AdEventReporter.reportLoadError(adSlot, "ssp", 60007, errorInfo);
                        }
                        BLogger.e("UAD_FEED_LOG", "请求SSP信息流模版广告失败 " + code + " : " + msg);
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onNoAd(final int code, final String msg, final ExpressResponse response) {
                    try {
                        BLogger.e("UAD_FEED_LOG", "请求ssp模板信息流广告失败 msg" + code + " : " + msg + " isBuff:" + isBuff, !isBuff);
                        // Same handling as onNativeFail.
                        if (strategy != null && !strategy.isDone()) {
                            strategy.startLoad("ssp");
                        } else if (listener != null) {
                            listener.onError(code, msg);
                        }

                        if (!isBuff) {
                            String errorInfo = code + ":" + msg;
                            AdEventReporter.reportLoadError(adSlot, "ssp", 60007, errorInfo);
                        }
                        BLogger.e("UAD_FEED_LOG", "请求SSP信息流模版广告失败 " + code + " : " + msg);
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onLpClosed() {
                }

                @Override
                public void onVideoDownloadSuccess() {
                }

                @Override
                public void onVideoDownloadFailed() {
                }
            });
            return;
        }
        // Reached when the slot is null or the SDK is not initialized. The listener always gets
        // 60006, while the report uses 60001 for a null slot after init and 60006 before init.
        if (listener != null) {
            listener.onError(60006, "请求ssp信息流广告错误");
        }
        if (!isBuff) {
            AdEventReporter.reportLoadError(adSlot == null ? 0L : adSlot.getSlotId(), "ssp", sdkInitialized ? 60001 : 60006, "");
        }
        BLogger.e("UAD_LOG", "sspFull 请求ssp全屏信息流广告错误60006 isBuff:" + isBuff, true);
    }

    /**
     * Config-driven express-feed load. Each response is wrapped in its own FullScreenVideoAdImpl
     * and delivered one at a time, so three responses mean three onResponse or onLoad calls.
     */
    public static void loadExpressFeedAdWithConfig(final UnionAdSlot adSlot,
                                                   final AdRequestConfig adRequestConfig) {
        // A null config returns silently.
        if (adRequestConfig == null) {
            return;
        }

        if (adSlot != null && sdkInitialized) {
            AdEventReporter.reportRequest(adSlot, "ssp", adRequestConfig.rewardEnabled);
            BLogger.d("UAD_FEED_LOG", "请求ssp信息流广告 unitId = " + adSlot.getUnitId() + " expressViewWidth=" + adSlot.getExpressViewWidth());
            BaiduNativeManager adManager = new BaiduNativeManager(AdUnionTool.getAdTool().getContext(), adSlot.getUnitId());
            RequestParameters parameters = new RequestParameters.Builder().build();

            adManager.loadExpressAd(parameters, new BaiduNativeManager.ExpressAdListener() {
                @Override
                public void onNativeLoad(List<ExpressResponse> list) {
                    if (list == null || list.size() == 0) {
                        // With a waterfall, startLoad runs only when shouldRetry returns false,
                        // which leaves the retry decision to the waterfall. The full-screen
                        // listener hears only when there is no waterfall.
                        if (adRequestConfig.adInfo != null) {
                            if (!adRequestConfig.adInfo.shouldRetry(-1, "请求SSP模板信息流广告无返回数据")) {
                                adRequestConfig.adInfo.startLoad("ssp");
                            }
                        } else if (adRequestConfig.fullScreenListener != null) {
                            adRequestConfig.fullScreenListener.onError(-1, "请求SSP模板信息流广告无返回数据");
                        }
                        AdEventReporter.reportLoadError(adSlot.getSlotId(), "ssp", 60008, "");
                        BLogger.e("UAD_FEED_LOG", "请求SSP模板信息流广告无返回数据");
                        return;
                    }
                    // No list is collected. Each response is reported and delivered inside the
                    // loop.
                    for (int i = 0; i < list.size(); i++) {
                        final AdInfo adInfo = AdInfo.create(adSlot.getSlotId(), adSlot.getUnitId(), list.get(i));
                        adInfo.posId = adRequestConfig.posId;
                        adInfo.appInfo = adSlot.getAppInfo();
                        adInfo.webInfo = adSlot.getWebInfo();
                        adInfo.template = adSlot.getTemplate();
                        adInfo.expressViewWidth = adSlot.getExpressViewWidth();
                        adInfo.expressViewHeight = adSlot.getExpressViewHeight();
                        try {
                            if ("2".equals(adSlot.getWf_switch())) {
                                adInfo.bidEcpm = Integer.parseInt(list.get(i).getECPMLevel());
                                adInfo.cpm = String.format("%.2f", Float.parseFloat(list.get(i).getECPMLevel()) / 100f).replace(",", ".");
                                adInfo.ecpmLevel = list.get(i).getECPMLevel();
                            } else {
                                adInfo.cpm = adSlot.getCpm();
                            }
                        } catch (Exception e) {
                            BLogger.d("UAD_FEED_LOG", "FeedAd ssp " + "cpm error:" + e.getMessage());
                        }

                        adInfo.wfSwitch = adSlot.getWf_switch();
                        adInfo.wfSort = adSlot.getWf_sort();
                        adInfo.validTime = adSlot.getValid_time();
                        adInfo.rtyCount = adSlot.getRty_cn();

                        // The wrapper takes the response and the AdInfo directly, unlike the
                        // splash and interstitial wrappers, which start with null.
                        FullScreenVideoAdImpl unifiedFeedAd = new FullScreenVideoAdImpl(list.get(i), adInfo);
                        AdEventReporter.reportAdLoaded(adInfo);
                        adInfo.fetchCost = 0L;

                        if (!adRequestConfig.rewardEnabled) {
                            AdEventReporter.reportAdCached(adInfo);
                        }

                        BLogger.d("UAD_FEED_LOG", "请求SSP信息流模版广告成功:" + adInfo.cpm);

                        // Waterfall delivery needs rewardEnabled. Without it the full-screen
                        // listener receives the ad even when a waterfall exists.
                        if (adRequestConfig.adInfo != null
                                && adRequestConfig.rewardEnabled) {
                            adRequestConfig.adInfo.onResponse(unifiedFeedAd);
                        } else if (adRequestConfig.fullScreenListener != null) {
                            adRequestConfig.fullScreenListener.onLoad(unifiedFeedAd);
                        }
                    }
                }

                @Override
                public void onNativeFail(final int code, final String msg, final ExpressResponse response) {
                    try {
                        BLogger.e("UAD_FEED_LOG", "请求ssp模板信息流广告失败 msg" + code + " : " + msg + " isBuff:" + adRequestConfig.rewardEnabled, !adRequestConfig.rewardEnabled);
                        // The error report is suppressed when rewardEnabled. Then shouldRetry
                        // decides whether the waterfall moves on.
                        if (!adRequestConfig.rewardEnabled) {
                            String errorInfo = code + ":" + msg;
                            AdEventReporter.reportLoadError(adSlot, "ssp", 60007, errorInfo);
                        }
                        if (adRequestConfig.adInfo != null) {
                            if (!adRequestConfig.adInfo.shouldRetry(code, msg)) {
                                adRequestConfig.adInfo.startLoad("ssp");
                            }
                        } else if (adRequestConfig.fullScreenListener != null) {
                            adRequestConfig.fullScreenListener.onError(code, msg);
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onNoAd(final int code, final String msg, final ExpressResponse response) {
                    try {
                        BLogger.e("UAD_FEED_LOG", "请求SSP信息流模版广告失败 " + code + " : " + msg);
                        // Same handling as onNativeFail.
                        if (!adRequestConfig.rewardEnabled) {
                            String errorInfo = code + ":" + msg;
                            AdEventReporter.reportLoadError(adSlot, "ssp", 60007, errorInfo);
                        }
                        if (adRequestConfig.adInfo != null) {
                            if (!adRequestConfig.adInfo.shouldRetry(code, msg)) {
                                adRequestConfig.adInfo.startLoad("ssp");
                            }
                        } else if (adRequestConfig.fullScreenListener != null) {
                            adRequestConfig.fullScreenListener.onError(code, msg);
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onLpClosed() {
                }

                @Override
                public void onVideoDownloadSuccess() {
                }

                @Override
                public void onVideoDownloadFailed() {
                }
            });
            return;
        }
        // Same failure path as loadExpressFeedAd: the listener always gets 60006, and the report
        // code depends on sdkInitialized.
        if (adRequestConfig.fullScreenListener != null) {
            adRequestConfig.fullScreenListener.onError(60006, "请求ssp全屏信息流广告错误");
        }
        if (!adRequestConfig.rewardEnabled) {
            AdEventReporter.reportLoadError(adSlot == null ? 0L : adSlot.getSlotId(), "ssp", sdkInitialized ? 60001 : 60006, "");
        }
        BLogger.e("UAD_LOG", "sspFull 请求ssp全屏信息流广告错误60006 isBuff:" + adRequestConfig.rewardEnabled, true);
    }

    /**
     * cpm "3.257" gives 325.7, truncated to the string "325". A null or non-numeric cpm leaves
     * ecpm unchanged.
     */
    private static void updateEcpm(AdInfo adInfo) {
        try {
            ecpm = "" + (int) (Double.parseDouble(adInfo.cpm) * 100.0);
        } catch (Exception e) {
        }
    }

    /**
     * Adn code sent in bid params: tt 1, gdt 2, ks 3, ssp 9, and 10 for anything else, including
     * null. It is a different numbering from updateAdnType.
     */
    private static String getAdnCode(String source) {
        if ("tt".equals(source)) {
            return "1";
        } else if ("gdt".equals(source)) {
            return "2";
        } else if ("ks".equals(source)) {
            return "3";
        } else if ("ssp".equals(source)) {
            return "9";
        } else {
            return "10";
        }
    }

    /**
     * Loads a Baidu reward video into an AdRequestHolder, after sending the best cached bid as
     * custom ext. The holder is the object that the reward branches of sendWinNotification and
     * sendLossNotification cast to reach rewardVideoAd.
     */
    public static void loadRewardVideoAd(final UnionAdSlot adSlot, final AdRequestConfig adRequestConfig) {
        if (adRequestConfig == null) {
            return;
        }
        if (adSlot != null && sdkInitialized) {
            // The slot is set to request a single ad before anything else.
            adSlot.setAdCount(1);
            // A cached ad for this unit already exists, so no new request is made
            if (adRequestConfig.rewardEnabled && AdCacheHelper.hasBuffForUnitId(adSlot.getUnitId())) {
                // With a cache already present, the waterfall moves on only when shouldRetry
                // returns false. The method returns either way, without a request or a report.
                if (adRequestConfig.adInfo != null
                        && !adRequestConfig.adInfo.shouldRetry(60007, adSlot.getUnitId() + "广告位已经存在缓存")) {
                    adRequestConfig.adInfo.startLoad("ssp");
                }
                return;
            }

            BLogger.d("UAD_LOG", "请求SSP激励视频广告 unitId=" + adSlot.getUnitId());
            try {
                AdEventReporter.reportRequest(adSlot, "ssp", adRequestConfig.rewardEnabled);
                // Holds the Baidu ad (set before load) and the AdInfo (set in onAdLoaded). All
                // callbacks read them through the holder.
                final AdRequestHolder adRequestHolder = new AdRequestHolder("ssp");

                final RewardVideoAd rewardVideoAd = new RewardVideoAd(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), adSlot.getUnitId(), new RewardVideoAd.RewardVideoAdListener() {
                    private long startTime = 0L;

                    @Override
                    public void onAdClick() {
                        try {
                            if (adRequestHolder.getAdInteractionListener() != null) {
                                adRequestHolder.getAdInteractionListener().onAdVideoBarClick();
                            }
                            AdEventReporter.reportClick(adRequestHolder.getAdInfo());
                            // The AdInfo is not null-checked: a click before load throws and the
                            // catch swallows it. There is no once-only flag, so every click with
                            // clickReport registers again and reports again.
                            if (adRequestHolder.getAdInfo().clickReport) {
                                addInstallListener(adRequestHolder.getAdInfo().packageName, adRequestHolder.getAdInfo());
                                AdEventReporter.reportAdClickReward(adRequestHolder.getAdInfo());
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onAdClose(float v) {
                        try {
                            AdEventReporter.reportCloseLanding(adRequestHolder.getAdInfo());
                            long now = System.currentTimeMillis();
                            long duration = now - startTime;
                            AdEventReporter.reportPlayDuration(adRequestHolder.getAdInfo(), duration);
                            FeedDialogUtils.showAgainDialog(adRequestHolder.getAdInteractionListener(), adRequestHolder.getAdInfo());
                            AdPreloader.preload(adRequestHolder.getAdInfo());
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onAdFailed(String s) {
                        BLogger.d("UAD_THIRD", adSlot.getUnitId() + " 百度激励视频 onAdFailed s=" + s);
                        // The load error report is suppressed when rewardEnabled. The waterfall,
                        // when present, always takes precedence over the reward listener.
                        if (!adRequestConfig.rewardEnabled) {
                            AdEventReporter.reportLoadError(adSlot, "ssp", 60007, s);
                        }
                        if (adRequestConfig.adInfo != null) {
                            if (!adRequestConfig.adInfo.shouldRetry(60007, s)) {
                                adRequestConfig.adInfo.startLoad("ssp");
                            }
                        } else if (adRequestConfig.rewardListener != null) {
                            adRequestConfig.rewardListener.onError(60007, s);
                        }
                    }

                    @Override
                    public void onAdLoaded() {
                        BLogger.e("UAD_THIRD", "百度激励视频 onAdLoaded");
                        // Reads the ad from the holder. It is assigned before load(), so it is set
                        // when this callback fires.
                        AdInfo adInfo = AdInfo.create(adSlot.getSlotId(), adSlot.getUnitId(), adRequestHolder.rewardVideoAd);
                        adInfo.posId = adRequestConfig.posId;
                        adInfo.appInfo = adSlot.getAppInfo();
                        adInfo.webInfo = adSlot.getWebInfo();
                        try {
                            if ("2".equals(adSlot.getWf_switch())) {
                                adInfo.bidEcpm = Integer.parseInt(adRequestHolder.rewardVideoAd.getECPMLevel());
                                adInfo.ecpmLevel = adRequestHolder.rewardVideoAd.getECPMLevel();
                                adInfo.cpm = String.format("%.2f", Float.parseFloat(adRequestHolder.rewardVideoAd.getECPMLevel()) / 100f).replace(",", ".");
                            } else {
                                adInfo.cpm = adSlot.getCpm();
                            }
                        } catch (Exception e) {
                        }
                        adInfo.wfSwitch = adSlot.getWf_switch();
                        adInfo.wfSort = adSlot.getWf_sort();
                        adInfo.validTime = adSlot.getValid_time();
                        // fetchCost is set only for the loaded report and cleared right after.
                        // Later reports of the same AdInfo therefore carry 0.
                        adInfo.fetchCost = System.currentTimeMillis() - adSlot.getStartFetchTime();
                        adInfo.reqCount = adSlot.getReq_count();
                        adInfo.rtyCount = adSlot.getRty_cn();
                        // Request count, retry count and the force flag are copied from the slot
                        // for the loaded report.
                        adInfo.isForce = adSlot.isIs_force();
                        adRequestHolder.setAdInfo(adInfo);
                        AdEventReporter.reportAdLoaded(adInfo);
                        adInfo.fetchCost = 0L;

                        if (!adRequestConfig.rewardEnabled) {
                            AdEventReporter.reportAdCached(adInfo);
                        }

                        BLogger.d("UAD_THIRD", "请求SSP激励视频广告成功", !adRequestConfig.rewardEnabled);

                        // With a waterfall and rewardEnabled, the holder goes to onResponse only.
                        // Otherwise the reward listener receives it.
                        if (adRequestConfig.adInfo != null
                                && adRequestConfig.rewardEnabled) {
                            adRequestConfig.adInfo.onResponse(adRequestHolder);
                            return;
                        }
                        if (adRequestConfig.rewardListener != null) {
                            adRequestConfig.rewardListener.onLoad(adRequestHolder);
                        }
                    }

                    @Override
                    public void onAdShow() {
                        AdEventReporter.reportShow(adRequestHolder.getAdInfo());
                        // startTime is set after the show report. onAdClose measures the play
                        // duration from this point.
                        startTime = System.currentTimeMillis();
                        if (adRequestHolder.getAdInteractionListener() != null) {
                            adRequestHolder.getAdInteractionListener().onAdShow();
                        }
                        if (adRequestHolder.getAdInfo() != null) {
                            // The package name is watched only when an AdInfo exists.
                            AdShowMonitor.monitorShow(adRequestHolder.getAdInfo().packageName);
                        }
                    }

                    @Override
                    public void onAdSkip(float f) {
                        AdEventReporter.reportSkip(adRequestHolder.getAdInfo());
                        if (adRequestHolder.getAdInteractionListener() != null) {
                            adRequestHolder.getAdInteractionListener().onSkippedVideo();
                        }
                    }

                    @Override
                    public void onRewardVerify(boolean b) {
                        if (adRequestHolder.getAdInteractionListener() != null) {
                            // The reward type is 2 when AdCacheStore.isRewardAgain is set,
                            // otherwise 1.
                            adRequestHolder.getAdInteractionListener().onRewardVerify(b, AdCacheStore.isRewardAgain ? 2 : 1, 0, "");
                        }
                        // The reward is reported on every verify callback, whatever the value of
                        // b.
                        AdEventReporter.reportReward(adRequestHolder.getAdInfo());
                    }

                    @Override
                    public void onVideoDownloadFailed() {
                    }

                    @Override
                    public void onVideoDownloadSuccess() {
                        BLogger.d("UAD_THIRD", "百度激励视频 onVideoDownloadSuccess");
                    }

                    @Override
                    public void playCompletion() {
                        // Completion is reported first, then forwarded to the interaction listener
                        // if one is set.
                        AdEventReporter.reportVideoComplete(adRequestHolder.getAdInfo());
                        if (adRequestHolder.getAdInteractionListener() != null) {
                            adRequestHolder.getAdInteractionListener().onVideoComplete();
                        }
                    }
                }, false);

                adRequestHolder.rewardVideoAd = rewardVideoAd;
                // The device id from GlobalConfig is used as the user id of the reward ad.
                rewardVideoAd.setUserId(GlobalConfig.getDeviceId(AdTool.getAdTool().getContext()));
                // appId is the value stored by the init thread.
                rewardVideoAd.setExtraInfo(ExtraParamsUtils.getExtraParams(appId, adSlot));

                // Updates adnType and ecpm from the best cached reward AdInfo for this slot. With
                // none cached, the values from an earlier call remain.
                AdInfo adInfoAdx = AdCacheHelper.getBestRewardAdInfo(adSlot.getSlotId());
                if (adInfoAdx != null) {
                    reportBidResult(adInfoAdx);
                }

                // OAID goes out as "S". "A" and "B" are added only when both statics are
                // non-empty.
                RequestParameters.Builder builder = new RequestParameters.Builder()
                        .addCustExt("S", GlobalConfig.getOAID());
                if (!TextUtils.isEmpty(adnType) && !TextUtils.isEmpty(ecpm)) {
                    builder.addCustExt("A", adnType)
                            .addCustExt("B", ecpm);
                }
                // The parameters must be set before load() to take effect on this request.
                rewardVideoAd.setRequestParameters(builder.build());

                rewardVideoAd.load();
            } catch (Exception e) {
                // A setup failure sends an "ad_error_ssp" event straight through ReportHandler. No
                // listener or waterfall is told.
                long slotId = adSlot.getSlotId();
                String message = e.getMessage();
                Map<String, String> params = AdEventReporter.buildEventParams(null);
                params.put("slot_id", String.valueOf(slotId));
                params.put("source", "ssp");
                params.put("error_message", message);
                ReportHandler.onEvent("ad_error_ssp", params);
            }
            return;
        }
        // This failure path uses 60001 for both a null slot and missing init, and reports it even
        // when rewardEnabled.
        if (adRequestConfig.rewardListener != null) {
            adRequestConfig.rewardListener.onError(60001, "请求SSP激励视频广告错误");
        }
        AdEventReporter.reportLoadError(adSlot == null ? 0L : adSlot.getSlotId(), "ssp", 60001, "");
        BLogger.e("UAD_THIRD", "请求SSP激励视频广告错误 60001");
    }

    /**
     * Bid-source code for the reward custom ext: tt 1, ssp 2, gdt 3, ks 4, and 5 for anything
     * else. A null AdInfo keeps the previous value.
     */
    private static void updateAdnType(AdInfo adInfo) {
        if (adInfo == null) {
            return;
        }
        if ("tt".equals(adInfo.source)) {
            adnType = "1";
        } else if ("ssp".equals(adInfo.source)) {
            adnType = "2";
        } else if ("gdt".equals(adInfo.source)) {
            adnType = "3";
        } else if ("ks".equals(adInfo.source)) {
            adnType = "4";
        } else {
            adnType = "5";
        }
    }

    /**
     * Loads a Baidu express interstitial into a FullScreenVideoAdImpl for a full-screen slot.
     * adRequestConfig must be non-null, because both the success and failure paths read its fields
     * without a check.
     */
    public static void loadFullScreenInterstitial(final UnionAdSlot adSlot, final AdRequestConfig adRequestConfig) {

        if (adSlot != null && sdkInitialized) {
            // Requests a single ad, as the reward loader does.
            adSlot.setAdCount(1);
            BLogger.d("UAD_LOG", "sspFull 请求ssp全屏插屏视频广告 unitId = " + adSlot.getUnitId() + " isBuff:" + adRequestConfig.rewardEnabled);
            AdEventReporter.reportRequest(adSlot, "ssp", adRequestConfig.rewardEnabled);
            // Starts empty. sspInterstitialAd is assigned before load() so onAdCacheSuccess can
            // read it.
            final FullScreenVideoAdImpl adInfoImpl = new FullScreenVideoAdImpl(null, "ssp");
            ExpressInterstitialListener adListener = new ExpressInterstitialListener() {
                private boolean clicked;
                private long showTime = 0L;

                @Override
                public void onADExposed() {
                    BLogger.d("UAD_LOG", "sspFull onADExposed" + adSlot.getUnitId());
                    // Set on exposure. onAdClose derives the play duration and the reward decision
                    // from it.
                    showTime = System.currentTimeMillis();
                    if (adInfoImpl.getAdInteractionListener() != null) {
                        adInfoImpl.getAdInteractionListener().onAdShow();
                    }
                    AdEventReporter.reportShow(adInfoImpl.getAdInfo());
                    if (adInfoImpl.getAdInfo() != null) {
                        AdShowMonitor.monitorShow(adInfoImpl.getAdInfo().packageName);
                    }
                }

                @Override
                public void onADExposureFailed() {
                    BLogger.d("UAD_LOG", "sspFull onADExposureFailed" + adSlot.getUnitId());
                }

                @Override
                public void onADLoaded() {
                    BLogger.d("UAD_LOG", "sspFull onADLoaded 广告加载成功" + adSlot.getUnitId());
                }

                @Override
                public void onAdCacheFailed() {
                    BLogger.d("UAD_LOG", "sspFull onAdCacheFailed" + adSlot.getUnitId());
                }

                @Override
                public void onAdCacheSuccess() {
                    BLogger.d("UAD_LOG", "sspFull onAdCacheSuccess" + adSlot.getUnitId() + " 类型：" + adSlot.getScreenType());

                    AdInfo adInfo = AdInfo.create(adSlot.getSlotId(), adSlot.getUnitId(), adInfoImpl.sspInterstitialAd);
                    adInfo.posId = adRequestConfig.posId;
                    adInfo.appInfo = adSlot.getAppInfo();
                    adInfo.webInfo = adSlot.getWebInfo();
                    adInfo.screenType = adSlot.getScreenType();
                    // Only this loader copies the slot's online status into the AdInfo.
                    adInfo.adOnlineStatus = adSlot.getAd_online_staus();
                    adInfo.template = adSlot.getTemplate();
                    adInfo.expressViewWidth = adSlot.getExpressViewWidth();
                    adInfo.expressViewHeight = adSlot.getExpressViewHeight();
                    try {
                        if ("2".equals(adSlot.getWf_switch())) {
                            adInfo.bidEcpm = Integer.parseInt(adInfoImpl.sspInterstitialAd.getECPMLevel());
                            adInfo.ecpmLevel = adInfoImpl.sspInterstitialAd.getECPMLevel();
                            adInfo.cpm = String.format("%.2f", Float.parseFloat(adInfoImpl.sspInterstitialAd.getECPMLevel()) / 100f).replace(",", ".");
                        } else {
                            adInfo.cpm = adSlot.getCpm();
                        }
                    } catch (Exception e) {
                        // A failed parse falls back to the slot cpm, as in loadInteractionAd.
                        adInfo.cpm = adSlot.getCpm();
                    }
                    adInfo.wfSwitch = adSlot.getWf_switch();
                    adInfo.wfSort = adSlot.getWf_sort();
                    adInfo.validTime = adSlot.getValid_time();
                    adInfo.fetchCost = System.currentTimeMillis() - adSlot.getStartFetchTime();
                    adInfo.reqCount = adSlot.getReq_count();
                    adInfo.rtyCount = adSlot.getRty_cn();
                    adInfo.isForce = adSlot.isIs_force();
                    adInfo.loadFlag = "1";
                    adInfoImpl.setAdInfo(adInfo);
                    AdEventReporter.reportAdLoaded(adInfo);
                    adInfo.fetchCost = 0L;

                    if (!adRequestConfig.rewardEnabled) {
                        AdEventReporter.reportAdCached(adInfo);
                    }
                    BLogger.d("UAD_LOG", "sspFull" + "请求SSP全屏插屏视频广告成功:" + adRequestConfig.rewardEnabled
                            + " unitId:" + adSlot.getUnitId() + " cpm:" + adSlot.getCpm()
                            + " slot:" + adSlot.getSlotId() + " wf:" + adSlot.getWf_switch());

                    // Waterfall delivery needs rewardEnabled. Otherwise the full-screen listener
                    // receives the wrapper.
                    if (adRequestConfig.adInfo != null && adRequestConfig.rewardEnabled) {
                        adRequestConfig.adInfo.onResponse(adInfoImpl);
                        return;
                    }
                    if (adRequestConfig.fullScreenListener != null) {
                        adRequestConfig.fullScreenListener.onLoad(adInfoImpl);
                    }
                }

                @Override
                public void onAdClick() {
                    try {
                        BLogger.d("UAD_LOG", "sspFull onAdClick" + adSlot.getUnitId());
                        if (adInfoImpl.getAdInteractionListener() != null) {
                            adInfoImpl.getAdInteractionListener().onAdVideoBarClick();
                        }
                        AdEventReporter.reportClick(adInfoImpl.getAdInfo());
                        // The click reward report and install registration happen once per ad. The
                        // click itself is reported on every call.
                        if (adInfoImpl.getAdInfo() != null && adInfoImpl.getAdInfo().clickReport && !clicked) {
                            AdEventReporter.reportAdClickReward(adInfoImpl.getAdInfo());
                            // Registers in this class's own install map, unlike loadInteractionAd,
                            // which uses GdtAdManager.
                            SspAdManager.addInstallListener(adInfoImpl.getAdInfo().packageName, adInfoImpl.getAdInfo());
                            clicked = true;
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onAdClose() {
                    BLogger.d("UAD_LOG", "sspFull onAdClose" + adSlot.getUnitId());
                    try {
                        long now = System.currentTimeMillis();
                        long duration = now - showTime;
                        AdEventReporter.reportPlayDuration(adInfoImpl.getAdInfo(), duration);
                        AdEventReporter.reportCloseLanding(adInfoImpl.getAdInfo());
                        AdEventReporter.reportVideoComplete(adInfoImpl.getAdInfo());
                        // AdRewardChecker decides the reward from the AdInfo and the play
                        // duration. The reward report is sent only when it returns true.
                        boolean isReward = AdRewardChecker.checkReward(adInfoImpl.getAdInfo(), duration);
                        if (isReward) {
                            AdEventReporter.reportReward(adInfoImpl.getAdInfo());
                        }

                        // Callback order: video complete, then reward verify with the checker's
                        // result, then close.
                        if (adInfoImpl.getAdInteractionListener() != null) {
                            adInfoImpl.getAdInteractionListener().onVideoComplete();
                            BLogger.d("UAD_LOG", "isReward=" + isReward);
                            adInfoImpl.getAdInteractionListener().onRewardVerify(isReward, 0, "");
                            adInfoImpl.getAdInteractionListener().onAdClose();
                        }
                        // Preloads the next ad after close, whether or not a reward was granted.
                        AdPreloader.preload(adInfoImpl.getAdInfo());
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onAdFailed(int code, String message) {
                    try {
                        BLogger.d("UAD_LOG", "sspFull onAdFailed " + "广告加载失败:" + message + " unitId:" + adSlot.getUnitId());
                        if (!adRequestConfig.rewardEnabled) {
                            String errorInfo = code + ":" + message;
                            AdEventReporter.reportLoadError(adSlot, "ssp", 60007, errorInfo);
                        }

                        // An open waterfall takes the next turn. The full-screen listener gets the
                        // error only when the waterfall is absent or done.
                        if (adRequestConfig.adInfo != null && !adRequestConfig.adInfo.isDone()) {
                            adRequestConfig.adInfo.startLoad("ssp");
                            return;
                        }
                        if (adRequestConfig.fullScreenListener != null) {
                            adRequestConfig.fullScreenListener.onError(code, message);
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onLpClosed() {
                    BLogger.d("UAD_LOG", "sspFull onLpClosed" + adSlot.getUnitId());
                }

                @Override
                public void onNoAd(int code, String message) {
                    try {
                        BLogger.d("UAD_LOG", "sspFull onNoAd" + ":" + message + " unitId:" + adSlot.getUnitId());
                        if (!adRequestConfig.rewardEnabled) {
                            String errorInfo = code + ":" + message;
                            AdEventReporter.reportLoadError(adSlot, "ssp", 60007, errorInfo);
                        }

                        // Same handling as onAdFailed.
                        if (adRequestConfig.adInfo != null && !adRequestConfig.adInfo.isDone()) {
                            adRequestConfig.adInfo.startLoad("ssp");
                            return;
                        }
                        if (adRequestConfig.fullScreenListener != null) {
                            adRequestConfig.fullScreenListener.onError(code, message);
                        }
                    } catch (Exception e) {
                    }
                }
            };

            ExpressInterstitialAd mExpressInterstitialAd = new ExpressInterstitialAd(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), adSlot.getUnitId());
            mExpressInterstitialAd.setLoadListener(adListener);
            adInfoImpl.sspInterstitialAd = mExpressInterstitialAd;
            mExpressInterstitialAd.load();
            return;
        }
        // The listener always gets 60006. The report is skipped when rewardEnabled, and its code
        // follows sdkInitialized as in the express-feed loaders.
        if (adRequestConfig.fullScreenListener != null) {
            adRequestConfig.fullScreenListener.onError(60006, "请求ssp全屏插屏视频广告错误");
        }
        if (!adRequestConfig.rewardEnabled) {
            AdEventReporter.reportLoadError(adSlot == null ? 0L : adSlot.getSlotId(), "ssp", sdkInitialized ? 60001 : 60006, "");
        }
        BLogger.e("UAD_LOG", "sspFull 请求ssp全屏插屏视频广告错误60006 isBuff:" + adRequestConfig.rewardEnabled, true);
    }
}
