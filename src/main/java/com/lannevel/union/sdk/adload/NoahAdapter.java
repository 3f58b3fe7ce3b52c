/*
 * Connects the Noah ad SDK to the union ad layer. It initializes the SDK once, loads splash, feed
 * and rewarded video ads, wraps each result in the union's own ad types with an AdInfo built from
 * the UnionAdSlot, and sends bidding win and loss notices back to the SDK. Each load reports a
 * request first. The SDK listener then either hands the wrapped ad to the caller's listener, or to
 * config.adInfo when rewarded buffering is on, or moves on to the next source through
 * startLoad("noah") while a strategy is still open. The static initialized flag is shared state:
 * splash and reward loads make no SDK request until initSdk has succeeded. Later show, click,
 * reward and close callbacks reuse the same wrapper or holder, so reports and interaction
 * listeners stay tied to the ad that was loaded.
 */
package com.lannevel.union.sdk.adload;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.base.GlobalConfig;
import com.lannevel.adx.sdk.entity.BiddingReportData;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.adx.sdk.utils.AppListHelper;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.banner.AdInfo;
import com.lannevel.union.sdk.banner.AdRequestConfig;
import com.lannevel.union.sdk.banner.AdRequestHolder;
import com.lannevel.union.sdk.banner.FeedAdWrapper;
import com.lannevel.union.sdk.banner.UnionSplashAdImpl;
import com.lannevel.union.sdk.backup.AdLoadStrategy;
import com.lannevel.union.sdk.bidding.AdCacheHelper;
import com.lannevel.union.sdk.bidding.AdCacheStore;
import com.lannevel.union.sdk.bidding.AdPreloader;
import com.lannevel.union.sdk.bidding.BiddingDataHelper;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.ui.FeedDialogUtils;
import com.noah.api.AdError;
import com.noah.api.BiddingInfo;
import com.noah.api.BiddingInfoList;
import com.noah.api.NativeAd;
import com.noah.api.NoahSdk;
import com.noah.api.NoahSdkConfig;
import com.noah.api.RewardedVideoAd;
import com.noah.api.SplashAd;
import com.noah.replace.ISplashRewardListener;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every member is static, so the initialized flag below is one value for the whole process, shared
 * by every load and by repeated init calls.
 */
public final class NoahAdapter {
    /**
     * Becomes true only after NoahSdk.init returns without throwing. It stops a second init and
     * gates splash and reward loads. Being private and never cleared here, it stays true for the
     * rest of the process once set.
     */
    private static boolean initialized = false;

