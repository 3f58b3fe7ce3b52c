/*
 * Connects the host's unified ad slots to the Sigmob WindAd SDK. It initializes the SDK once from
 * an "appId&appKey" config, loads splash, full-screen splash, reward video and new interstitial
 * ads, and sends bidding win and loss prices back to the SDK ads. Each loader builds a Wind
 * request from a UnionAdSlot and wraps the SDK ad in a host object: UnionSplashAdImpl,
 * AdRequestHolder or FullScreenVideoAdImpl. On load success it fills an AdInfo from the slot, and
 * in waterfall mode "2" also from the SDK's ecpm. The result then goes either to adConfig.adInfo
 * (or a strategy) or to a listener, and AdEventReporter records requests, loads, shows, clicks,
 * closes and errors. The static isSdkInitialized flag, set only by the init callback, gates the
 * reward and interstitial loads, and the notification methods read the SDK ad fields those loaders
 * assign.
 */
package com.lannevel.union.sdk.adload;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.base.GlobalConfig;
import com.lannevel.adx.sdk.entity.BiddingReportData;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.adx.sdk.utils.AppListHelper;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.backup.AdLoadStrategy;
import com.lannevel.union.sdk.banner.AdInfo;
import com.lannevel.union.sdk.banner.AdRequestConfig;
import com.lannevel.union.sdk.banner.AdRequestHolder;
import com.lannevel.union.sdk.banner.FullScreenVideoAdImpl;
import com.lannevel.union.sdk.banner.UnionSplashAdImpl;
import com.lannevel.union.sdk.bidding.AdCacheHelper;
import com.lannevel.union.sdk.bidding.AdCacheStore;
import com.lannevel.union.sdk.bidding.AdPreloader;
import com.lannevel.union.sdk.bidding.AdRewardChecker;
import com.lannevel.union.sdk.bidding.BiddingDataHelper;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.ui.FeedDialogUtils;
import com.lannevel.union.sdk.utils.SoftKeyboardUtil;
import com.sigmob.windad.OnInitializationListener;
import com.sigmob.windad.OnStartListener;
import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.Splash.WindSplashADListener;
import com.sigmob.windad.Splash.WindSplashAdRequest;
import com.sigmob.windad.WindAdBiddingLossReason;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.WindCustomController;
import com.sigmob.windad.newInterstitial.WindNewInterstitialAd;
import com.sigmob.windad.newInterstitial.WindNewInterstitialAdListener;
import com.sigmob.windad.newInterstitial.WindNewInterstitialAdRequest;
import com.sigmob.windad.rewardVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardVideo.WindRewardInfo;
import com.sigmob.windad.rewardVideo.WindRewardVideoAd;
import com.sigmob.windad.rewardVideo.WindRewardVideoAdListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only static methods and one static flag, so every load and notification shares the same
 * initialization state.
 */
public final class SigmobAdLoader {

    /**
     * Set to true only in onInitializationSuccess and never reset here. initSigmob reads it to
     * skip repeat setup, and loadRewardVideoAd and loadInterstitialAd read it to fail fast with
     * 60006. The two splash loaders do not read it.
     */
    static boolean isSdkInitialized = false;

