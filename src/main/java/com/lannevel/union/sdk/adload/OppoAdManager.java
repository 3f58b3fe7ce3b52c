/*
 * Runs rewarded video ads through the MobAdManager SDK. initSdk starts the SDK, and
 * loadRewardVideo creates an AdRequestHolder whose RewardVideoAd listener turns SDK callbacks into
 * an AdInfo, AdEventReporter events and calls on the config's adInfo or rewardListener. After
 * bidding, sendWinNotification or sendLossNotification tells a loaded holder's RewardVideoAd its
 * rank and a price in hundredths of cpm. The static initDone flag gates exit and loading, so an
 * init callback must have fired before loads succeed. A static play-start time and a lazily
 * created install map are shared by every loaded ad.
 */
package com.lannevel.union.sdk.adload;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.heytap.msp.mobad.api.InitParams;
import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.ad.RewardVideoAd;
import com.heytap.msp.mobad.api.listener.IInitListener;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.BiddingReportData;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.bidding.AdCacheHelper;
import com.lannevel.union.sdk.bidding.AdCacheStore;
import com.lannevel.union.sdk.bidding.AdPreloader;
import com.lannevel.union.sdk.bidding.BiddingDataHelper;
import com.lannevel.union.sdk.banner.AdInfo;
import com.lannevel.union.sdk.banner.AdRequestConfig;
import com.lannevel.union.sdk.banner.AdRequestHolder;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.ui.FeedDialogUtils;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

import java.util.WeakHashMap;

/**
 * All state is static, so one process shares a single init flag, play-start timestamp and install
 * map across every load.
 */
public final class OppoAdManager {
    /**
     * Set by both init callbacks, success and failure alike, so after a failed init loads still
     * pass the initDone check.
     */
    private static boolean initDone = false;

    // 点击后等待安装的广告，按包名索引
    private static WeakHashMap<String, AdInfo> installListeners;

    public static void exit() {
        try {
            if (!initDone) {
                return;
            }
            // Nothing is called when no non-ad activity is current, and any exception from exit is
            // swallowed.
            if (UnionActivityUtils.getInstance().getCurrentNotAdActivity() != null) {
                MobAdManager.getInstance().exit(UnionActivityUtils.getInstance().getCurrentNotAdActivity());
            }
        } catch (Exception e) {

        }
    }