    // region Init
    public static void initSdk(final Application application, String appId) {
        try {
            // A null or empty appId, or an earlier success, makes the call a no-op that sends no
            // init report at all, neither success nor failure.
            if (!TextUtils.isEmpty(appId) && !initialized) {
                // The outer settings decide which device data the SDK may read: OAID is supplied,
                // the installed-app list is filtered through AppListHelper, and every IMEI, device
                // id, MAC and hardware-address query gets an empty answer.
                NoahSdkConfig noahSdkConfig = new NoahSdkConfig.Builder()
                        .setAppKey(appId)
                        .setOuterSettings(new NoahSdkConfig.NoahOuterSettings() {
                            @Override
                            public final boolean grantOaidPermission() {
                                // Lets the SDK use OAID; the value itself comes from the getOAID
                                // overrides below.
                                return true;
                            }

                            /**
                             * 获取当前设备 OAID 信息
                             * @return OAID 信息
                             */
                            @Override
                            public final String getOAID() {
                                return GlobalConfig.getOAID();
                            }

                            @Override
                            public final String getOAID2() {
                                // Both OAID queries answer with the same GlobalConfig value, so
                                // the SDK never sees two different identifiers.
                                return GlobalConfig.getOAID();

                            }

                            /**
                             * 只返回工具类给出的包名对应的应用信息
                             * @param manager PackageManager
                             * @param flags 通用调用参数
                             * @return 返回应用信息
                             */
                            @Override
                            public final List<PackageInfo> getInstalledPackages(PackageManager manager, int flags) {
                                // The list is built from the package names the helper returns, not
                                // from the PackageManager's full list. The flags argument is
                                // ignored and each lookup uses 0.
                                List<PackageInfo> packages = new ArrayList<>();
                                // One failing lookup, such as a name that is no longer installed,
                                // ends the whole loop. Packages added before it are still
                                // returned, so the result may be partial or empty but is never
                                // null.
                                try {
                                    for (String p : AppListHelper.getInstance().getInstalledPackageNames(application)) {
                                        packages.add(manager.getPackageInfo(p, 0));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return packages;
                            }

                            // 以下设备标识均不提供给SDK
                            @Override
                            public final String getImei(TelephonyManager manager) {
                                return "";
                            }

                            @Override
                            public final String getImei(TelephonyManager manager, int slot) {
                                return "";
                            }

                            @Override
                            public final String getDeviceId(TelephonyManager manager) {
                                return "";
                            }

                            @Override
                            public final String getDeviceId(TelephonyManager manager, int slot) {
                                return "";
                            }

                            /**
                             * @param wifiInfo WifiInfo 实体类
                             * @return MAC 地址
                             */
                            @Override
                            public final String getMacAddress(WifiInfo wifiInfo) {
                                return "";
                            }

                            /**
                             * @param networkInterface 网卡
                             * @return HardwareAddress
                             */
                            @Override
                            public final byte[] getHardwareAddress(NetworkInterface networkInterface) {
                                // Unlike the string queries, which answer with "", the hardware
                                // address is answered with null.
                                return null;
                            }
                        })
                        .build();

                // A default global config with no options set; all SDK settings of interest come
                // from the outer settings above.
                com.noah.api.GlobalConfig config = new com.noah.api.GlobalConfig.Builder()
                        .build();

                // If init throws, initialized stays false and the catch below reports status 0, so
                // a later initSdk call will try again with the same appId.
                NoahSdk.init(application, noahSdkConfig, config);
                initialized = true;
                // Status 1 marks success for this source; the catch sends 0 with the failure
                // message.
                AdEventReporter.reportSdkInit("noah", 1, "");
                BLogger.d("UAD_LOG", "noah sdk init success", true);
            }
        } catch (Exception e) {
            // getMessage may return null, so an empty string is sent in its place.
            AdEventReporter.reportSdkInit("noah", 0, e.getMessage() != null ? e.getMessage() : "");
            BLogger.e("UAD_LOG", "noah sdk init fail:" + e.getMessage(), true);
            e.printStackTrace();

        }

    }
    // endregion

    // region Splash
    public static void loadSplashAd(final UnionAdSlot slot, final UnionSplashAd.UnionSplashAdListener listener, final AdLoadStrategy strategy, final String posId, final long tolerateTimeout, final boolean fromCache) {

        // Both a slot and an earlier successful init are needed. Otherwise the final else branch
        // fails the load or falls back to the next source without any SDK call.
        if (slot != null && initialized) {

            AdEventReporter.reportRequest(slot, "noah");
            BLogger.d("UAD_LOG", "noah请求开屏广告unitId:" + slot.getUnitId() + " timeout:" + tolerateTimeout);
            // Created before the request, so every callback in the listener below shares this one
            // wrapper. It gets its AdInfo and SDK ad only in onAdLoaded.
            final UnionSplashAd splashAd = new UnionSplashAdImpl("noah");

            SplashAd.getAd(AdUnionTool.getAdTool().getContext(), null, slot.getUnitId(), new SplashAd.AdListener() {
                @Override
                public final void onAdLoaded(SplashAd splash) {
                    if (splash != null) {
                        AdInfo unionAdInfo = AdInfo.create(slot.getSlotId(), slot.getUnitId(), splash);
                        unionAdInfo.posId = posId;
                        try {
                            // Only when wf_switch is "2" is the ad's own price used: ecpm takes it
                            // as an int, and cpm is that price divided by 100 with two decimals,
                            // so 1234 gives ecpm 1234 and cpm "12.34". Otherwise the slot's
                            // configured cpm string is kept and ecpm stays as AdInfo.create left
                            // it.
                            if ("2".equals(slot.getWf_switch())) {
                                unionAdInfo.ecpm = (int) splash.getPrice();
                                // In a locale whose decimal separator is a comma, format yields
                                // "12,34". The replace turns it into "12.34" so the bidding code
                                // can later read it with Double.parseDouble.
                                unionAdInfo.cpm = String.format("%.2f", (float) splash.getPrice() / 100.0f).replace(",", ".");
                            } else {
                                unionAdInfo.cpm = slot.getCpm();
                            }
                        } catch (Exception e) {

                        }
                        unionAdInfo.wfSort = slot.getWf_sort();
                        unionAdInfo.wfSwitch = slot.getWf_switch();
                        unionAdInfo.appInfo = slot.getAppInfo();
                        unionAdInfo.webInfo = slot.getWebInfo();
                        unionAdInfo.unitId = slot.getUnitId();
                        unionAdInfo.validTime = slot.getValid_time();
                        // Elapsed ms since the slot started fetching. It is sent once by
                        // reportAdLoaded and then reset to 0, so later reports that share this
                        // AdInfo do not send it again.
                        unionAdInfo.fetchCost = System.currentTimeMillis() - slot.getStartFetchTime();
                        splashAd.setAdInfo(unionAdInfo);
                        // Keeps the raw SDK ad so sendWinNotification2 and sendLossNotification2
                        // can reach it through getNoahSplashAd.
                        splashAd.setNoahSplashAd(splash);
                        AdEventReporter.reportAdLoaded(unionAdInfo);
                        unionAdInfo.fetchCost = 0;
                        if (listener != null) {
                            listener.onLoad(splashAd);
                        }
                        BLogger.d("UAD_LOG", "noah请求开屏广告成功cpm:" + unionAdInfo.cpm + " wf:" + unionAdInfo.wfSwitch);
                    } else {
                        // A null ad counts as no fill. An open strategy moves on to the next
                        // source, and the caller gets error -1 only when there is no strategy or
                        // it is already done.
                        if (strategy != null && !strategy.isDone()) {
                            strategy.startLoad("noah");
                        } else if (listener != null) {
                            listener.onError(-1, "noah请求开屏广告无返回数据");
                        }
                        // Loads made for the cache do not report no-fill 60008; direct loads do.
                        if (!fromCache) {
                            AdEventReporter.reportLoadError(slot.getSlotId(), "noah", 60008, "");
                        }
                        BLogger.e("UAD_LOG", "noah请求开屏广告无返回数据", true);
                    }
                }

                @Override
                public final void onAdError(AdError adError) {
                    BLogger.e("UAD_LOG", "noah开屏onAdError:" + adError.toString());
                    // The error is reported before the fallback, and only for direct loads. The
                    // code sent is the SDK code and message joined by a colon.
                    if (!fromCache) {
                        AdEventReporter.reportLoadError(slot, "noah", 60007, adError.getErrorCode() + ":" + adError.getErrorMessage());
                    }
                    // Same fallback rule as the no-fill case, but the listener gets the SDK's own
                    // error code instead of -1.
                    if (strategy != null && !strategy.isDone()) {
                        strategy.startLoad("noah");
                    } else if (listener != null) {
                        listener.onError(adError.getErrorCode(), "noah请求开屏广告失败:" + adError.getErrorMessage());
                    }
                }

                @Override
                public final void onAdExtraStat(int i, String s, Map<String, String> map) {
                    BLogger.d("UAD_LOG", "noah开屏onAdExtraStat：" + i + " s:" + s);
                }

                @Override
                public final void onAdClicked(SplashAd splash) {
                    // Every click is reported and forwarded. The bidding click and install
                    // listener are sent at most once per load, tracked by clickReported, and only
                    // when the AdInfo has clickReport set.
                    BLogger.d("UAD_LOG", "noah开屏onAdClicked：" + splash.getAdId());
                    AdEventReporter.reportClick(splashAd.getAdInfo());
                    if (splashAd.getInteractionListener() != null) {
                        splashAd.getInteractionListener().onAdClick(null);
                    }
                    if (splashAd.getAdInfo() != null && splashAd.getAdInfo().clickReport && !clickReported) {
                        AdEventReporter.reportBiddingClick(splashAd.getAdInfo());
                        GdtAdManager.addInstallListener(splashAd.getAdInfo().packageName,splashAd.getAdInfo());
                        clickReported = true;
                    }
                }

                @Override
                public final void onAdShown(SplashAd splash) {
                    BLogger.d("UAD_LOG", "noah开屏onAdShown：" + splash.getAdId());
                    AdEventReporter.reportShow(splashAd.getAdInfo());
                    if (splashAd.getInteractionListener() != null) {
                        splashAd.getInteractionListener().onAdShow(null);
                    }
                }


                // Declared on the anonymous listener, so the once-only click flag belongs to this
                // one request and starts over for each load.
                private boolean clickReported = false;

                @Override
                public final void onInterceptClick(int i, Map<String, String> map) {
                    BLogger.d("UAD_LOG", "noah开屏onInterceptClick：" + i);
                }

                @Override
                public final void onAdReward(ISplashRewardListener iSplashRewardListener) {
                    BLogger.d("UAD_LOG", "noah开屏onAdReward...");
                }

                @Override
                public final void onAdSkip(SplashAd splash) {
                    // Skip and time-over are reported and forwarded separately. Each checks for an
                    // interaction listener first, because the caller may not have set one.
                    BLogger.d("UAD_LOG", "noah开屏onAdSkip：" + splash.getOriginData());
                    AdEventReporter.reportSkip(splashAd.getAdInfo());
                    if (splashAd.getInteractionListener() != null) {
                        splashAd.getInteractionListener().onAdSkip();
                    }
                }

                @Override
                public final void onAdTimeOver(SplashAd splash) {
                    BLogger.d("UAD_LOG", "noah开屏onAdTimeOver：" + splash.getOriginData());
                    AdEventReporter.reportTimeOver(splashAd.getAdInfo());
                    if (splashAd.getInteractionListener() != null) {
                        splashAd.getInteractionListener().onAdTimeOver();
                    }
                }

                @Override
                public final void onSplashLpShow(boolean b) {
                    BLogger.d("UAD_LOG", "noah开屏onSplashLpShow：" + b);
                }
            });
        } else {
            // With no listener, no fallback is tried at all and only the error report below is
            // sent. Before init, an open strategy gets the next source instead of an error; in
            // every other case the listener gets 60001.
            if (listener != null ) {
                if (!initialized && strategy != null && !strategy.isDone()) {
                    strategy.startLoad("noah");
                    BLogger.e("UAD_LOG", "noah请求开屏广告未初始化，进行补余", true);
                }else {
                    listener.onError(60001, "noah请求开屏广告错误");
                }
            }
            // The reported code separates the two failures: 60006 when the SDK was not
            // initialized, 60001 when it was, which means the slot was null. A null slot is
            // reported as slotId 0.
            AdEventReporter.reportLoadError(slot == null ? 0 : slot.getSlotId(), "noah", initialized ? 60001 : 60006, "");
            BLogger.e("UAD_LOG", "noah请求开屏广告错误：60001", true);
        }
    }

    // endregion

    // region Banner
    @SuppressWarnings("SuspiciousNameCombination")
    public static void loadFeedAd(final UnionAdSlot slot, final UnionFeedAd.UnionFeedAdListener listener, AdLoadStrategy strategy, String posId, boolean fromCache) {
        // The slot must be non-null, since it is used at once here. Unlike splash and reward, this
        // path does not check initialized before calling the SDK.
        AdEventReporter.reportRequest(slot, "noah");
        // One listener serves both the single-ad and the list callbacks. Its wrappers map and
        // clickReported flag live as long as the listener does.
        NativeAd.getAd(AdUnionTool.getAdTool().getContext(), slot.getUnitId(), new NativeAd.AdListener() {
            // The wrapper of each loaded ad, single or listed. Show, click and close callbacks
            // look up the wrapper of the ad they are called for.
            private final Map<NativeAd, FeedAdWrapper> wrappers = new HashMap<>();
            // Shared by every ad this request returns, so in a list only the first qualifying
            // click on any of them sends the bidding click.
            private boolean clickReported = false;

            @Override
            public final void onAdLoaded(NativeAd nativeAd) {
                if (nativeAd != null) {
                    AdInfo unionAdInfo = AdInfo.create(slot.getSlotId(), slot.getUnitId(), nativeAd);
                    unionAdInfo.posId = posId;
                    unionAdInfo.appInfo = slot.getAppInfo();
                    unionAdInfo.webInfo = slot.getWebInfo();
                    // Template and express view size come from the slot and are copied onto each
                    // AdInfo before it is wrapped.
                    unionAdInfo.template = slot.getTemplate();
                    unionAdInfo.expressViewWidth = slot.getExpressViewWidth();
                    unionAdInfo.expressViewHeight = slot.getExpressViewHeight();
                    try {
                        // Same price rule as splash: with wf_switch "2", a price of 550 gives ecpm
                        // 550 and cpm "5.50"; otherwise the slot's cpm string is used.
                        if ("2".equals(slot.getWf_switch())) {
                            unionAdInfo.ecpm = (int) nativeAd.getPrice();
                            unionAdInfo.cpm = String.format("%.2f", (float) nativeAd.getPrice() / 100.0f).replace(",", ".");
                        } else {
                            unionAdInfo.cpm = slot.getCpm();
                        }
                    } catch (Exception e) {
                        // A price error is only logged. The ad is still wrapped and delivered,
                        // with cpm and ecpm as far as they were set before the exception.
                        BLogger.d("UAD_FEED_LOG", "feedAd NOAH cpm error:" + e.getMessage());

                    }
                    unionAdInfo.wfSwitch = slot.getWf_switch();
                    unionAdInfo.wfSort = slot.getWf_sort();
                    unionAdInfo.validTime = slot.getValid_time();
                    unionAdInfo.rtyCount = slot.getRty_cn();
                    // The wrapper is kept so later interaction callbacks reach the same listener
                    // and AdInfo.
                    FeedAdWrapper wrapper = new FeedAdWrapper(nativeAd, unionAdInfo, fromCache, slot);
                    wrappers.put(nativeAd, wrapper);
                    // Even a single ad reaches the listener as a one-element list, the same shape
                    // the list callback delivers.
                    List<UnionFeedAd> ads = new ArrayList<>();
                    ads.add(wrapper);
                    AdEventReporter.reportAdLoaded(unionAdInfo);
                    BLogger.d("UAD_FEED_LOG", "请求NOAH信息流模版广告成功 " + wrapper.toString());
                    if (listener != null) {
                        listener.onLoad(ads);
                    }
                } else {
                    // No-fill fallback as in splash, except that 60008 is reported here whether or
                    // not the load came from cache.
                    if (strategy != null && !strategy.isDone()) {
                        strategy.startLoad("noah");
                    } else if (listener != null) {
                        listener.onError(-1, "请求NOAH信息流模版广告无返回数据");
                    }
                    AdEventReporter.reportLoadError(slot.getSlotId(), "noah", 60008, "");
                    BLogger.e("UAD_FEED_LOG", "请求NOAH信息流模版广告无返回数据");
                }
            }

            @Override
            public final void onAdLoaded(List<NativeAd> nativeAdList) {
                // A null or empty list counts as no fill, exactly like a null single ad.
                if (nativeAdList != null && nativeAdList.size() != 0) {
                    List<UnionFeedAd> ads = new ArrayList<>();
                    // Each ad gets its own AdInfo, price and wrapper, and reportAdLoaded runs once
                    // per ad. The listener is called only once, after the loop, with the whole
                    // list.
                    for (int i = 0; i < nativeAdList.size(); i++) {

                        AdInfo unionAdInfo = AdInfo.create(slot.getSlotId(), slot.getUnitId(), nativeAdList.get(i));
                        unionAdInfo.posId = posId;
                        unionAdInfo.appInfo = slot.getAppInfo();
                        unionAdInfo.webInfo = slot.getWebInfo();
                        unionAdInfo.template = slot.getTemplate();
                        unionAdInfo.expressViewWidth = slot.getExpressViewWidth();
                        unionAdInfo.expressViewHeight = slot.getExpressViewHeight();
                        try {
                            if ("2".equals(slot.getWf_switch())) {
                                unionAdInfo.ecpm = (int) nativeAdList.get(i).getPrice();
                                unionAdInfo.cpm = String.format("%.2f", (float) nativeAdList.get(i).getPrice() / 100.0f).replace(",", ".");
                            } else {
                                unionAdInfo.cpm = slot.getCpm();
                            }
                        } catch (Exception e) {
                            BLogger.d("UAD_FEED_LOG", "feedAd tt cpm error:" + e.getMessage());
                        }
                        unionAdInfo.wfSwitch = slot.getWf_switch();
                        unionAdInfo.wfSort = slot.getWf_sort();
                        unionAdInfo.validTime = slot.getValid_time();
                        unionAdInfo.rtyCount = slot.getRty_cn();
                        // Each ad gets its own wrapper, kept for the show and click callbacks.
                        FeedAdWrapper wrapper = new FeedAdWrapper(nativeAdList.get(i), unionAdInfo, fromCache, slot);
                        wrappers.put(nativeAdList.get(i), wrapper);
                        ads.add(wrapper);
                        AdEventReporter.reportAdLoaded(unionAdInfo);
                        BLogger.d("UAD_FEED_LOG", "请求NOAH信息流模版广告成功 " + wrapper.toString());
                    }

                    if (listener != null) {
                        listener.onLoad(ads);
                    }
                } else {
                    if (strategy != null && !strategy.isDone()) {
                        strategy.startLoad("noah");
                    } else if (listener != null) {
                        listener.onError(-1, "请求NOAH信息流模版广告无返回数据");
                    }
                    AdEventReporter.reportLoadError(slot.getSlotId(), "noah", 60008, "");
                    BLogger.e("UAD_FEED_LOG", "请求NOAH信息流模版广告无返回数据");
                }
            }

            @Override
            public final void onAdError(AdError adError) {
                // Here the fallback runs before any report. A null adError gives the listener code
                // 0 and an empty message, and then nothing is reported or logged.
                if (strategy != null && !strategy.isDone()) {
                    strategy.startLoad("noah");
                } else {
                    if (listener != null) {
                        listener.onError(adError != null ? adError.getErrorCode() : 0, adError != null ? adError.getErrorMessage() : "");
                    }
                }
                if (adError != null) {
                    if (!fromCache) {
                        AdEventReporter.reportLoadError(slot, "noah", 60007, adError.getErrorCode() + ":" + adError.getErrorMessage());
                    }
                    BLogger.e("UAD_FEED_LOG", "请求NOAH信息流模版广告失败 " + adError.getErrorCode() + " : " + adError.getErrorMessage());
                }
            }

            @Override
            public final void onAdShown(NativeAd nativeAd) {
                BLogger.d("UAD_FEED_LOG", "广点通模板信息流广告展示");
                // The map lookup ties the callback to the wrapper made in onAdLoaded; an ad that
                // was never put in the map gets no interaction listener call.
                FeedAdWrapper wrapper = wrappers.get(nativeAd);
                if (wrapper != null && wrapper.getInteractionListener() != null) {
                    wrapper.getInteractionListener().onAdShow(null);
                }
                // The non-buffered show is reported only for ads loaded directly, not for ads
                // served from cache.
                if (!fromCache && wrapper != null) {
                    AdEventReporter.reportNonBuffered(wrapper.getAdInfo());
                }
                AdEventReporter.reportShow(wrapper.getAdInfo());
                // Each show asks the cache store to preload the feed waterfall for this slot, so a
                // shown ad starts the next fetch.
                AdCacheStore.getInstance().preloadFeedWf(slot);
            }

            @Override
            public final void onAdClicked(NativeAd nativeAd) {
                BLogger.d("UAD_FEED_LOG", "NOAH模板信息流广告点击");
                // Same click rule as splash: every click on a known ad is reported, while the
                // bidding click and install listener go out only once per request.
                FeedAdWrapper wrapper = wrappers.get(nativeAd);
                if (wrapper != null) {
                    AdEventReporter.reportClick(wrapper.getAdInfo());
                    if (wrapper.getInteractionListener() != null) {
                        wrapper.getInteractionListener().onAdClick(null);
                    }
                    if (wrapper.getAdInfo() != null && wrapper.getAdInfo().clickReport && !clickReported) {
                        AdEventReporter.reportBiddingClick(wrapper.getAdInfo());
                        GdtAdManager.addInstallListener(wrapper.getAdInfo().packageName,wrapper.getAdInfo());
                        clickReported = true;
                    }
                }
            }

            // Ad events and download status changes are ignored; no report or listener call
            // follows them.
            @Override
            public final void onAdEvent(NativeAd nativeAd, int i, Object o) {

            }

            @Override
            public final void onDownloadStatusChanged(NativeAd nativeAd, int i) {

            }

            @Override
            public final void onAdClosed(NativeAd nativeAd) {
                BLogger.d("UAD_FEED_LOG", "NOAH模板信息流广告onADClosed");
                FeedAdWrapper wrapper = wrappers.get(nativeAd);
                if (wrapper != null && wrapper.getDislikeCallback() != null) {
                    // An SDK close is passed to the wrapper's dislike callback as index 1 with
                    // empty text and true. It is skipped when no callback was set.
                    wrapper.getDislikeCallback().onSelected(1, "", true);
                }
            }
        });
    }
    // endregion

    // region Reward
    @SuppressWarnings("ConstantConditions")
    public static void loadRewardVideoAd(final UnionAdSlot slot, final AdRequestConfig config) {

        // A null config returns at once with no report and no callback, since there is no listener
        // or strategy to tell.
        if (config == null) return;

        if (slot != null && initialized) {

            // With buffering on and a cached ad already present for this unit, no request is made.
            // If the strategy's shouldRetry returns false, the next source is loaded.
            if (config.rewardEnabled && AdCacheHelper.hasBuffForUnitId(slot.getUnitId())) {
                if (config.adInfo != null && !config.adInfo.shouldRetry(60007, slot.getUnitId() + "广告位已经存在缓存")) {
                    config.adInfo.startLoad("noah");
                }
                return;
            }

            BLogger.d("UAD_LOG", "noah请求激励视频广告unitId:" + slot.getUnitId() + " wfSwitch:" + slot.getWf_switch());
            // Asks for exactly one ad per request.
            slot.setAdCount(1);
            // The third argument records whether this is a buffering load, which later decides
            // which reports are sent.
            AdEventReporter.reportRequest(slot, "noah", config.rewardEnabled);
            // The holder is the ad the caller gets. It is created before the request so every
            // callback below shares it, and onAdLoaded fills it with the AdInfo and the SDK ad.
            final AdRequestHolder holder = new AdRequestHolder("noah");

            RewardedVideoAd.getAd(AdUnionTool.getAdTool().getContext(), slot.getUnitId(), new RewardedVideoAd.AdListener() {
                // Set on show and read on close to report how long the ad was open. If close comes
                // with no show before it, it is still 0 and the reported duration is the raw clock
                // value.
                private long shownTime = 0;

                @Override
                public final void onAdLoaded(RewardedVideoAd rewardedVideoAd) {
                    if (rewardedVideoAd != null) {
                        AdInfo unionAdInfo = AdInfo.create(slot.getSlotId(), slot.getUnitId(), rewardedVideoAd);
                        unionAdInfo.posId = config.posId;
                        unionAdInfo.appInfo = slot.getAppInfo();
                        unionAdInfo.webInfo = slot.getWebInfo();
                        unionAdInfo.wfSwitch = slot.getWf_switch();
                        unionAdInfo.wfSort = slot.getWf_sort();
                        unionAdInfo.validTime = slot.getValid_time();
                        unionAdInfo.fetchCost = System.currentTimeMillis() - slot.getStartFetchTime();
                        unionAdInfo.reqCount = slot.getReq_count();
                        unionAdInfo.rtyCount = slot.getRty_cn();
                        unionAdInfo.isForce = slot.isIs_force();
                        unionAdInfo.source = "noah";
                        try {
                            // Same price rule as the other formats: with wf_switch "2", a price of
                            // 880 gives ecpm 880 and cpm "8.80"; otherwise the slot's cpm string
                            // is used.
                            if ("2".equals(slot.getWf_switch())) {
                                BLogger.d("UAD_LOG", "noah cpm:" + rewardedVideoAd.getPrice());
                                unionAdInfo.ecpm = (int) rewardedVideoAd.getPrice();
                                unionAdInfo.cpm = String.format("%.2f", (float) rewardedVideoAd.getPrice() / 100).replace(",", ".");
                            } else {
                                unionAdInfo.cpm = slot.getCpm();
                            }
                        } catch (Exception ignored) {

                        }
                        holder.setAdInfo(unionAdInfo);
                        // The SDK ad is kept on the holder so isSameRequestId and the bidding
                        // notices can reach it.
                        holder.noahRewardAd = rewardedVideoAd;
                        // Compares the new ad's session id with request ids already cached for
                        // this slot. A match only matters when buffering is on.
                        boolean isSame = isSameRequestId(slot.getSlotId(), holder.noahRewardAd);
                        BLogger.d("UAD_LOG", "noah isSameRequestId:" + isSame + " isBuff:" + config.rewardEnabled);
                        // A duplicate is dropped. It is reported as a duplicate rather than as
                        // loaded, and neither onResponse nor onLoad is called; shouldRetry decides
                        // whether the strategy gets the next source.
                        if (config.rewardEnabled && isSame) {
                            BLogger.d("UAD_LOG", "noah请求激励视频广告成功、存在相同的物料，不做缓存");
                            AdEventReporter.reportDuplicate(unionAdInfo);
                            if (config.adInfo != null && !config.adInfo.shouldRetry(60007, "noah请求激励视频广告成功、存在相同的物料，不做缓存")) {
                                config.adInfo.startLoad("noah");
                            }
                            return;
                        }
                        AdEventReporter.reportAdLoaded(unionAdInfo);
                        unionAdInfo.fetchCost = 0;
                        // The non-buffered report goes out only for direct loads.
                        if (!config.rewardEnabled) {
                            AdEventReporter.reportNonBuffered(unionAdInfo);
                        }
                        BLogger.d("UAD_LOG", "noah请求激励视频广告成功");
                        // Buffering loads with a strategy hand the holder to it through
                        // onResponse. Every other case, including buffering without adInfo, goes
                        // to rewardListener.onLoad.
                        if (config.adInfo != null && config.rewardEnabled) {
                            config.adInfo.onResponse(holder);
                        } else {
                            if (config.rewardListener != null) {
                                config.rewardListener.onLoad(holder);
                            }
                        }
                    } else {
                        // No fill uses isDone to choose the fallback, not shouldRetry as the error
                        // path does. The listener gets -1 only when there is no strategy or it is
                        // done.
                        if (config.adInfo != null && !config.adInfo.isDone()) {
                            config.adInfo.startLoad("noah");
                        } else {
                            if (config.rewardListener != null) {
                                config.rewardListener.onError(-1, "请求noah激励视频广告无返回数据");
                            }
                        }
                        // The no-fill 60008 report is sent only for direct loads; buffering loads
                        // just log.
                        if (!config.rewardEnabled) {
                            AdEventReporter.reportLoadError(slot.getSlotId(), "noah", 60008, "");
                        }
                        BLogger.e("UAD_LOG", "noah请求激励视频广告无返回数据");
                    }
                }

                @Override
                public final void onAdError(AdError adError) {
                    BLogger.d("UAD_LOG", "noah onAdError:" + adError.toString());
                    // Errors while buffering are only logged. The strategy's shouldRetry decides
                    // first; a false return moves on to the next source.
                    if (!config.rewardEnabled) {
                        AdEventReporter.reportLoadError(slot, "noah", 60007, adError.toString());
                    }
                    BLogger.e("UAD_LOG", slot.getUnitId() + "noah请求激励视频广告失败：" + adError.toString());
                    // The rewardListener gets the error only when config.adInfo is null. With a
                    // strategy present it is never told directly, even when shouldRetry returns
                    // true.
                    if (config.adInfo != null) {
                        if (!config.adInfo.shouldRetry(adError.getErrorCode(), adError.getErrorMessage())) {
                            config.adInfo.startLoad("noah");
                        }
                    } else {
                        if (config.rewardListener != null) {
                            config.rewardListener.onError(adError.getErrorCode(), adError.getErrorMessage());
                        }
                    }
                }

                @Override
                public final void onAdShown(RewardedVideoAd rewardedVideoAd) {
                    BLogger.d("UAD_LOG", "noah onAdShown cpm:" + rewardedVideoAd.getPrice());
                    // Recorded here for the close-duration report in onAdClosed.
                    shownTime = System.currentTimeMillis();
                    AdEventReporter.reportShow(holder.getAdInfo());
                    if (holder.getAdInteractionListener() != null) {
                        holder.getAdInteractionListener().onAdShow();
                    }
                }

                @Override
                public final void onAdClicked(RewardedVideoAd rewardedVideoAd) {
                    BLogger.d("UAD_LOG", "noah onAdClicked cpm:" + rewardedVideoAd.getPrice());
                    if (holder.getAdInteractionListener() != null) {
                        holder.getAdInteractionListener().onAdVideoBarClick();
                    }
                    AdEventReporter.reportClick(holder.getAdInfo());
                }

                @Override
                public final void onRewarded(RewardedVideoAd rewardedVideoAd) {
                    BLogger.d("UAD_LOG", "noah onRewarded cpm:" + rewardedVideoAd.getPrice());
                    if (holder.getAdInteractionListener() != null) {
                        // The second argument is 2 when AdCacheStore.isRewardAgain is set,
                        // otherwise 1.
                        holder.getAdInteractionListener().onRewardVerify(true, AdCacheStore.isRewardAgain ? 2 : 1, 0, "");
                    }
                    // The reward is reported whether or not an interaction listener is set.
                    AdEventReporter.reportReward(holder.getAdInfo());
                }

                @Override
                public final void onVideoStart(RewardedVideoAd rewardedVideoAd) {
                    BLogger.d("UAD_LOG", "noah onVideoStart cpm:" + rewardedVideoAd.getPrice());
                }

                @Override
                public final void onVideoEnd(RewardedVideoAd rewardedVideoAd) {
                    BLogger.d("UAD_LOG", "noah onVideoEnd cpm:" + rewardedVideoAd.getPrice());
                    if (holder.getAdInteractionListener() != null) {
                        // The complete callback and its report both fire on the SDK's video end,
                        // not on close.
                        holder.getAdInteractionListener().onVideoComplete();
                    }
                    AdEventReporter.reportVideoComplete(holder.getAdInfo());
                }

                @Override
                public final void onAdClosed(RewardedVideoAd rewardedVideoAd) {
                    // All close handling sits in one try, so an exception from the dialog or a
                    // report stops the remaining steps but never reaches the SDK.
                    try {
                        BLogger.d("UAD_LOG", "noah onAdClosed cpm:" + rewardedVideoAd.getPrice());
                        // Runs before the close reports, so an exception here also skips them and
                        // the preload.
                        FeedDialogUtils.showAgainDialog(holder.getAdInteractionListener(), holder.getAdInfo());
                        AdEventReporter.reportClose(holder.getAdInfo());
                        AdEventReporter.reportCloseDuration(holder.getAdInfo(), System.currentTimeMillis() - shownTime);
                        // Starts a preload from this ad's info once the close is handled.
                        AdPreloader.preload(holder.getAdInfo());
                    } catch (Exception e) {
                        BLogger.e("UAD_LOG", "noah onAdClosed Exception:" + e.getMessage());
                    }

                }
            });
        } else {
            // Unlike splash, no fallback is tried. The listener gets 60006 for both a null slot
            // and a missing init, while the report below separates them as 60001 or 60006.
            if (config.rewardListener != null) {
                config.rewardListener.onError(60006, "noah请求激励视频广告错误");
            }
            if (!config.rewardEnabled) {
                AdEventReporter.reportLoadError(slot == null ? 0 : slot.getSlotId(), "noah", initialized ? 60001 : 60006, "");
            }
            BLogger.e("UAD_LOG", "noah请求激励视频广告错误:60006", true);
        }
    }


    /**
     * return true: the same one in cache
     * <p>
     * false: not in cache
     */
    static boolean isSameRequestId(long slotId, final RewardedVideoAd ad) {
        // Checks three caches in order, reward video, full screen and bidding feed, all under the
        // same slotId. The first entry whose AdInfo.requestId equals the session id makes the
        // result true.
        try {
            // If the session id is null, the first comparison throws and the catch makes the
            // result false, so the ad is treated as not cached.
            String id = ad.getSessionId();
            BLogger.d("UAD_LOG", "noah RequestId:" + id);
            // Each guard chain lets a null map, a missing key, a null list or an empty list skip
            // that cache without an exception.
            if (AdCacheStore.rewardVideoCache != null && AdCacheStore.rewardVideoCache.size() > 0 && AdCacheStore.rewardVideoCache.containsKey(slotId) && AdCacheStore.rewardVideoCache.get(slotId) != null && AdCacheStore.rewardVideoCache.get(slotId).size() > 0) {
                for (int i = 0; i < AdCacheStore.rewardVideoCache.get(slotId).size(); i++) {
                    if (id.equals(AdCacheStore.rewardVideoCache.get(slotId).get(i).getAdInfo().requestId)) {
                        return true;
                    }
                }
            }
            if (AdCacheStore.fullScreenCache != null && AdCacheStore.fullScreenCache.size() > 0 && AdCacheStore.fullScreenCache.containsKey(slotId) && AdCacheStore.fullScreenCache.get(slotId) != null && AdCacheStore.fullScreenCache.get(slotId).size() > 0) {
                for (int i = 0; i < AdCacheStore.fullScreenCache.get(slotId).size(); i++) {
                    if (id.equals(AdCacheStore.fullScreenCache.get(slotId).get(i).getAdInfo().requestId)) {
                        return true;
                    }
                }
            }
            if (AdCacheStore.biddingFeedCache != null && AdCacheStore.biddingFeedCache.size() > 0 && AdCacheStore.biddingFeedCache.containsKey(slotId) && AdCacheStore.biddingFeedCache.get(slotId) != null && AdCacheStore.biddingFeedCache.get(slotId).size() > 0) {
                for (int i = 0; i < AdCacheStore.biddingFeedCache.get(slotId).size(); i++) {
                    if (id.equals(AdCacheStore.biddingFeedCache.get(slotId).get(i).getAdInfo().requestId)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            BLogger.e("UAD_LOG", "noah RequestId Exception:" + e.getMessage());
        }

        // Reached when no cache holds the id, or when any lookup threw.
        return false;

    }
    // endregion

    // region Bidding
    public static void sendLossNotification2(long slotId, Object winObj, Object loseObj) {
        // The branch is picked by the runtime type of either argument, checked as reward, then
        // splash, then feed. Inside the chosen branch both objects are cast to that type, so a
        // cast failure lands in the catch below.
        try {
            // loseObj is the noah ad that lost and gets the notification. winObj is the winner
            // whose price and source are passed on.
            if (winObj instanceof UnionRewardVideoAd || loseObj instanceof UnionRewardVideoAd) {
                BLogger.d("UAD_BIDDING_LOG", "noah 竞败");
                // With a winner that has an AdInfo, the winner's price is sent. With no winner but
                // a loser, the slot's average cpm is sent. In any other case nothing is sent.
                if (winObj != null && ((UnionRewardVideoAd) winObj).getAdInfo() != null) {
                    String adn = "";
                    // The lowest cpm is only used when the winner's cpm string is exactly "1".
                    int lowestCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd) winObj).getAdInfo().slotId);
                    double strPrice = 0.00;
                    // The losing bid price is winObj's cpm string times 100, truncated to int:
                    // "5.2" gives 520. A cpm of exactly "1" is swapped for the slot's lowest cpm
                    // first, so a lowest cpm of 6 gives 600.
                    strPrice = (Double.parseDouble(("1".equals(((UnionRewardVideoAd) winObj).getAdInfo().cpm) ? String.valueOf(lowestCpm) : ((UnionRewardVideoAd) winObj).getAdInfo().cpm)) * 100f);
                    int reportPrice = (int) strPrice;
                    BLogger.d("UAD_BIDDING_LOG", "noah sendLossNotification lowestCpm:" + lowestCpm + " reportPrice:" + reportPrice + " strPrice：" + strPrice, true);
                    // The helper looks at both ads and may name a bidding source with its own
                    // report cpm, which then replaces the price computed above.
                    BiddingReportData reportData = BiddingDataHelper.buildLossData("noah", (UnionRewardVideoAd) winObj, (UnionRewardVideoAd) loseObj);
                    if (!TextUtils.isEmpty(reportData.getSource())) {
                        // When the helper names a source, its report cpm overrides the price (7.5
                        // gives 750). The loser's reportCpm is then reportPrice / 100, so 750
                        // is stored as "7.5".
                        reportPrice = (int) (reportData.getReportCpm() * 100);
                        ((UnionRewardVideoAd) loseObj).getAdInfo().reportCpm = "" + reportPrice / 100.0;
                        ((UnionRewardVideoAd) loseObj).getAdInfo().biddingSource = reportData.getSource();
                    }


                    BLogger.d("UAD_BIDDING_LOG", "noah sendLossNotification reportPrice:" + reportPrice);
                    // Winner sources map to adn names: "gdt" to "ylh", "tt" to "tt", "ks" to
                    // "kuai". Any other source leaves adn empty.
                    if ("gdt".equals(((UnionRewardVideoAd) winObj).getAdInfo().source)) {
                        adn = "ylh";
                    } else if ("tt".equals(((UnionRewardVideoAd) winObj).getAdInfo().source)) {
                        adn = "tt";
                    } else if ("ks".equals(((UnionRewardVideoAd) winObj).getAdInfo().source)) {
                        adn = "kuai";
                    }
                    // Result "1" is used for losses, while sendWinNotification2 uses "0". The SDK
                    // gets the loser's own ecpm and the winner's price.
                    BiddingInfo bidding = BiddingInfo.newBuilder()
                            .setAdnName(adn)
                            .setPrice(reportPrice)
                            .setBidType("RTB")
                            .setResult("1")
                            .build();
                    BiddingInfoList infoList = BiddingInfoList.newBuilder()
                            .add(bidding)
                            .build();
                    ((AdRequestHolder) loseObj)
                            .noahRewardAd
                            .sendNotification(false, ((UnionRewardVideoAd) loseObj).getAdInfo().ecpm, 1, infoList);

                    // Reported as a loss for this slot, with the winner's AdInfo and the losing
                    // ad.
                    AdEventReporter.reportBiddingResult("noah", slotId, ((UnionRewardVideoAd) winObj).getAdInfo(), (UnionRewardVideoAd) loseObj, "third_bidding_loss");
                } else if (winObj == null && loseObj != null) {
                    // The average cpm times 100, cast to int, so 3.8 is reported as 380.
                    int avgPrice = (int) (AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100);
                    BLogger.d("UAD_BIDDING_LOG", "noah sendLossNotification:" + avgPrice);
                    // Without a winner, the competitor is named "other" and priced at the slot's
                    // average cpm.
                    BiddingInfo bidding = BiddingInfo.newBuilder()
                            .setAdnName("other")
                            .setPrice(avgPrice)
                            .setBidType("RTB")
                            .setResult("1")
                            .build();
                    BiddingInfoList infoList = BiddingInfoList.newBuilder()
                            .add(bidding)
                            .build();
                    ((AdRequestHolder) loseObj)
                            .noahRewardAd
                            .sendNotification(false, ((UnionRewardVideoAd) loseObj).getAdInfo().ecpm, 1, infoList);
                    AdEventReporter.reportBiddingResult("noah", slotId, null, loseObj, "third_bidding_loss");
                }


            } else if (winObj instanceof UnionSplashAd || loseObj instanceof UnionSplashAd) {
                BLogger.d("UAD_BIDDING_LOG", "noahSplash loss");
                // Splash losses send the winner's ecpm unchanged, with no times-100 step and no
                // lowest-cpm swap. With no winner, nothing is sent for splash.
                if (winObj != null && ((UnionSplashAd) winObj).getAdInfo() != null) {
                    String adn = "";
                    if ("gdt".equals(((UnionSplashAd) winObj).getAdInfo().source)) {
                        adn = "ylh";
                    } else if ("tt".equals(((UnionSplashAd) winObj).getAdInfo().source)) {
                        adn = "tt";
                    } else if ("ks".equals(((UnionSplashAd) winObj).getAdInfo().source)) {
                        adn = "kuai";
                    }
                    BiddingInfo bidding = BiddingInfo.newBuilder()
                            .setAdnName(adn)
                            .setPrice(((UnionSplashAd) winObj).getAdInfo().ecpm)
                            .setBidType("RTB")
                            .setResult("1")
                            .build();
                    BiddingInfoList infoList = BiddingInfoList.newBuilder()
                            .add(bidding)
                            .build();
                    ((UnionSplashAd) loseObj)
                            .getNoahSplashAd()
                            .sendNotification(false, ((UnionSplashAd) loseObj).getAdInfo().ecpm, 1, infoList);
                    AdEventReporter.reportBiddingResult("noah", slotId, ((UnionSplashAd) winObj).getAdInfo(), loseObj, "third_bidding_loss");
                }
            } else if (winObj instanceof UnionFeedAd || loseObj instanceof UnionFeedAd) {
                // Feed losses go through the feed ad's own sendLossNotification with a price and
                // 1, not through a BiddingInfoList.
                if (winObj != null && ((UnionFeedAd) winObj).getAdInfo() != null) {
                    BLogger.d("UAD_FEED_LOG", "noah feed sendLossNotification ecpm=" + Double.parseDouble(((UnionFeedAd) winObj).getAdInfo().cpm) * 100f);
                    int lowestCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionFeedAd) winObj).getAdInfo().slotId);
                    // Same cpm-to-price rule as rewarded ads: "4.5" gives 450, and a cpm of "1"
                    // becomes the slot's lowest cpm times 100, so 6 gives 600.
                    int price = (int) (Double.parseDouble(("1".equals(((UnionFeedAd) winObj).getAdInfo().cpm) ? String.valueOf(lowestCpm) : ((UnionFeedAd) winObj).getAdInfo().cpm)) * 100f);
                    ((UnionFeedAd) loseObj).getNoahFeedAd().sendLossNotification(price, 1);
                    AdEventReporter.reportBiddingResult("noah", slotId, ((UnionFeedAd) winObj).getAdInfo(), loseObj, "third_bidding_loss");
                } else if (winObj == null && loseObj != null) {

                    // With no winner, the slot's average cpm times 100 is sent, so 2.5 gives 250.
                    double avgCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                    BLogger.d("UAD_FEED_LOG", "gdt feed sendLossNotification avgCpm=" + avgCpm, true);
                    ((UnionFeedAd) loseObj).getNoahFeedAd().sendLossNotification((int) (avgCpm * 100), 1);
                    AdEventReporter.reportBiddingResult("noah", slotId, null, loseObj, "third_bidding_loss");
                }
            }
        } catch (Exception e) {
            // Any failure, such as a cast or a number parse, ends the notice and is reported as a
            // bidding error for this slot.
            BLogger.e("UAD_BIDDING_LOG", "noah sendLossNotification Exception:" + e.getMessage());
            AdEventReporter.reportBiddingError("noah", slotId, "third_bidding_loss", e.getLocalizedMessage());
        }
    }

    public static void sendWinNotification2(long slotId, Object ownAd, Object competitorAd) {
        try {
            // Only ownAd's type picks the branch; competitorAd may be null or of another type.
            if (ownAd instanceof UnionRewardVideoAd) {
                if (ownAd != null && ((UnionRewardVideoAd) ownAd).getAdInfo() != null) {
                    String adn = "";
                    double price = 0f;
                    BLogger.d("UAD_BIDDING_LOG", "noah sendWinNotification eCpm:" + ((UnionRewardVideoAd) ownAd).getAdInfo().ecpm, true);
                    // A rewarded competitor sets the price from its cpm, with the same "1" swap,
                    // and picks adn from its source. Without one, the slot's average cpm times 100
                    // is used and adn stays empty.
                    if (competitorAd != null && competitorAd instanceof UnionRewardVideoAd && ((UnionRewardVideoAd) competitorAd).getAdInfo() != null) {
                        int lowestCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd) competitorAd).getAdInfo().slotId);
                        price = (Double.parseDouble(("1".equals(((UnionRewardVideoAd) competitorAd).getAdInfo().cpm) ? String.valueOf(lowestCpm) : ((UnionRewardVideoAd) competitorAd).getAdInfo().cpm)) * 100f);
                        BiddingReportData reportData = BiddingDataHelper.buildWinData("noah", (UnionRewardVideoAd) ownAd, (UnionRewardVideoAd) competitorAd);
                        if ("gdt".equals(((UnionRewardVideoAd) competitorAd).getAdInfo().source)) {
                            adn = "ylh";
                        } else if ("tt".equals(((UnionRewardVideoAd) competitorAd).getAdInfo().source)) {
                            adn = "tt";
                        } else if ("ks".equals(((UnionRewardVideoAd) competitorAd).getAdInfo().source)) {
                            adn = "kuai";
                        }
                        // When the helper names a source, its report cpm times 100 replaces the
                        // price. The competitor's reportCpm becomes price / 100 as a string, so a
                        // report cpm of 7.5 gives "7.5".
                        if (!TextUtils.isEmpty(reportData.getSource())) {
                            price = (reportData.getReportCpm()) * 100f;
                            ((UnionRewardVideoAd) competitorAd).getAdInfo().reportCpm = price / 100f + "";
                            ((UnionRewardVideoAd) competitorAd).getAdInfo().biddingSource = reportData.getSource();
                        }

                    } else {
                        price = ((AdTool.getAdTool()).getAdxManager().getAvgCpm(slotId)) * 100f;
                    }

                    // The double price is truncated here, so 452.9 is sent as 452.
                    BiddingInfo bidding = BiddingInfo.newBuilder()
                            .setAdnName(adn)
                            .setPrice((int) price)
                            .setBidType("RTB")
                            .setResult("0")
                            .build();
                    BiddingInfoList infoList = BiddingInfoList.newBuilder()
                            .add(bidding)
                            .build();
                    ((AdRequestHolder) ownAd)
                            .noahRewardAd
                            .sendNotification(true, ((UnionRewardVideoAd) ownAd).getAdInfo().ecpm, 0, infoList);
                    // Reported as a win for this slot, with this ad's AdInfo and the competitor,
                    // which may be null.
                    AdEventReporter.reportBiddingResult("noah", slotId, ((UnionRewardVideoAd) ownAd).getAdInfo(), competitorAd, "third_bidding_win");
                }
            } else if (ownAd instanceof UnionSplashAd) {
                if (ownAd != null && ((UnionSplashAd) ownAd).getAdInfo() != null) {
                    String adn = "";
                    // Stays 0 when there is no splash competitor, so the win notice then carries
                    // price 0 and an empty adn.
                    int eCpm = 0;
                    BLogger.d("UAD_BIDDING_LOG", "noahSplash sendWinNotification eCpm:" + ((UnionSplashAd) ownAd).getAdInfo().ecpm, true);
                    if (competitorAd != null && competitorAd instanceof UnionSplashAd && ((UnionSplashAd) competitorAd).getAdInfo() != null) {
                        if ("gdt".equals(((UnionSplashAd) competitorAd).getAdInfo().source)) {
                            adn = "ylh";
                        } else if ("tt".equals(((UnionSplashAd) competitorAd).getAdInfo().source)) {
                            adn = "tt";
                        } else if ("ks".equals(((UnionSplashAd) competitorAd).getAdInfo().source)) {
                            adn = "kuai";
                        }
                        // The competitor's ecpm is sent as it is, with no cpm conversion.
                        eCpm = ((UnionSplashAd) competitorAd).getAdInfo().ecpm;
                    }

                    BiddingInfo bidding = BiddingInfo.newBuilder()
                            .setAdnName(adn)
                            .setPrice(eCpm)
                            .setBidType("RTB")
                            .setResult("0")
                            .build();
                    BiddingInfoList infoList = BiddingInfoList.newBuilder()
                            .add(bidding)
                            .build();
                    ((UnionSplashAd) ownAd)
                            .getNoahSplashAd()
                            .sendNotification(true, ((UnionSplashAd) ownAd).getAdInfo().ecpm, 0, infoList);
                    AdEventReporter.reportBiddingResult("noah", slotId, ((UnionSplashAd) ownAd).getAdInfo(), competitorAd, "third_bidding_win");
                }
            } else if (ownAd instanceof UnionFeedAd) {
                // Starts at the slot's average cpm times 100. A competitor with an AdInfo replaces
                // it with that competitor's ecpm.
                int price = (int) ((AdTool.getAdTool().getAdxManager().getAvgCpm(slotId)) * 100f);
                if (competitorAd != null && ((UnionFeedAd) competitorAd).getAdInfo() != null) {
                    BLogger.d("UAD_FEED_LOG", "noah feed sendWinNotification ecpm=" + ((UnionFeedAd) competitorAd).getAdInfo().ecpm, true);
                    price = ((UnionFeedAd) competitorAd).getAdInfo().ecpm;
                }
                ((UnionFeedAd) ownAd).getNoahFeedAd().sendWinNotification(price);
                AdEventReporter.reportBiddingResult("noah", slotId, ((UnionFeedAd) ownAd).getAdInfo(), competitorAd, "third_bidding_win");
            }
        } catch (Exception e) {
            // A failure is logged and reported as a bidding error under "third_bidding_win".
            BLogger.e("UAD_BIDDING_LOG", "noah sendWinNotification Exception:" + e.getMessage());
            AdEventReporter.reportBiddingError("noah", slotId, "third_bidding_win", e.getLocalizedMessage());
        }
    }
    // endregion
}