    /**
     * Tells the Sigmob ad held in originAd that it won. Its own ecpm goes out as AUCTION_PRICE,
     * and a price taken from remoteAd (or from fallbacks) goes out as HIGHEST_LOSS_PRICE, scaled
     * by 100. The branch is chosen by the type of originAd, and nothing happens if it matches none
     * of the three types. Any exception, such as an unparsable cpm string or a failed cast, is
     * caught and reported through reportBiddingError with "third_bidding_win".
     */
    public static void sendWinNotification(long slotId, Object originAd, Object remoteAd) {
        try{
            if (originAd instanceof UnionRewardVideoAd) {
                if(originAd != null && ((UnionRewardVideoAd) originAd).getAdInfo() != null){
                    BLogger.d("UAD_BIDDING_LOG", "Sigmob sendWinNotification ecpm:" + ((UnionRewardVideoAd) originAd).getAdInfo().ecpm);
                    double reportPrice;
                    // The remote price is used only when remoteAd is also a reward ad with an
                    // AdInfo. A cpm of "1" is swapped for the slot's lowest cpm before scaling.
                    // For example, cpm "12.5" gives 1250.0, and cpm "1" with a lowest cpm of 8
                    // gives 800.0.
                    if(remoteAd != null && remoteAd instanceof UnionRewardVideoAd && ((UnionRewardVideoAd) remoteAd).getAdInfo() != null){
                        // The lowest cpm is looked up by the remote ad's own slotId, not by the
                        // slotId argument, and it is read even when the cpm is not "1".
                        int buffPrice = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd) remoteAd).getAdInfo().slotId);
                        String priceStr =  ((UnionRewardVideoAd) remoteAd).getAdInfo().cpm;
                        if("1".equals(priceStr)){
                            priceStr = String.valueOf(buffPrice);
                        }
                        reportPrice = Double.parseDouble(priceStr)*100;
                        BLogger.d("UAD_BIDDING_LOG", "Sigmob sendWinNotification reportPrice:" + reportPrice);
                        BiddingReportData info = BiddingDataHelper.buildWinData("smb",  (UnionRewardVideoAd) originAd, (UnionRewardVideoAd) remoteAd);
                        // When the bidding helper names a source, its price overrides the parsed
                        // one and is written back to the remote ad unscaled. For example,
                        // getReportCpm 8.5 gives 850.0 here and reportCpm "8.5".
                        if(!TextUtils.isEmpty(info.getSource())) {
                            reportPrice = info.getReportCpm() * 100;
                            ((UnionRewardVideoAd) remoteAd).getAdInfo().reportCpm = (reportPrice / 100) + "";
                            ((UnionRewardVideoAd) remoteAd).getAdInfo().biddingSource = info.getSource();
                            BLogger.d("UAD_BIDDING_LOG", "Sigmob sendWinNotification price:" + reportPrice, true);
                        }
                    }else{
                        // With no usable remote ad, the slot's average cpm is scaled instead. For
                        // example, an average of 3.2 reports 320.0.
                        reportPrice = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId)*100;
                    }
                    // The auction price is sent as the winner's ecpm as stored, unscaled, while
                    // the loss price is already multiplied by 100.
                    Map<String,Object> gmBiddingRespRes= new HashMap<>();
                    gmBiddingRespRes.put("AUCTION_PRICE", ((UnionRewardVideoAd) originAd).getAdInfo().ecpm);
                    gmBiddingRespRes.put("HIGHEST_LOSS_PRICE", reportPrice);
                    // The cast assumes the reward ad is the AdRequestHolder built by
                    // loadRewardVideoAd, which stores windRewardAd before calling loadAd. When the
                    // field is null, the SDK is not told, but the result below is still reported.
                    if(((AdRequestHolder) originAd).windRewardAd != null) {
                        ((AdRequestHolder) originAd).windRewardAd.sendWinNotificationWithInfo(gmBiddingRespRes);
                    }
                    AdEventReporter.reportBiddingResult("smb", slotId, ((UnionRewardVideoAd) originAd).getAdInfo(), remoteAd, "third_bidding_win");
                }
            } else if(originAd instanceof UnionFullScreenVideoAd) {
                if(originAd != null && ((UnionFullScreenVideoAd) originAd).getAdInfo() != null){
                    // The full-screen path starts from the highest cached slot cpm times 100. A
                    // remote full-screen ad with an AdInfo then replaces that value outright, even
                    // when its own price is lower.
                    double reportPrice = AdCacheHelper.getMaxSlotCpm()*100;
                    if(remoteAd != null && remoteAd instanceof UnionFullScreenVideoAd && ((UnionFullScreenVideoAd) remoteAd).getAdInfo() != null){
                        String priceStr =  ((UnionFullScreenVideoAd) remoteAd).getAdInfo().cpm;
                        // The remote cpm string is parsed without the "1" substitution used in the
                        // reward path. For example, "4.8" gives 480.0.
                        reportPrice = Double.parseDouble(priceStr)*100;
                        BLogger.d("UAD_LOG", "Sigmob full sendWinNotification price:" + reportPrice);
                    }
                    // Zero or negative results fall back to the slot's average cpm. For example, a
                    // cached maximum of 0, no remote ad and an average of 2.5 give 250.0.
                    if(reportPrice <= 0){
                        reportPrice = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId)*100;
                        BLogger.d("UAD_FULL_LOG", "Sigmob full sendWinNotification price2:" + reportPrice);
                    }
                    BLogger.d("UAD_FULL_LOG", "Sigmob full sendWinNotification ecpm:" + ((UnionFullScreenVideoAd) originAd).getAdInfo().ecpm, true);
                    Map<String,Object> gmBiddingRespRes= new HashMap<>();
                    gmBiddingRespRes.put("AUCTION_PRICE", ((UnionFullScreenVideoAd) originAd).getAdInfo().ecpm);
                    gmBiddingRespRes.put("HIGHEST_LOSS_PRICE", reportPrice);
                    // Interstitial takes precedence over splash. loadInterstitialAd fills only
                    // smbInterstitialAd and loadFullScreenSplashAd fills only smbSplashAd, each on
                    // a fresh FullScreenVideoAdImpl.
                    if(((FullScreenVideoAdImpl) originAd).smbInterstitialAd != null) {
                        ((FullScreenVideoAdImpl) originAd).smbInterstitialAd.sendWinNotificationWithInfo(gmBiddingRespRes);
                    }else if(((FullScreenVideoAdImpl) originAd).smbSplashAd != null){
                        ((FullScreenVideoAdImpl) originAd).smbSplashAd.sendWinNotificationWithInfo(gmBiddingRespRes);
                    }
                    AdEventReporter.reportBiddingResult("smb", slotId, ((UnionFullScreenVideoAd) originAd).getAdInfo(), remoteAd, "third_bidding_win");
                }
            } else if(originAd instanceof UnionSplashAd) {
                if(originAd != null && ((UnionSplashAd) originAd).getAdInfo() != null) {
                    // The plain splash path follows the same price rules as the full-screen path,
                    // but notifies the sigmobSplashAd set by loadSplashAd.
                    double reportPrice = AdCacheHelper.getMaxSlotCpm()*100;
                    if(remoteAd != null && remoteAd instanceof UnionSplashAd && ((UnionSplashAd) remoteAd).getAdInfo() != null){
                        String priceStr =  ((UnionSplashAd) remoteAd).getAdInfo().cpm;
                        reportPrice = Double.parseDouble(priceStr)*100;
                        BLogger.d("UAD_LOG", "Sigmob splash sendWinNotification price:" + reportPrice);
                    }
                    if(reportPrice <= 0){
                        reportPrice = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId)*100;
                        BLogger.d("UAD_LOG", "Sigmob splash sendWinNotification price2:" + reportPrice);
                    }
                    BLogger.d("UAD_LOG", "Sigmob splash sendWinNotification ecpm:" + ((UnionSplashAd) originAd).getAdInfo().ecpm, true);
                    Map<String,Object> gmBiddingRespRes= new HashMap<>();
                    gmBiddingRespRes.put("AUCTION_PRICE", ((UnionSplashAd) originAd).getAdInfo().ecpm);
                    gmBiddingRespRes.put("HIGHEST_LOSS_PRICE", reportPrice);
                    if(((UnionSplashAdImpl) originAd).sigmobSplashAd != null) {
                        ((UnionSplashAdImpl) originAd).sigmobSplashAd.sendWinNotificationWithInfo(gmBiddingRespRes);
                    }
                    AdEventReporter.reportBiddingResult("smb", slotId, ((UnionSplashAd) originAd).getAdInfo(), remoteAd, "third_bidding_win");
                }
            }
        }catch (Exception e){
            // A failure anywhere above skips any remaining SDK notification and the result report;
            // only this error is logged and reported.
            BLogger.e("UAD_BIDDING_LOG", "Sigmob sendWinNotification error:" + e.getMessage());
            AdEventReporter.reportBiddingError("smb", slotId, "third_bidding_win", e.getLocalizedMessage());
        }
    }

    /**
     * Expects adConfig in the form "appId&appKey". Returns quietly on an empty config, on any call
     * after a successful init, or when either part is empty. String.split drops trailing empty
     * strings, so "id&" yields one element and fails the length check. "&key" passes the length
     * check and fails the empty check. Exceptions during setup are reported through
     * reportSdkInit with status 0.
     */
    public static void initSigmob(final Context context, String adConfig) {
        // The whole setup sits inside one try, so a failure while building options or calling init
        // or start ends in a single reportSdkInit with status 0.
        try {
            // An init that is still pending or has failed leaves the flag false, so a second call
            // before success runs setup again.
            if(TextUtils.isEmpty(adConfig) || isSdkInitialized){
                return;
            }
            String[] configArr = adConfig.split("&");
            if(configArr == null || configArr.length != 2)return;
            String appId = configArr[0];
            String appKey =  configArr[1];
            if(TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey))return;

            // The permission answer is taken once, as the inverse of the manager's forbid flag.
            // The sensor setting and every isCanUse* answer in the controller return this captured
            // value, so a change to the flag after this call is not seen.
            boolean hasPermission = !AdTool.getAdTool().getAdxManager().isForbidPerm();
            final WindAds ads = WindAds.sharedAds();
            ads.setSensorStatus(hasPermission);
            final WindAdOptions adOptions = new WindAdOptions(appId, appKey);

            // Device identifiers come from GlobalConfig. SIM operator code, SIM operator name and
            // location return null whatever the permission value, so only the boolean answers
            // change with it.
            adOptions.setCustomController(new WindCustomController() {
                @Override
                public boolean isCanUsePhoneState() {
                    return hasPermission;
                }

                @Override
                public String getDevImei() {
                    return GlobalConfig.getImei();
                }

                @Override
                public String getDevSimOperatorCode() {
                    return null;
                }

                @Override
                public boolean isCanUseSimOperator() {
                    return hasPermission;
                }

                @Override
                public String getDevSimOperatorName() {
                    return null;
                }

                @Override
                public Location getLocation() {
                    return null;
                }

                @Override
                public boolean isCanUseLocation() {
                    return hasPermission;
                }

                @Override
                public String getAndroidId() {
                    return GlobalConfig.getAndroidId();
                }

                @Override
                public boolean isCanUseAndroidId() {
                    return hasPermission;
                }

                @Override
                public String getDevOaid() {
                    return GlobalConfig.getOAID();
                }

                @Override
                public boolean isCanUseOaid() {
                    return hasPermission;
                }

                @Override
                public List<PackageInfo> getInstallPackageInfoList() {
                    // The list is rebuilt on each SDK query, which can mean many package lookups
                    // per call.
                    List<PackageInfo> list = new ArrayList<>();
                    // A single try wraps the loop. A lookup that throws for one name, for example
                    // a package removed since the names were collected, ends the loop, and only
                    // the entries gathered so far are returned.
                    try {
                        List<String> packages = AppListHelper.getInstance().getInstalledPackageNames(context);
                        for(String p:packages){
                            // Flags 0 requests basic PackageInfo only, with no activities,
                            // permissions or signatures.
                            PackageInfo info = context.getPackageManager().getPackageInfo(p, 0);
                            list.add(info);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return list;
                }

                @Override
                public boolean isCanUseAppList() {
                    return hasPermission;
                }
            });

            // init and start are issued back to back without waiting for the init callback. Each
            // reports its own result through reportSdkInit with status 1 or 0.
            ads.init(context, adOptions, new OnInitializationListener() {
                @Override
                public void onInitializationSuccess() {
                    // This is the only place the flag turns true. After onInitializationFail it
                    // stays false, so reward and interstitial loads keep failing fast with 60006.
                    isSdkInitialized = true;
                    AdEventReporter.reportSdkInit("smb", 1, "");
                    BLogger.d("UAD_LOG", "Sigmob初始化成功");
                }

                @Override
                public void onInitializationFail(String msg) {
                    AdEventReporter.reportSdkInit("smb", 0, msg);
                    BLogger.d("UAD_LOG", "Sigmob初始化失败");
                }
            });
            ads.start(new OnStartListener() {

                @Override
                public void onStartSuccess() {
                    // A start success is reported with the same status 1 as init success, told
                    // apart only by its message text.
                    AdEventReporter.reportSdkInit("smb", 1, "Sigmob启动成功");
                    BLogger.d("UAD_LOG", "Sigmob启动成功");
                }

                @Override
                public void onStartFail(String msg) {
                    AdEventReporter.reportSdkInit("smb", 0, "Sigmob启动失败"+msg);
                    BLogger.d("UAD_LOG", "Sigmob启动失败");
                }
            });
        } catch (Exception e) {
            // A null exception message is sent as an empty string.
            AdEventReporter.reportSdkInit("smb", 0, e.getMessage()==null?"":e.getMessage());
            BLogger.e("UAD_LOG", "Sigmob初始化失败:" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Loads a standard splash and passes a UnionSplashAdImpl to the listener on success. A load
     * failure goes to the strategy when it is present and not yet done; otherwise the listener is
     * told. When isBuff is true, load and show errors are not reported. fetchDelay is cast from
     * long to int, and this path does not check isSdkInitialized.
     */
    public static void loadSplashAd(final UnionAdSlot unionAdSlot, final UnionSplashAd.UnionSplashAdListener listener, AdLoadStrategy strategy, final String unionWFId, final long fetchDelay, final boolean isBuff) {
        if (unionAdSlot == null) {
            if (listener != null) {
                listener.onError(60001, "请求Sigmob开屏广告错误");
            }
            if(!isBuff){
                // The slot is null here, so the reported slot id is 0.
                AdEventReporter.reportLoadError(unionAdSlot == null? 0:unionAdSlot.getSlotId(), "smb", 60001, "");
            }
            BLogger.e("UAD_LOG", "请求Sigmob开屏广告错误 60001", true);
            return;
        }
        // The tag joins slot id and unit id, for example "12 unitId:abc", and prefixes every log
        // line of this load.
        final String tag = unionAdSlot.getSlotId()+" unitId:"+unionAdSlot.getUnitId();

        AdEventReporter.reportRequest(unionAdSlot, "smb");
        BLogger.d("UAD_LOG", tag + " Sigmob请求开屏广告");
        WindSplashAdRequest splashAdRequest = new WindSplashAdRequest(unionAdSlot.getUnitId(), null, null);
        splashAdRequest.setDisableAutoHideAd(true);
        // Narrowing to int truncates values above Integer.MAX_VALUE milliseconds.
        splashAdRequest.setFetchDelay((int) fetchDelay);

        // The wrapper is created first so the listener can capture it. The listener reads
        // splashAd.sigmobSplashAd for the ecpm, which works because that field is assigned from
        // the constructor before loadAd below starts the load.
        final UnionSplashAdImpl splashAd = new UnionSplashAdImpl("smb");
        splashAd.sigmobSplashAd = new WindSplashAD(splashAdRequest, new WindSplashADListener() {

            // One flag per listener, and so per load. It keeps the bidding click report to the
            // first click on that ad.
            private boolean hasClicked = false;

            @Override
            public void onSplashAdLoadSuccess(String placementId) {
                BLogger.d("UAD_LOG", tag + " Sigmob onSplashAdLoadSuccess:" + placementId);
                // Unlike the reward and interstitial loaders, which build a fresh AdInfo, the
                // splash loaders get theirs from AdInfo.obtain.
                AdInfo adInfo = AdInfo.obtain(unionAdSlot.getSlotId(), unionAdSlot.getUnitId());
                adInfo.source = "smb";
                adInfo.posId = unionWFId;
                try {
                    String itemCpm = unionAdSlot.getCpm();
                    // In waterfall mode "2", the SDK's ecpm string becomes the integer ecpm, and
                    // its value divided by 100, formatted to two decimals, becomes cpm. For
                    // example, "1234" gives ecpm 1234 and cpm "12.34". The replace turns a locale
                    // decimal comma such as "12,34" into a dot. If parsing throws, cpm is left at
                    // whatever value the obtained AdInfo already held.
                    if("2".equals(unionAdSlot.getWf_switch())){
                        adInfo.ecpm = Integer.parseInt(splashAd.sigmobSplashAd.getEcpm());
                        float cpmf = Float.parseFloat(splashAd.sigmobSplashAd.getEcpm()) / 100;
                        String cpmStr = String.format("%.2f", cpmf);
                        itemCpm = cpmStr.replace( "," , "." );
                    }
                    adInfo.cpm = itemCpm;
                } catch (Exception e){
                    BLogger.e("UAD_LOG", "Sigmob开屏插屏cpm:" + e.getMessage());
                }
                adInfo.wfSort = unionAdSlot.getWf_sort();
                adInfo.wfSwitch = unionAdSlot.getWf_switch();
                adInfo.appInfo = unionAdSlot.getAppInfo();
                adInfo.webInfo = unionAdSlot.getWebInfo();
                adInfo.unitId = unionAdSlot.getUnitId();
                adInfo.validTime = unionAdSlot.getValid_time();
                // fetchCost runs from the slot's fetch start. It is reported once by
                // reportAdLoaded and then reset to 0, so later reports of the same AdInfo carry no
                // duration.
                adInfo.fetchCost = System.currentTimeMillis()-unionAdSlot.getStartFetchTime();
                splashAd.setAdInfo(adInfo);
                AdEventReporter.reportAdLoaded(adInfo);
                adInfo.fetchCost = 0;
                // The listener is called only after setAdInfo, so getAdInfo on the delivered ad is
                // not null.
                if (listener != null) {
                    listener.onLoad(splashAd);
                }
                if("2".equals(adInfo.wfSwitch)) {
                    BLogger.d("UAD_SPLASH_LOG", tag + "Sigmob请求bidding全屏开屏广告成功 cpm=" + adInfo.cpm);
                }else {
                    BLogger.d("UAD_SPLASH_LOG", tag + "Sigmob请求全屏开屏广告成功 cpm=" + adInfo.cpm);
                }
            }

            @Override
            public void onSplashAdLoadFail(WindAdError windAdError, String placementId) {
                BLogger.d("UAD_LOG", tag + " Sigmob onSplashAdLoadFail:" + placementId + " error:"+windAdError.getErrorCode()+ " msg:" +windAdError.getMessage());
                if(!isBuff) {
                    AdEventReporter.reportLoadError(unionAdSlot, "smb", 60007, windAdError.getErrorCode() + ":" + windAdError.getMessage());
                }
                // A strategy that is not done takes over through startLoad("smb"), and the
                // listener hears nothing. The listener gets the SDK error code only when there is
                // no strategy or it is done.
                if (strategy != null && !strategy.isDone()) {
                    strategy.startLoad("smb");
                }else if(listener != null){
                    listener.onError(windAdError.getErrorCode(), "请求Sigmob开屏广告失败 " + windAdError.getMessage());
                }
            }

            @Override
            public void onSplashAdShow(String placementId) {
                BLogger.d("UAD_LOG", tag + " Sigmob onSplashAdShow:" + placementId);
                AdEventReporter.reportShow(splashAd.getAdInfo());
                if (splashAd.getInteractionListener() != null) {
                    // The splash interaction listener is given null for its argument in both the
                    // show and the click callbacks.
                    splashAd.getInteractionListener().onAdShow(null);
                }
            }

            @Override
            public void onSplashAdClick(String placementId) {
                BLogger.d("UAD_LOG", tag + " Sigmob onSplashAdClick:" + placementId);
                AdEventReporter.reportClick(splashAd.getAdInfo());
                if (splashAd.getInteractionListener() != null) {
                    splashAd.getInteractionListener().onAdClick(null);
                }
                // A bidding click and an install listener are added only when the AdInfo has
                // clickReport set, and only once per loaded ad.
                if(splashAd.getAdInfo() != null && splashAd.getAdInfo().clickReport && !hasClicked){
                    AdEventReporter.reportBiddingClick(splashAd.getAdInfo());
                    GdtAdManager.addInstallListener(splashAd.getAdInfo().packageName, splashAd.getAdInfo());
                    hasClicked = true;
                }
            }

            @Override
            public void onSplashAdSkip(String placementId) {
                BLogger.d("UAD_LOG", tag + " Sigmob onSplashAdSkip:" + placementId);
                AdEventReporter.reportSkip(splashAd.getAdInfo());
                if (splashAd.getInteractionListener() != null) {
                    splashAd.getInteractionListener().onAdSkip();
                }
            }

            @Override
            public void onSplashAdClose(String placementId) {
                BLogger.d("UAD_LOG", tag + " Sigmob onSplashAdClose:" + placementId);
                AdEventReporter.reportClose(splashAd.getAdInfo());
                if (splashAd.getInteractionListener() != null) {
                    // Closing is reported to the interaction listener as onAdTimeOver. Skipping
                    // has its own onAdSkip above.
                    splashAd.getInteractionListener().onAdTimeOver();
                }
            }

            @Override
            public void onSplashAdShowError(WindAdError windAdError, String placementId) {
                BLogger.d("UAD_LOG", tag + " Sigmob onSplashAdShowError:" + placementId + " error:"+windAdError.getErrorCode()+ " msg:" +windAdError.getMessage());
                // A show failure uses code 60009, while a load failure uses 60007. The strategy is
                // not consulted here; only the listener is told.
                if(!isBuff) {
                    AdEventReporter.reportLoadError(unionAdSlot, "smb", 60009, windAdError.getErrorCode() + ":" + windAdError.getMessage());
                }
                if (listener != null) {
                    listener.onError(windAdError.getErrorCode(), "Sigmob开屏广告展示失败 " +windAdError.getMessage());
                }
            }
        });

        splashAd.sigmobSplashAd.loadAd();
    }

    /**
     * Loads a reward video into an AdRequestHolder. When rewardEnabled is true, this is the
     * cache-filling path: load errors and cache events are not reported, an existing cache for the
     * unit skips the request, and a success goes to adConfig.adInfo. Otherwise, a success goes to
     * rewardListener. A null adConfig returns without any report.
     */
    public static void loadRewardVideoAd(final UnionAdSlot unionAdSlot, final AdRequestConfig adConfig) {
        if(adConfig == null)return;
        if(unionAdSlot == null || !isSdkInitialized){
            if (adConfig.rewardListener != null) {
                // The listener always receives 60006. The reported code is 60006 when the SDK is
                // not initialized and 60001 when only the slot is missing.
                adConfig.rewardListener.onError(60006, "请求Sigmob激励视频广告错误");
            }
            if(!adConfig.rewardEnabled){
                AdEventReporter.reportLoadError(unionAdSlot == null ? 0 : unionAdSlot.getSlotId(), "smb", isSdkInitialized ? 60001 : 60006, "");
            }
            BLogger.e("UAD_LOG", "请求Sigmob激励视频广告错误60006", true);
            return;
        }
        // The ad count is forced to 1 before any request or cache check.
        unionAdSlot.setAdCount(1);
        BLogger.d("UAD_LOG", "Sigmob请求激励视频广告unitId:" + unionAdSlot.getUnitId(), !adConfig.rewardEnabled);
        // 该广告位已有缓存时不再请求
        if(adConfig.rewardEnabled && AdCacheHelper.hasBuffForUnitId(unionAdSlot.getUnitId())) {
            // On a cache hit with a retry owner, startLoad runs when shouldRetry returns false.
            // With no adConfig.adInfo, the method returns and nobody is told.
            if(adConfig.adInfo != null) {
                if (!adConfig.adInfo.shouldRetry(60007, unionAdSlot.getUnitId() + "广告位已经存在缓存")) {
                    adConfig.adInfo.startLoad("smb");
                }
            }
            return;
        }

        AdEventReporter.reportRequest(unionAdSlot, "smb", adConfig.rewardEnabled);
        // The holder is created before the SDK ad so the listener can capture it.
        // onRewardAdLoadSuccess reads holder.windRewardAd for the ecpm, so the field assignment
        // must stay before loadAd at the end of this method.
        final AdRequestHolder holder = new AdRequestHolder("smb");

        WindRewardAdRequest windRewardAdRequest = new WindRewardAdRequest(unionAdSlot.getUnitId(), null, null);
        final WindRewardVideoAd windRewardAd = new WindRewardVideoAd(windRewardAdRequest);
        windRewardAd.setWindRewardVideoAdListener(new WindRewardVideoAdListener() {

            // Zero until onRewardAdPlayStart; the play duration reported at close is measured from
            // this time.
            private long playStartTime = 0;
            // Keeps the bidding click report and install listener to the first click of this
            // loaded ad.
            public boolean rewardClicked = false;

            @Override
            public void onRewardAdPreLoadSuccess(String placementId) {
                BLogger.d("UAD_LOG", "Sigmob onRewardAdPreLoadSuccess:" + placementId);
            }

            @Override
            public void onRewardAdPreLoadFail(String placementId) {
                BLogger.d("UAD_LOG", "Sigmob onRewardAdPreLoadFail:" + placementId);
            }

            @Override
            public void onRewardAdLoadSuccess(String placementId) {
                BLogger.d("UAD_LOG", "Sigmob onRewardAdLoadSuccess:" + placementId);
                long slotId = unionAdSlot.getSlotId();
                String unitId = unionAdSlot.getUnitId();
                AdInfo adInfo = new AdInfo(slotId, unitId);
                adInfo.source = "smb";
                // Slot type 3 is set for both the reward and the new interstitial loaders.
                adInfo.slotType = 3;
                adInfo.posId = adConfig.posId;
                adInfo.appInfo = unionAdSlot.getAppInfo();
                adInfo.webInfo = unionAdSlot.getWebInfo();
                try {
                    String itemCpm = unionAdSlot.getCpm();
                    // The same mode "2" ecpm-to-cpm conversion as the splash path. For example,
                    // ecpm "850" gives cpm "8.50". A parse failure leaves cpm unset on this fresh
                    // AdInfo.
                    if("2".equals(unionAdSlot.getWf_switch())){
                        adInfo.ecpm = Integer.parseInt(holder.windRewardAd.getEcpm());
                        float cpmf = Float.parseFloat(holder.windRewardAd.getEcpm()) / 100;
                        String cpmStr = String.format("%.2f", cpmf);
                        itemCpm = cpmStr.replace( "," , "." );
                    }
                    adInfo.cpm = itemCpm;
                } catch (Exception e){
                    BLogger.e("UAD_LOG", "Sigmob onRewardAdPreLoadSuccess cpm:" + e.getMessage());
                }
                adInfo.wfSwitch = unionAdSlot.getWf_switch();
                adInfo.wfSort = unionAdSlot.getWf_sort();
                adInfo.validTime = unionAdSlot.getValid_time();
                adInfo.fetchCost = System.currentTimeMillis()-unionAdSlot.getStartFetchTime();
                // Request and retry counts and the force flag are copied so later reports made
                // from this AdInfo carry them.
                adInfo.reqCount = unionAdSlot.getReq_count();
                adInfo.rtyCount = unionAdSlot.getRty_cn();
                adInfo.isForce = unionAdSlot.isIs_force();

                holder.setAdInfo(adInfo);
                AdEventReporter.reportAdLoaded(adInfo);
                // fetchCost is cleared right after the load report, so later reports made from
                // this AdInfo carry no duration.
                adInfo.fetchCost = 0;
                if(!adConfig.rewardEnabled){
                    AdEventReporter.reportAdCached(adInfo);
                }
                BLogger.d("UAD_LOG", "Sigmob请求激励视频广告成功", !adConfig.rewardEnabled);
                // The retry owner gets the holder only on the cache path. If rewardEnabled is true
                // but adInfo is null, the listener is used instead.
                if(adConfig.adInfo != null && adConfig.rewardEnabled){
                    adConfig.adInfo.onResponse(holder);
                }else if (adConfig.rewardListener != null) {
                    adConfig.rewardListener.onLoad(holder);
                }
            }

            @Override
            public void onRewardAdLoadError(WindAdError windAdError, final String placementId) {
                try {
                    if(!adConfig.rewardEnabled){
                        AdEventReporter.reportLoadError(unionAdSlot, "smb", 60007, windAdError.getErrorCode() + ":" + windAdError.getMessage());
                    }
                    // On error, a non-null adConfig.adInfo takes precedence whatever rewardEnabled
                    // is. startLoad runs only when shouldRetry returns false. Any exception in
                    // this handler is swallowed, including one thrown by a listener.
                    if (adConfig.adInfo != null) {
                        if (!adConfig.adInfo.shouldRetry(windAdError.getErrorCode(), windAdError.getMessage())) {//重试机制
                            adConfig.adInfo.startLoad("smb");
                        }
                    } else if (adConfig.rewardListener != null) {
                        adConfig.rewardListener.onError(windAdError.getErrorCode(), windAdError.getMessage());
                    }
                    BLogger.e("UAD_LOG", "Sigmob请求激励视频广告失败placementId:" + placementId + " error:"+windAdError.getErrorCode() + " :" +windAdError.getMessage());
                } catch (Exception e) {
                }
            }

            @Override
            public void onRewardAdPlayStart(String placementId) {
                BLogger.d("UAD_LOG", "Sigmob onRewardAdPlayStart:" + placementId);
                // Shows are reported from play start, because this SDK callback set has no
                // separate show event.
                AdEventReporter.reportShow(holder.getAdInfo());
                playStartTime = System.currentTimeMillis();
                if(holder.getAdInteractionListener() != null){
                    holder.getAdInteractionListener().onAdShow();
                }
            }

            @Override
            public void onRewardAdPlayEnd(String placementId) {
                BLogger.d("UAD_LOG", "Sigmob onRewardAdPlayEnd:" + placementId);
                AdEventReporter.reportVideoComplete(holder.getAdInfo());
                if(holder.getAdInteractionListener() != null){
                    holder.getAdInteractionListener().onVideoComplete();
                }
            }

            @Override
            public void onRewardAdRewarded(WindRewardInfo windRewardInfo, String s) {
                try {
                    if(windRewardInfo.isReward()) {
                        AdEventReporter.reportReward(holder.getAdInfo());
                        if (holder.getAdInteractionListener() != null) {
                            // The reward type is 2 when isRewardAgain is on and 1 otherwise.
                            // Nothing is sent when isReward() is false.
                            holder.getAdInteractionListener().onRewardVerify(true, AdCacheStore.isRewardAgain?2:1, 0, "");
                        }
                    }
                    BLogger.d("UAD_LOG", "Sigmob onRewardAdRewarded:" + s+ " reward:" +windRewardInfo.isReward());
                } catch (Exception e) {
                }
            }

            @Override
            public void onRewardAdClicked(String placementId) {
                BLogger.d("UAD_LOG", "Sigmob onRewardAdClicked:" + placementId);
                AdEventReporter.reportClick(holder.getAdInfo());
                if(holder.getAdInteractionListener() != null){
                    // A click on the reward video is forwarded as onAdVideoBarClick.
                    holder.getAdInteractionListener().onAdVideoBarClick();
                }
                if(holder.getAdInfo() != null && holder.getAdInfo().clickReport && !rewardClicked){
                    AdEventReporter.reportBiddingClick(holder.getAdInfo());
                    GdtAdManager.addInstallListener(holder.getAdInfo().packageName, holder.getAdInfo());
                    rewardClicked = true;
                }
            }

            @Override
            public void onRewardAdPlayError(WindAdError windAdError, String placementId) {
                try {
                    // Play errors are reported whatever rewardEnabled is, and use the slot-id
                    // overload rather than the slot object.
                    AdEventReporter.reportLoadError(unionAdSlot.getSlotId(), "smb", 60009, windAdError.getErrorCode() + ":" + windAdError.getMessage());
                    if (holder.getAdInteractionListener() != null) {
                        holder.getAdInteractionListener().onVideoError();
                    }
                    BLogger.e("UAD_LOG", "Sigmob播放激励视频广告失败placementId:" + placementId + " error:" + windAdError.getErrorCode() + " :" + windAdError.getMessage());
                }catch (Exception e){
                }
            }

            @Override
            public void onRewardAdClosed(String placementId) {
                // The close steps run in order: close report, play duration, the again dialog,
                // preloading from this AdInfo, then stopping keyboard checks. An exception in any
                // step skips the rest without notice.
                try {
                    BLogger.d("UAD_LOG", "Sigmob onRewardAdClosed:" + placementId);
                    AdEventReporter.reportClose(holder.getAdInfo());
                    AdEventReporter.reportPlayDuration(holder.getAdInfo(), (System.currentTimeMillis() - playStartTime));
                    FeedDialogUtils.showAgainDialog(holder.getAdInteractionListener(),holder.getAdInfo());
                    BLogger.d("UAD_LOG", "Sigmob preloadUnionVideoAd slotId:" + unionAdSlot.getSlotId());
                    AdPreloader.preload(holder.getAdInfo());
                    SoftKeyboardUtil.getInstance().stopCheckKeyboardStatus();
                } catch (Exception e) {
                }
            }
        });
        holder.windRewardAd = windRewardAd;
        windRewardAd.loadAd();
    }

    /**
     * Shows the splash only when the SDK reports it ready. Otherwise, a show failure is reported
     * with a null AdInfo under "smb".
     */
    public static void showSplashAd(WindSplashAD ad, ViewGroup viewGroup) {
        if(ad != null && ad.isReady()) {
            ad.show(viewGroup);
        }else {
            AdEventReporter.reportShowFail((AdInfo) null, "smb");
        }
    }

    /**
     * Tells the Sigmob ad held in remoteAd that it lost; originAd is the winning ad. The branch is
     * chosen when either argument has the type, and the other argument is then cast to match.
     * ADN_ID is taken from the winner's source: "smb" gives "1", "tt" gives "2", "ks" gives "4",
     * "ssp" gives "5", and anything else gives "10001". Exceptions are reported with
     * "third_bidding_loss".
     */
    public static void sendLossNotification(long slotId, Object originAd, Object remoteAd) {
        try{
            if(originAd instanceof UnionRewardVideoAd || remoteAd instanceof UnionRewardVideoAd){
                // The winner's cpm, with "1" swapped for the lowest cpm, is scaled by 100 and sent
                // as AUCTION_PRICE. If buildLossData names a source, its price replaces this one
                // and is also written to the remote ad. An originAd that is present but has no
                // AdInfo matches neither branch, so nothing is sent.
                if(originAd != null && ((UnionRewardVideoAd) originAd).getAdInfo() != null){
                    BLogger.d("UAD_BIDDING_LOG", "Sigmob sendLossNotification ecpm:" + ((UnionRewardVideoAd) originAd).getAdInfo().ecpm, true);
                    int buffPrice = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd) originAd).getAdInfo().slotId);
                    String priceStr =  ((UnionRewardVideoAd) originAd).getAdInfo().cpm;
                    if("1".equals(priceStr)){
                        priceStr = String.valueOf(buffPrice);
                    }
                    double reportPrice = Double.parseDouble(priceStr)*100;
                    BiddingReportData info = BiddingDataHelper.buildLossData("smb",  (UnionRewardVideoAd) originAd,  (UnionRewardVideoAd) remoteAd);
                    if(!TextUtils.isEmpty(info.getSource())) {
                        reportPrice = info.getReportCpm() * 100;
                        ((UnionRewardVideoAd) remoteAd).getAdInfo().reportCpm = (reportPrice / 100) + "";
                        ((UnionRewardVideoAd) remoteAd).getAdInfo().biddingSource = info.getSource();
                    }
                    Map<String,Object> gmBiddingRespRes= new HashMap<>();
                    gmBiddingRespRes.put("AUCTION_PRICE", reportPrice);
                    gmBiddingRespRes.put("LOSS_REASON", WindAdBiddingLossReason.LOSS_REASON_LOW_PRICE.getCode());
                    String adnId;
                    if("smb".equals(((UnionRewardVideoAd) originAd).getAdInfo().source)){
                        adnId = "1";
                    }else if("tt".equals(((UnionRewardVideoAd) originAd).getAdInfo().source)){
                        adnId = "2";
                    }else if("ks".equals(((UnionRewardVideoAd) originAd).getAdInfo().source)){
                        adnId = "4";
                    }else if("ssp".equals(((UnionRewardVideoAd) originAd).getAdInfo().source)){
                        adnId = "5";
                    }else {
                        adnId = "10001";
                    }
                    gmBiddingRespRes.put("ADN_ID", adnId);
                    // The cast assumes the losing reward ad is the AdRequestHolder created by
                    // loadRewardVideoAd.
                    if(((AdRequestHolder) remoteAd).windRewardAd != null) {
                        ((AdRequestHolder) remoteAd).windRewardAd.sendLossNotificationWithInfo(gmBiddingRespRes);
                    }
                    AdEventReporter.reportBiddingResult("smb", slotId, ((UnionRewardVideoAd) originAd).getAdInfo(), remoteAd, "third_bidding_loss");
                }else if(originAd == null && remoteAd != null){
                    // With no winner, the average cpm is kept unscaled for the log and multiplied
                    // only when put in the map. For example, 3.2 is logged and 320.0 is sent. The
                    // winner id is fixed at "10001".
                    double reportPrice = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                    BLogger.d("UAD_BIDDING_LOG", "Sigmob sendLossNotification avgCpm:" + reportPrice, true);
                    Map<String,Object> gmBiddingRespRes= new HashMap<>();
                    gmBiddingRespRes.put("AUCTION_PRICE", reportPrice*100);
                    gmBiddingRespRes.put("LOSS_REASON", WindAdBiddingLossReason.LOSS_REASON_LOW_PRICE.getCode());
                    gmBiddingRespRes.put("ADN_ID", "10001");
                    if(((AdRequestHolder) remoteAd).windRewardAd != null) {
                        ((AdRequestHolder) remoteAd).windRewardAd.sendLossNotificationWithInfo(gmBiddingRespRes);
                    }
                    AdEventReporter.reportBiddingResult("smb", slotId, null, remoteAd, "third_bidding_loss");
                }
            } else if (originAd instanceof UnionFullScreenVideoAd || remoteAd instanceof UnionFullScreenVideoAd) {
                // The full-screen loss price is the larger of the highest cached cpm and the
                // winner's cpm, both times 100. For example, a cache maximum of 5.0 and a winner
                // of "6.2" give 620.0. Without winner info, adnId stays an empty string.
                double reportPrice = AdCacheHelper.getMaxSlotCpm()*100;
                AdInfo adInfo = null;
                String adnId = "";
                if(originAd != null && ((UnionFullScreenVideoAd) originAd).getAdInfo() != null){
                    adInfo = ((UnionFullScreenVideoAd) originAd).getAdInfo();
                    if(reportPrice < Double.parseDouble(adInfo.cpm)*100) {
                        reportPrice = Double.parseDouble(adInfo.cpm) * 100;
                        BLogger.d("UAD_FULL_LOG", "Sigmob full sendLossNotification reportPrice:" + reportPrice);
                    }
                    if("smb".equals(((UnionFullScreenVideoAd) originAd).getAdInfo().source)){
                        adnId = "1";
                    }else if("tt".equals(((UnionFullScreenVideoAd) originAd).getAdInfo().source)){
                        adnId = "2";
                    }else if("ks".equals(((UnionFullScreenVideoAd) originAd).getAdInfo().source)){
                        adnId = "4";
                    }else if("ssp".equals(((UnionFullScreenVideoAd) originAd).getAdInfo().source)){
                        adnId = "5";
                    }else {
                        adnId = "10001";
                    }
                }
                // Zero or negative prices fall back to the average slot cpm times 100.
                if(reportPrice <= 0){
                    reportPrice = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId)*100;
                    BLogger.d("UAD_FULL_LOG", "Sigmob full sendLossNotification reportPrice2:" + reportPrice);
                }
                Map<String,Object> gmBiddingRespRes= new HashMap<>();
                gmBiddingRespRes.put("AUCTION_PRICE", reportPrice);
                gmBiddingRespRes.put("LOSS_REASON", WindAdBiddingLossReason.LOSS_REASON_LOW_PRICE.getCode());
                gmBiddingRespRes.put("ADN_ID", adnId);
                // The cast requires remoteAd to be a FullScreenVideoAdImpl. The interstitial is
                // notified before the splash, and only one of the two.
                if(((FullScreenVideoAdImpl) remoteAd).smbInterstitialAd != null) {
                    ((FullScreenVideoAdImpl) remoteAd).smbInterstitialAd.sendLossNotificationWithInfo(gmBiddingRespRes);
                }else if(((FullScreenVideoAdImpl) remoteAd).smbSplashAd != null){
                    ((FullScreenVideoAdImpl) remoteAd).smbSplashAd.sendLossNotificationWithInfo(gmBiddingRespRes);
                }
                // Without a winner AdInfo, a fresh one carries the sent price back in cpm units.
                // For example, 250.0 becomes "2.5".
                if(adInfo == null) {
                    adInfo = new AdInfo();
                    adInfo.cpm = reportPrice/100+"";
                    BLogger.d("UAD_FULL_LOG", "Sigmob full sendLossNotification adInfo null");
                }
                AdEventReporter.reportBiddingResult("smb", slotId, adInfo, remoteAd, "third_bidding_loss");
            } else if(originAd instanceof UnionSplashAd || remoteAd instanceof UnionSplashAd) {
                // The plain splash loss path repeats the full-screen rules, but notifies the
                // sigmobSplashAd of a UnionSplashAdImpl.
                double reportPrice = AdCacheHelper.getMaxSlotCpm()*100;
                AdInfo adInfo = null;
                String adnId = "";
                if(originAd != null && ((UnionSplashAd) originAd).getAdInfo() != null){
                    adInfo = ((UnionSplashAd) originAd).getAdInfo();
                    if(reportPrice < Double.parseDouble(adInfo.cpm)*100) {
                        reportPrice = Double.parseDouble(adInfo.cpm) * 100;
                        BLogger.d("UAD_LOG", "Sigmob splash sendLossNotification reportPrice:" + reportPrice);
                    }
                    if("smb".equals(((UnionSplashAd) originAd).getAdInfo().source)){
                        adnId = "1";
                    }else if("tt".equals(((UnionSplashAd) originAd).getAdInfo().source)){
                        adnId = "2";
                    }else if("ks".equals(((UnionSplashAd) originAd).getAdInfo().source)){
                        adnId = "4";
                    }else if("ssp".equals(((UnionSplashAd) originAd).getAdInfo().source)){
                        adnId = "5";
                    }else {
                        adnId = "10001";
                    }
                }
                if(reportPrice <= 0){
                    reportPrice = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId)*100;
                    BLogger.d("UAD_LOG", "Sigmob splash sendLossNotification reportPrice2:" + reportPrice);
                }
                Map<String,Object> gmBiddingRespRes= new HashMap<>();
                gmBiddingRespRes.put("AUCTION_PRICE", reportPrice);
                gmBiddingRespRes.put("LOSS_REASON", WindAdBiddingLossReason.LOSS_REASON_LOW_PRICE.getCode());
                gmBiddingRespRes.put("ADN_ID", adnId);
                if(((UnionSplashAdImpl) remoteAd).sigmobSplashAd != null) {
                    ((UnionSplashAdImpl) remoteAd).sigmobSplashAd.sendLossNotificationWithInfo(gmBiddingRespRes);
                }
                if(adInfo == null) {
                    adInfo = new AdInfo();
                    adInfo.cpm = reportPrice/100+"";
                    BLogger.d("UAD_LOG", "Sigmob splash sendLossNotification adInfo null");
                }
                AdEventReporter.reportBiddingResult("smb", slotId, adInfo, remoteAd, "third_bidding_loss");
            }
        }catch (Exception e){
            BLogger.e("UAD_BIDDING_LOG", "Sigmob sendLossNotification error:" + e.getMessage());
            AdEventReporter.reportBiddingError("smb", slotId, "third_bidding_loss", e.getLocalizedMessage());
        }
    }

    /**
     * Loads a new interstitial into a FullScreenVideoAdImpl, with the same rewardEnabled routing
     * as loadRewardVideoAd. Unlike the reward loader, it makes no cache check, so a request is
     * made even when the unit already has a cached ad.
     */
    public static void loadInterstitialAd(final UnionAdSlot unionAdSlot, final AdRequestConfig adConfig) {
        if(adConfig == null)return;
        if(unionAdSlot == null || !isSdkInitialized){
            if (adConfig.fullScreenListener != null) {
                // As in the reward loader, the listener always gets 60006, while the reported code
                // splits 60001 and 60006 by initialization state.
                adConfig.fullScreenListener.onError(60006, "请求Sigmob全屏新插屏视频广告错误");
            }
            if(!adConfig.rewardEnabled){
                AdEventReporter.reportLoadError(unionAdSlot == null ? 0 : unionAdSlot.getSlotId(), "smb", isSdkInitialized ? 60001 : 60006, "");
            }
            BLogger.e("UAD_LOG", "请求Sigmob全屏新插屏视频广告错误60006unitId:" + (unionAdSlot == null ? null : unionAdSlot.getUnitId()) + " isBuff:" +adConfig.rewardEnabled, true);
            return;
        }
        unionAdSlot.setAdCount(1);
        BLogger.d("UAD_LOG", "Sigmob请求全屏新插屏视频广告unitId:" + unionAdSlot.getUnitId() + " isBuff:" +adConfig.rewardEnabled);

        AdEventReporter.reportRequest(unionAdSlot, "smb", adConfig.rewardEnabled);
        // The wrapper is made before the listener so callbacks can reach it. smbInterstitialAd is
        // assigned before loadAd at the end, which the mode "2" ecpm read needs.
        final FullScreenVideoAdImpl fullScreenVideoAd = new FullScreenVideoAdImpl(null, "smb");

        WindNewInterstitialAdRequest request = new WindNewInterstitialAdRequest(unionAdSlot.getUnitId(), null, null);
        final WindNewInterstitialAd newInterstitial = new WindNewInterstitialAd(request);
        newInterstitial.setWindNewInterstitialAdListener(new WindNewInterstitialAdListener() {

            // showTime stays 0 until onInterstitialAdShow, and the close handler measures play
            // time from it.
            private long showTime = 0L;
            private boolean clicked = false;

            @Override
            public void onInterstitialAdPreLoadSuccess(String placementId) {
                BLogger.d("UAD_LOG", "Sigmob onInterstitialAdPreLoadSuccess:" + placementId);
            }

            @Override
            public void onInterstitialAdPreLoadFail(String placementId) {
                BLogger.e("UAD_LOG", "Sigmob onInterstitialAdPreLoadFail:" + placementId);
            }

            @Override
            public void onInterstitialAdLoadSuccess(String placementId) {
                BLogger.d("UAD_LOG", "Sigmob onInterstitialAdLoadSuccess:" + placementId);
                long slotId = unionAdSlot.getSlotId();
                String unitId = unionAdSlot.getUnitId();
                AdInfo adInfo = new AdInfo(slotId, unitId);
                adInfo.source = "smb";
                adInfo.slotType = 3;
                adInfo.posId = adConfig.posId;
                adInfo.appInfo = unionAdSlot.getAppInfo();
                adInfo.webInfo = unionAdSlot.getWebInfo();
                try {
                    String itemCpm = unionAdSlot.getCpm();
                    if ("2".equals(unionAdSlot.getWf_switch())) {
                        adInfo.ecpm = Integer.parseInt(fullScreenVideoAd.smbInterstitialAd.getEcpm());
                        float cpmf = Float.parseFloat(fullScreenVideoAd.smbInterstitialAd.getEcpm()) / 100;
                        String cpmStr = String.format("%.2f", cpmf);
                        itemCpm = cpmStr.replace(",", ".");
                    }
                    adInfo.cpm = itemCpm;
                } catch (Exception e) {
                    BLogger.e("UAD_LOG", "Sigmob全屏插屏cpm:" + e.getMessage());
                }
                adInfo.validTime = unionAdSlot.getValid_time();
                adInfo.wfSwitch = unionAdSlot.getWf_switch();
                adInfo.wfSort = unionAdSlot.getWf_sort();
                // showType "1" is set by this loader and by the full-screen splash loader, but not
                // by the reward loader.
                adInfo.showType =  "1";
                // The online status is copied here only; the other loaders do not set it.
                adInfo.adOnlineStatus =  unionAdSlot.getAd_online_staus();
                adInfo.fetchCost = System.currentTimeMillis() - unionAdSlot.getStartFetchTime();
                adInfo.reqCount = unionAdSlot.getReq_count();
                adInfo.rtyCount = unionAdSlot.getRty_cn();
                adInfo.isForce = unionAdSlot.isIs_force();
                fullScreenVideoAd.setAdInfo(adInfo);
                AdEventReporter.reportAdLoaded(adInfo);
                adInfo.fetchCost = 0;
                if (!adConfig.rewardEnabled) {
                    AdEventReporter.reportAdCached(adInfo);
                }
                BLogger.d("UAD_LOG", "Sigmob请求全屏视频广告成功", !adConfig.rewardEnabled);
                if (adConfig.adInfo != null && adConfig.rewardEnabled) {
                    adConfig.adInfo.onResponse(fullScreenVideoAd);
                } else if (adConfig.fullScreenListener != null) {
                    adConfig.fullScreenListener.onLoad(fullScreenVideoAd);
                }
            }

            @Override
            public void onInterstitialAdLoadError(WindAdError windAdError, String placementId) {
                try {
                    if (!adConfig.rewardEnabled) {
                        AdEventReporter.reportLoadError(unionAdSlot, "smb", 60007, windAdError.getErrorCode() + ":" + windAdError.getMessage());
                    }
                    // Error routing matches the reward loader: a retry owner, when present, takes
                    // precedence over the listener.
                    if (adConfig.adInfo != null) {
                        if (!adConfig.adInfo.shouldRetry(windAdError.getErrorCode(), windAdError.getMessage())) {//重试机制
                            adConfig.adInfo.startLoad("smb");
                        }
                    } else if (adConfig.fullScreenListener != null) {
                        adConfig.fullScreenListener.onError(windAdError.getErrorCode(), windAdError.getMessage());
                    }
                    BLogger.e("UAD_LOG", "Sigmob onInterstitialAdLoadError:" + placementId + " error:" + windAdError.getErrorCode() + ":" + windAdError.getMessage());
                } catch (Exception e) {
                }
            }

            @Override
            public void onInterstitialAdShow(String placementId) {
                BLogger.d("UAD_LOG", "Sigmob onInterstitialAdShow:" + placementId);
                showTime = System.currentTimeMillis();
                AdEventReporter.reportShow(fullScreenVideoAd.getAdInfo());
                if(fullScreenVideoAd.getAdInteractionListener() != null){
                    fullScreenVideoAd.getAdInteractionListener().onAdShow();
                }
            }

            @Override
            public void onInterstitialAdClicked(String placementId) {
                BLogger.d("UAD_LOG", "Sigmob onInterstitialAdClicked:" + placementId);
                try {
                    AdEventReporter.reportClick(fullScreenVideoAd.getAdInfo());
                    if(fullScreenVideoAd.getAdInteractionListener() != null){
                        fullScreenVideoAd.getAdInteractionListener().onAdVideoBarClick();
                    }
                    // The bidding click is reported once per ad and is gated on isApp(), not on
                    // clickReport as the other Sigmob clicks are.
                    if(fullScreenVideoAd.getAdInfo() != null && fullScreenVideoAd.isApp() && !clicked){
                        AdEventReporter.reportBiddingClick(fullScreenVideoAd.getAdInfo());
                        GdtAdManager.addInstallListener(fullScreenVideoAd.getAdInfo().packageName, fullScreenVideoAd.getAdInfo());
                        clicked = true;
                    }
                } catch (Exception e) {}
            }

            @Override
            public void onInterstitialAdShowError(WindAdError windAdError, String placementId) {
                try {
                    // Show errors reuse the load-error report with 60009, whatever rewardEnabled
                    // is.
                    AdEventReporter.reportLoadError(unionAdSlot.getSlotId(), "smb", 60009, windAdError.getErrorCode() + ":" + windAdError.getMessage());
                    if (fullScreenVideoAd.getAdInteractionListener() != null) {
                        fullScreenVideoAd.getAdInteractionListener().onVideoError();
                    }
                    BLogger.e("UAD_LOG", "Sigmob onInterstitialAdShowError:" + placementId + " error:" + windAdError.getErrorCode() + ":" + windAdError.getMessage());
                }catch (Exception e){
                }
            }

            @Override
            public void onInterstitialAdClosed(String placementId) {
                BLogger.d("UAD_LOG", "Sigmob onInterstitialAdClosed:" + placementId);
                try {
                    // The interval since the show feeds both the play duration and
                    // AdRewardChecker, which decides the reward from the AdInfo and this time.
                    long interval = System.currentTimeMillis()-showTime;
                    AdEventReporter.reportClose(fullScreenVideoAd.getAdInfo());
                    AdEventReporter.reportPlayDuration(fullScreenVideoAd.getAdInfo(), interval);
                    // Video completion is reported at close, because the new interstitial listener
                    // shown here has no separate play-end callback.
                    AdEventReporter.reportVideoComplete(fullScreenVideoAd.getAdInfo());
                    boolean isReward = AdRewardChecker.checkReward(fullScreenVideoAd.getAdInfo(), interval);
                    if(isReward){
                        AdEventReporter.reportReward(fullScreenVideoAd.getAdInfo());
                    }
                    if(fullScreenVideoAd.getAdInteractionListener() != null){
                        // The listener calls run in a fixed order: complete, then reward
                        // verification with the checker's result, then close. They are skipped
                        // together when no interaction listener is set.
                        fullScreenVideoAd.getAdInteractionListener().onVideoComplete();
                        BLogger.d("UAD_LOG", "Sigmob isReward:" + isReward);
                        fullScreenVideoAd.getAdInteractionListener().onRewardVerify(isReward, 0, "");
                        fullScreenVideoAd.getAdInteractionListener().onAdClose();
                    }
                    AdPreloader.preload(fullScreenVideoAd.getAdInfo());
                    SoftKeyboardUtil.getInstance().stopCheckKeyboardStatus();
                } catch (Exception e) {
                }
            }
        });

        fullScreenVideoAd.smbInterstitialAd = newInterstitial;
        newInterstitial.loadAd();
    }

    /**
     * Loads a splash ad but hands it on as a FullScreenVideoAdImpl, so callers treat it like the
     * interstitial. It uses the same rewardEnabled routing on success, and the timeout comes from
     * the manager's splash timeout. It does not check isSdkInitialized.
     */
    public static void loadFullScreenSplashAd(final UnionAdSlot adSlot, final AdRequestConfig adConfig) {
        if(adConfig == null)return;
        if(adSlot == null){
            if (adConfig.fullScreenListener != null) {
                adConfig.fullScreenListener.onError(60001, "请求Sigmob全屏开屏广告错误");
            }
            if(!adConfig.rewardEnabled){
                AdEventReporter.reportLoadError(adSlot == null ? 0 : adSlot.getSlotId(), "smb", 60001, "");
            }
            BLogger.e("UAD_SPLASH_LOG", "请求Sigmob全屏开屏广告错误 60001", true);
            return;
        }
        final String tag = adSlot.getSlotId()+" unitId:"+adSlot.getUnitId();

        AdEventReporter.reportRequest(adSlot, "smb", adConfig.rewardEnabled);
        BLogger.d("UAD_SPLASH_LOG", tag + "请求Sigmob全屏开屏广告");
        WindSplashAdRequest splashAdRequest = new WindSplashAdRequest(adSlot.getUnitId(), null, null);
        // The splash timeout is narrowed to int before it is used as the fetch delay.
        int fetchDelay = (int)AdTool.getAdTool().getAdxManager().getSplashTimeout();
        splashAdRequest.setDisableAutoHideAd(true);
        splashAdRequest.setFetchDelay(fetchDelay);
        final FullScreenVideoAdImpl fullScreenVideoAd = new FullScreenVideoAdImpl(null, "smb");
        // smbSplashAd is assigned from the constructor before loadAd at the end, so the success
        // callback can read getEcpm from it.
        fullScreenVideoAd.smbSplashAd = new WindSplashAD(splashAdRequest, new WindSplashADListener() {

            private long showTime = 0L;
            private boolean clicked = false;

            @Override
            public void onSplashAdLoadSuccess(String placementId) {
                BLogger.d("UAD_SPLASH_LOG", tag + " Sigmob onSplashAdLoadSuccess:" + placementId);
                AdInfo adInfo = AdInfo.obtain(adSlot.getSlotId(), adSlot.getUnitId());
                adInfo.source = "smb";
                // Unlike loadSplashAd, which takes posId from its unionWFId argument, this loader
                // takes it from the request config.
                adInfo.posId = adConfig.posId;
                try {
                    String itemCpm = adSlot.getCpm();
                    if("2".equals(adSlot.getWf_switch())){
                        adInfo.ecpm = Integer.parseInt(fullScreenVideoAd.smbSplashAd.getEcpm());
                        float cpmf = Float.parseFloat(fullScreenVideoAd.smbSplashAd.getEcpm()) / 100;
                        String cpmStr = String.format("%.2f", cpmf);
                        itemCpm = cpmStr.replace( "," , "." );
                    }
                    adInfo.cpm = itemCpm;
                } catch (Exception e){
                   BLogger.e("UAD_SPLASH_LOG", "Sigmob开屏插屏cpm:" + e.getMessage());
                }
                adInfo.wfSort = adSlot.getWf_sort();
                adInfo.wfSwitch = adSlot.getWf_switch();
                adInfo.appInfo = adSlot.getAppInfo();
                adInfo.showType =  "1";
                adInfo.webInfo = adSlot.getWebInfo();
                adInfo.unitId = adSlot.getUnitId();
                adInfo.validTime = adSlot.getValid_time();
                adInfo.fetchCost = System.currentTimeMillis()-adSlot.getStartFetchTime();
                fullScreenVideoAd.setAdInfo(adInfo);
                AdEventReporter.reportAdLoaded(adInfo);
                adInfo.fetchCost = 0;
                // Cache events are reported only outside the cache-filling path, as in the other
                // full-screen loaders.
                if (!adConfig.rewardEnabled) {
                    AdEventReporter.reportAdCached(adInfo);
                }
                if("2".equals(adInfo.wfSwitch)) {
                    BLogger.d("UAD_SPLASH_LOG", tag + "Sigmob请求bidding全屏开屏广告成功 cpm=" + adInfo.cpm);
                }else {
                    BLogger.d("UAD_SPLASH_LOG", tag + "Sigmob请求全屏开屏广告成功 cpm=" + adInfo.cpm);
                }
                if (adConfig.adInfo != null && adConfig.rewardEnabled) {
                    adConfig.adInfo.onResponse(fullScreenVideoAd);
                } else if (adConfig.fullScreenListener != null) {
                    adConfig.fullScreenListener.onLoad(fullScreenVideoAd);
                }
            }

            @Override
            public void onSplashAdLoadFail(WindAdError windAdError, String placementId) {
                BLogger.d("UAD_SPLASH_LOG", tag + " Sigmob onSplashAdLoadFail:" + placementId + " error:"+windAdError.getErrorCode()+ " msg:" +windAdError.getMessage());
                if(!adConfig.rewardEnabled) {
                    AdEventReporter.reportLoadError(adSlot, "smb", 60007, windAdError.getErrorCode() + ":" + windAdError.getMessage());
                }
                // The failure path checks isDone on adConfig.adInfo rather than calling
                // shouldRetry, and does not look at rewardEnabled. An unfinished owner restarts
                // the load; otherwise the listener gets the SDK error.
                if (adConfig.adInfo != null && !adConfig.adInfo.isDone()) {
                    adConfig.adInfo.startLoad("smb");
                }else if(adConfig.fullScreenListener != null){
                    adConfig.fullScreenListener.onError(windAdError.getErrorCode(), "请求Sigmob全屏开屏广告失败 " + windAdError.getMessage());
                }
            }

            @Override
            public void onSplashAdShow(String placementId) {
                // The show time is recorded so the close handler can report how long the splash
                // stayed up.
                showTime = System.currentTimeMillis();
                BLogger.d("UAD_SPLASH_LOG", tag + " Sigmob onSplashAdShow:" + placementId);
                AdEventReporter.reportShow(fullScreenVideoAd.getAdInfo());
                if (fullScreenVideoAd.getAdInteractionListener() != null) {
                    fullScreenVideoAd.getAdInteractionListener().onAdShow();
                }
            }

            @Override
            public void onSplashAdClick(String placementId) {
                BLogger.d("UAD_SPLASH_LOG", tag + " Sigmob onSplashAdClick:" + placementId);
                AdEventReporter.reportClick(fullScreenVideoAd.getAdInfo());
                if (fullScreenVideoAd.getAdInteractionListener() != null) {
                    // A splash click is forwarded as onAdVideoBarClick to match the full-screen
                    // listener interface.
                    fullScreenVideoAd.getAdInteractionListener().onAdVideoBarClick();
                }
                // The bidding click is gated on clickReport here, the same as the plain splash
                // loader.
                if(fullScreenVideoAd.getAdInfo() != null && fullScreenVideoAd.getAdInfo().clickReport && !clicked){
                    AdEventReporter.reportBiddingClick(fullScreenVideoAd.getAdInfo());
                    GdtAdManager.addInstallListener(fullScreenVideoAd.getAdInfo().packageName, fullScreenVideoAd.getAdInfo());
                    clicked = true;
                }
            }

            @Override
            public void onSplashAdSkip(String placementId) {
                BLogger.d("UAD_SPLASH_LOG", tag + " Sigmob onSplashAdSkip:" + placementId);
                AdEventReporter.reportSkip(fullScreenVideoAd.getAdInfo());
                if (fullScreenVideoAd.getAdInteractionListener() != null) {
                    // A skip counts as a full view: the listener gets onSkippedVideo and then a
                    // granted reward. renderListener is told the render failed, and the next ad is
                    // preloaded from this AdInfo.
                    fullScreenVideoAd.getAdInteractionListener().onSkippedVideo();
                    fullScreenVideoAd.getAdInteractionListener().onRewardVerify(true, 0, "");
                }
                if (fullScreenVideoAd.renderListener != null) {
                    fullScreenVideoAd.renderListener.onRenderFail("smb onSplashAdSkip");
                }
                BLogger.d("UAD_SPLASH_LOG", tag + " Sigmob onSplashAdSkip preloadUnionVideoAd");
                AdPreloader.preload(fullScreenVideoAd.getAdInfo());
            }

            @Override
            public void onSplashAdClose(String placementId) {
                BLogger.d("UAD_SPLASH_LOG", tag + " Sigmob onSplashAdClose:" + placementId);
                AdEventReporter.reportClose(fullScreenVideoAd.getAdInfo());
                // The duration runs from showTime; if no show callback came first, showTime is
                // still 0.
                AdEventReporter.reportPlayDuration(fullScreenVideoAd.getAdInfo(), (System.currentTimeMillis()-showTime));
                if (fullScreenVideoAd.getAdInteractionListener() != null) {
                    // Close and skip each grant the reward, call onRenderFail with the same
                    // message and preload on their own, and neither sets a flag the other reads.
                    fullScreenVideoAd.getAdInteractionListener().onAdClose();
                    fullScreenVideoAd.getAdInteractionListener().onRewardVerify(true, 0, "");
                }
                if (fullScreenVideoAd.renderListener != null) {
                    fullScreenVideoAd.renderListener.onRenderFail("smb onSplashAdSkip");
                }
                BLogger.d("UAD_SPLASH_LOG", tag + " Sigmob onSplashAdClose preloadUnionVideoAd");
                AdPreloader.preload(fullScreenVideoAd.getAdInfo());
            }

            @Override
            public void onSplashAdShowError(WindAdError windAdError, String placementId) {
                // Show errors are reported only outside the cache-filling path. Only onVideoError
                // is sent; renderListener is not called and no preload starts.
                BLogger.d("UAD_SPLASH_LOG", tag + " Sigmob onSplashAdShowError:" + placementId + " error:"+windAdError.getErrorCode()+ " msg:" +windAdError.getMessage());
                if(!adConfig.rewardEnabled) {
                    AdEventReporter.reportLoadError(adSlot, "smb", 60009, windAdError.getErrorCode() + ":" + windAdError.getMessage());
                }
                if (fullScreenVideoAd.getAdInteractionListener() != null) {
                    fullScreenVideoAd.getAdInteractionListener().onVideoError();
                }
            }
        });

        // The load starts only after the wrapper, its listener and its smbSplashAd field are all
        // in place.
        fullScreenVideoAd.smbSplashAd.loadAd();
    }
}