    /**
     * Acts only when winObj is a UnionRewardVideoAd carrying an AdInfo. The second price comes
     * from the loser, or from the slot's average cpm when there is none, and is sent as cpm * 100
     * truncated to int: a loser cpm of "12.34" gives reportPrice 1234.0 and notifyRankWin(1234).
     */
    public static void sendWinNotification(long slotID, Object winObj, Object loseObj) {
        try {
            if (winObj instanceof UnionRewardVideoAd && winObj != null) {
                if (((UnionRewardVideoAd) winObj).getAdInfo() != null) {
                    BLogger.d("UAD_BIDDING_LOG", "oppo sendWinNotification ecpm=" + ((UnionRewardVideoAd) winObj).getAdInfo().ecpm, true);
                    double reportPrice = 0;
                    if (loseObj != null && loseObj instanceof UnionRewardVideoAd) {
                        // A loser cpm of "1" is replaced by its slot's lowest cpm, so lowest 5
                        // gives price 5 and reportPrice 500. Any other non-numeric cpm makes
                        // parseDouble throw NumberFormatException, which the catch reports as a
                        // bidding error.
                        int lowPrice = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd) loseObj).getAdInfo().slotId);
                        double price = lowPrice;
                        if ("1".equals(((UnionRewardVideoAd) loseObj).getAdInfo().cpm)) {
                            price = lowPrice;
                        } else {
                            price = Double.parseDouble(((UnionRewardVideoAd) loseObj).getAdInfo().cpm);
                        }
                        reportPrice = price * 100;
                        BiddingReportData data = BiddingDataHelper.buildWinData("op", (UnionRewardVideoAd) winObj, ((UnionRewardVideoAd) loseObj));
                        // When the helper returns a source, its report cpm overrides the
                        // loser-based price and is written back to the loser in cpm units:
                        // getReportCpm 8.5 gives reportPrice 850.0 and reportCpm "8.5".
                        if (!TextUtils.isEmpty(data.getSource())) {
                            reportPrice = data.getReportCpm() * 100;
                            ((UnionRewardVideoAd) loseObj).getAdInfo().reportCpm = (reportPrice / 100.f) + "";
                            ((UnionRewardVideoAd) loseObj).getAdInfo().biddingSource = data.getSource();
                        }
                    } else {
                        // Without a UnionRewardVideoAd loser, the slot's average cpm is the second
                        // price, e.g. 3.2 gives 320.
                        double cpm = AdTool.getAdTool().getAdxManager().getAvgCpm(slotID);
                        reportPrice = cpm * 100;
                    }
                    BLogger.d("UAD_BIDDING_LOG", "oppo 竞价成功，第二高 reportPrice=" + reportPrice, true);
                    // Next, winObj is cast to AdRequestHolder to reach its RewardVideoAd; a winner
                    // of another class throws ClassCastException, which becomes a bidding error
                    // report.
                    BLogger.d("UAD_BIDDING_LOG", "oppo sendWinNotification setPrice=" + ((UnionRewardVideoAd) winObj).getAdInfo().ecpm, true);
                    ((AdRequestHolder) winObj).opRewardVideoAd.notifyRankWin((int) reportPrice);
                    AdEventReporter.reportBiddingResult("op", slotID, ((UnionRewardVideoAd) winObj).getAdInfo(), loseObj, "third_bidding_win");
                }
            }
        } catch (Exception e) {
            AdEventReporter.reportBiddingError("op", slotID, "third_bidding_win", e.getLocalizedMessage());
        }
    }

    /**
     * initDone is set only inside the listener callbacks, so a second call made before either
     * fires starts init again. When the adx manager reports forbidden permissions, advance model 2
     * is requested.
     */
    public static void initSdk(Context context, String appId, boolean isDebug) {
        if (TextUtils.isEmpty(appId) || initDone) {
            return;
        }
        try {
            boolean isForbid = AdTool.getAdTool().getAdxManager().isForbidPerm();
            InitParams.Builder builder = new InitParams.Builder()
                    .setDebug(isDebug);

            if (isForbid) {
                builder.setAdvanceModel(2);
            }
            InitParams params = builder.build();

            // Both callbacks mark init done; only the reported status, 1 or 0, and the message
            // differ.
            MobAdManager.getInstance().init(context, appId, params, new IInitListener() {
                @Override
                public void onSuccess() {
                    initDone = true;
                    AdEventReporter.reportSdkInit("op", 1, "");
                    BLogger.d("UAD_LOG", "Oppo SDK初始化成功", true);
                }

                @Override
                public void onFailed(String s) {
                    initDone = true;
                    AdEventReporter.reportSdkInit("op", 0, s);
                    BLogger.d("UAD_LOG", "Oppo SDK初始化失败：" + s, true);
                }
            });
        } catch (Exception e) {
            // Exceptions from building params or calling init are only logged: no init report is
            // sent and initDone stays false.
            BLogger.e("UAD_LOG", "Oppo SDK初始化失败", true);
            e.printStackTrace();
        }
    }

    /**
     * A null ad is ignored.
     */
    public static void showRewardVideo(RewardVideoAd rewardVideoAd) {
        if (rewardVideoAd != null) {
            rewardVideoAd.showAd();
        }
    }

    /**
     * Without a config nothing is reported and no listener is called. Results go to config.adInfo
     * or config.rewardListener, depending on the branch and on rewardEnabled.
     */
    public static void loadRewardVideo(UnionAdSlot slot, AdRequestConfig config) {
        if (config == null) {
            return;
        }
        // A null slot or an init that has not called back fails at once: an unfinished adInfo gets
        // onLoadFailed, otherwise rewardListener gets 60006. A load error is reported only when
        // rewardEnabled is false, with 60001 if init was done (so the slot was null), 60006
        // otherwise, and slot id 0 for a null slot.
        if (slot == null || !initDone) {
            if (config.adInfo != null && !config.adInfo.isDone()) {
                config.adInfo.onLoadFailed("op");
            } else {
                if (config.rewardListener != null) {
                    config.rewardListener.onError(60006, "请求Oppo激励视频广告错误");
                }
            }

            if (!config.rewardEnabled) {
                AdEventReporter.reportLoadError((slot == null ? 0 : slot.getSlotId()), "op", initDone ? 60001 : 60006, "");
            }
            BLogger.e("UAD_LOG", "请求Oppo激励视频广告错误60006", true);
            return;
        }
        slot.setAdCount(1);
        BLogger.d("UAD_LOG", "请求Oppo激励视频广告 unitId=" + slot.getUnitId(), !config.rewardEnabled);
        // With rewardEnabled and an ad already buffered for this unit id, no request is made;
        // adInfo is released and neither listener is called.
        if (config.rewardEnabled && AdCacheHelper.hasBuffForUnitId(slot.getUnitId())) {
            if (config.adInfo != null) {
                config.adInfo.release();
            }
            return;
        }
        AdEventReporter.reportRequest(slot, "op", config.rewardEnabled);
        // Every callback below captures this holder. Its AdInfo is set only in onAdSuccess, so
        // callbacks that run before success see a null AdInfo.
        AdRequestHolder holder = new AdRequestHolder("op");

        IRewardVideoAdListener adListener = new IRewardVideoAdListener() {
            // Per listener, so the effective-click report and install registration happen at most
            // once per loaded ad, while every click still gets a plain click report.
            private boolean clickReported = false;

            @Override
            public void onAdClick(long id) {
                // 广告点击回调
                if (holder.getAdInteractionListener() != null) {
                    holder.getAdInteractionListener().onAdVideoBarClick();
                }
                AdEventReporter.reportClick(holder.getAdInfo());
                if (holder.getAdInfo() != null && holder.getAdInfo().clickReport && !clickReported) {
                    AdEventReporter.reportClickEffective(holder.getAdInfo());
                    addInstallListener(holder.getAdInfo().packageName, holder.getAdInfo());
                    clickReported = true;
                }
            }

            @Override
            public void onAdFailed(String s) {
                BLogger.e("UAD_LOG", "请求Oppo激励视频广告失败 " + s, !config.rewardEnabled);
                if (!config.rewardEnabled) {
                    AdEventReporter.reportLoadError(slot, "op", 60007, s);
                }
                if (config.adInfo != null) {
                    // adInfo may retry; only when shouldRetry refuses does it get onLoadFailed.
                    // The listener path instead gets 60007 with the SDK message.
                    if (!config.adInfo.shouldRetry(60007, s)) {
                        config.adInfo.onLoadFailed("op");
                    }
                } else if (config.rewardListener != null) {
                    config.rewardListener.onError(60007, s);
                }
            }

            // Empty: failures delivered through this overload produce no report and no listener
            // call.
            @Override
            public void onAdFailed(int i, String s) {

            }

            @Override
            public void onAdSuccess() {
                // holder.opRewardVideoAd is assigned before loadAd, so it is set by the time this
                // runs.
                AdInfo info = AdInfo.create(slot.getSlotId(), slot.getUnitId(), holder.opRewardVideoAd);
                info.source = "op";
                info.posId = config.posId;
                info.appInfo = slot.getAppInfo();
                info.webInfo = slot.getWebInfo();
                try {
                    // With wf_switch "2" the SDK price is used: getECPM 1234 gives ecpm 1234 and
                    // cpm "12.34", and the replace turns a locale decimal comma into a dot.
                    // Otherwise the slot's configured cpm is kept. A failure here is only logged.
                    if ("2".equals(slot.getWf_switch())) {
                        info.ecpm = holder.opRewardVideoAd.getECPM();
                        info.cpm = String.format("%.2f", holder.opRewardVideoAd.getECPM() / 100f).replace(",", ".");
                    } else {
                        info.cpm = slot.getCpm();
                    }
                } catch (Exception e) {
                    Log.e("UAD_BIDDING_LOG", "setCpm error:" + e.getMessage());
                }
                info.wfSwitch = slot.getWf_switch();
                info.wfSort = slot.getWf_sort();
                info.validTime = slot.getValid_time();
                // Milliseconds since the slot started fetching; it goes into reportAdLoaded and is
                // then zeroed, so later reports built from this info carry 0.
                info.fetchCost = System.currentTimeMillis() - slot.getStartFetchTime();
                info.reqCount = slot.getReq_count();
                info.rtyCount = slot.getRty_cn();
                info.isForce = slot.isIs_force();

                holder.setAdInfo(info);
                AdEventReporter.reportAdLoaded(info);
                info.fetchCost = 0;
                if (!config.rewardEnabled) {
                    AdEventReporter.reportAdCached(info);
                }

                BLogger.d("UAD_LOG", "请求oppo激励视频广告成功", !config.rewardEnabled);
                // adInfo receives the holder only when rewardEnabled is also true; otherwise
                // rewardListener gets it even if an adInfo exists.
                if (config.adInfo != null && config.rewardEnabled) {
                    config.adInfo.onResponse(holder);
                } else if (config.rewardListener != null) {
                    config.rewardListener.onLoad(holder);
                }
            }

            @Override
            public void onVideoPlayStart() {
                // Stored in the static field shared by every loaded ad; the close callbacks
                // subtract it to get play duration in milliseconds.
                videoPlayStartTime = System.currentTimeMillis();
                AdEventReporter.reportVideoStart(holder.getAdInfo());
                if (holder.getAdInteractionListener() != null) {
                    holder.getAdInteractionListener().onAdShow();
                }
            }

            @Override
            public void onVideoPlayError(String s) {
                // Play errors are reported as 60009 whether or not rewardEnabled is set.
                AdEventReporter.reportLoadError(slot.getSlotId(), "op", 60009, s);
                if (holder.getAdInteractionListener() != null) {
                    holder.getAdInteractionListener().onVideoError();
                }
            }

            @Override
            public void onVideoPlayComplete() {
                AdEventReporter.reportVideoComplete(holder.getAdInfo());
                if (holder.getAdInteractionListener() != null) {
                    holder.getAdInteractionListener().onVideoComplete();
                }
            }

            @Override
            public void onVideoPlayClose(long l) {
                // Offers the again dialog, reports the close and play duration, then preloads
                // through AdPreloader; exceptions are swallowed, so a failing step skips the ones
                // after it.
                try {
                    FeedDialogUtils.showAgainDialog(holder.getAdInteractionListener(), holder.getAdInfo());
                    AdEventReporter.reportCloseLanding(holder.getAdInfo());
                    AdEventReporter.reportPlayClose(holder.getAdInfo(), System.currentTimeMillis() - videoPlayStartTime);
                    BLogger.d("UAD_LOG", "preLoadWfVideoAd slotId=" + slot.getSlotId());
                    AdPreloader.preload(holder.getAdInfo());
                } catch (Exception e) {
                }
            }

            @Override
            public void onReward(Object... objects) {
                // The reward is reported even when no interaction listener is attached.
                AdEventReporter.reportReward(holder.getAdInfo());
                if (holder.getAdInteractionListener() != null) {
                    // Reward type 2 when isRewardAgain is set, else 1. The amount is always
                    // 3000.
                    holder.getAdInteractionListener().onRewardVerify(true,
                            AdCacheStore.isRewardAgain ? 2 : 1, 3000, "");
                }
            }

            // Empty: opening a landing page triggers nothing.
            @Override
            public void onLandingPageOpen() {

            }

            @Override
            public void onLandingPageClose() {
                // Runs the same steps as onVideoPlayClose, so closing the landing page reports a
                // close and preloads as well.
                try {
                    FeedDialogUtils.showAgainDialog(holder.getAdInteractionListener(), holder.getAdInfo());
                    AdEventReporter.reportCloseLanding(holder.getAdInfo());
                    AdEventReporter.reportPlayClose(holder.getAdInfo(), System.currentTimeMillis() - videoPlayStartTime);
                    BLogger.d("UAD_LOG", "preLoadWfVideoAd slotId=" + slot.getSlotId());
                    AdPreloader.preload(holder.getAdInfo());
                } catch (Exception e) {
                }
            }
        };

        holder.opRewardVideoAd = new RewardVideoAd(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), slot.getUnitId(), adListener);
        // Fetch timeout is 2000 ms; the ad is bound to the current non-ad activity above.
        holder.opRewardVideoAd.loadAd(new RewardVideoAdParams.Builder().setFetchTimeout(2000L).build());
    }

    /**
     * Shared by all holders; written on each play start and read on close.
     */
    private static long videoPlayStartTime;

    /**
     * An empty package name or null info is ignored. The map is created on first use, and a later
     * put for the same package replaces the earlier ad.
     */
    public static void addInstallListener(String pkgName, AdInfo adInfo) {
        if (TextUtils.isEmpty(pkgName) || adInfo == null) {
            return;
        }
        if (installListeners == null) {
            installListeners = new WeakHashMap<>();
        }
        BLogger.d("UAD_LOG", "添加进OPPO安装监听队列 " + pkgName);
        installListeners.put(pkgName, adInfo);
    }

    /**
     * Returns unless winObj or loseObj is a UnionRewardVideoAd. A non-null winner is priced from
     * its own cpm; with no winner but a loser, the slot's average cpm is used. Both paths cast
     * loseObj to AdRequestHolder and call notifyRankLoss with 1, a bidder label and the price in
     * hundredths.
     */
    public static void sendLossNotification(long slotID, Object winObj, Object loseObj) {
        try {
            if (!(winObj instanceof UnionRewardVideoAd) && !(loseObj instanceof UnionRewardVideoAd)) {
                return;
            }
            double reportPrice = 0;
            // Stays "other" unless a source maps it: "gdt" to "ylh", "ks" to "kuai". A non-null
            // winObj that is not a UnionRewardVideoAd throws ClassCastException into the catch.
            String win_bidder = "other";

            // 竞败
            if (winObj != null && ((UnionRewardVideoAd) winObj).getAdInfo() != null) {
                // Same pricing as the win path: a cpm of "1" takes the winner slot's lowest cpm,
                // otherwise the cpm is parsed, so "20.5" gives reportPrice 2050.0.
                int lowCPM = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd) winObj).getAdInfo().slotId);
                double ecpm = lowCPM;
                if ("1".equals(((UnionRewardVideoAd) winObj).getAdInfo().cpm)) {
                    ecpm = lowCPM;
                } else {
                    ecpm = Double.parseDouble(((UnionRewardVideoAd) winObj).getAdInfo().cpm);
                }
                reportPrice = ecpm * 100;
                if ("gdt".equals(((UnionRewardVideoAd) winObj).getAdInfo().source)) {
                    win_bidder = "ylh";
                } else if ("ks".equals(((UnionRewardVideoAd) winObj).getAdInfo().source)) {
                    win_bidder = "kuai";
                }
                BLogger.d("UAD_BIDDING_LOG", "oppo sendLossNotification reportPrice=" + reportPrice + " win_bidder=" + win_bidder, true);
                BiddingReportData data = BiddingDataHelper.buildLossData("op", (UnionRewardVideoAd) winObj, ((UnionRewardVideoAd) loseObj));
                // A helper source overrides both the price and the bidder label, using the same
                // mapping, and writes the report cpm back onto the loser.
                if (!TextUtils.isEmpty(data.getSource())) {
                    reportPrice = data.getReportCpm() * 100;
                    if ("gdt".equals(data.getSource())) {
                        win_bidder = "ylh";
                    } else if ("ks".equals(data.getSource())) {
                        win_bidder = "kuai";
                    }
                    ((UnionRewardVideoAd) loseObj).getAdInfo().reportCpm = (reportPrice / 100.f) + "";
                    ((UnionRewardVideoAd) loseObj).getAdInfo().biddingSource = data.getSource();
                    BLogger.e("UAD_BIDDING_LOG", "oppo sendLossNotification reportPrice2=" + reportPrice + " win_bidder2=" + win_bidder, true);
                }

                ((AdRequestHolder) loseObj).opRewardVideoAd.notifyRankLoss(1, win_bidder, (int) reportPrice);
                AdEventReporter.reportBiddingResult("op", slotID, ((UnionRewardVideoAd) winObj).getAdInfo(), (UnionRewardVideoAd) loseObj, "third_bidding_loss");
            } else if (winObj == null && loseObj != null) {
                // With no winner the label stays "other" and the slot average is the price:
                // average 4.0 gives notifyRankLoss(1, "other", 400).
                double ecpm = AdTool.getAdTool().getAdxManager().getAvgCpm(slotID);
                reportPrice = ecpm * 100;
                BLogger.d("UAD_BIDDING_LOG", "oppo sendLossNotification avgCpm=" + ecpm + " win_bidder=onLine", true);
                ((AdRequestHolder) loseObj).opRewardVideoAd.notifyRankLoss(1, win_bidder, (int) reportPrice);

                // No winner AdInfo exists here, so null is passed.
                AdEventReporter.reportBiddingResult("op", slotID, null, loseObj, "third_bidding_loss");
            }
        } catch (Exception e) {
            // Errors from any step, casts and parsing included, are logged and reported as a loss
            // bidding error.
            BLogger.e("UAD_BIDDING_LOG", "oppo sendLossNotification error=" + e.getMessage());
            AdEventReporter.reportBiddingError("op", slotID, "third_bidding_loss", e.getLocalizedMessage());
        }
    }
}
