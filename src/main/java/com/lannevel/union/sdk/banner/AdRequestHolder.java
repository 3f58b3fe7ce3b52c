/*
 * Holds one loaded reward video from whichever network filled it and gives the game one face for
 * its price, age, validity and show. showRewardVideoAd posts to the main looper, stamps the cache
 * time, counts the play, then picks the first set network object in a fixed order and either hands
 * it to that network's manager or binds a listener that funnels into the onPlay* methods. Each
 * onPlay* method reports the event through AdEventReporter, then passes it to the game's
 * interaction listener. onPlayShow stamps showTime, which onPlayClose subtracts to get the play
 * duration.
 */
package com.lannevel.union.sdk.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.lannevel.adx.sdk.LiquidRewardVideoAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.adload.GdtAdManager;
import com.lannevel.union.sdk.adload.OppoAdManager;
import com.lannevel.union.sdk.adload.SspAdManager;
import com.lannevel.union.sdk.bidding.AdCacheStore;
import com.lannevel.union.sdk.bidding.AdPreloader;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.ui.FeedDialogUtils;
import com.lannevel.union.sdk.utils.SoftKeyboardUtil;
import com.lannevel.union.sdk.utils.UnionRewardAdCountUtils;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

import java.util.HashMap;

/**
 * Wraps one loaded reward video of any network behind UnionRewardVideoAd. The source tag and the
 * one SDK object set decide how it is shown. GDT, Baidu, Oppo, Sigmob and Noah drive the
 * interaction listener from the callbacks their loaders bound; TT and KS are bound here at show
 * time, and so is the ADX's own ad.
 */
public final class AdRequestHolder implements UnionRewardVideoAd {
    /** Default lifetime of a loaded reward video: 10 minutes. */
    private static final long DEFAULT_VALID_TIME = 600000;

    /**
     * Loaders fill the one field that matches the ad. The show checks them in the order GDT,
     * Baidu, Oppo, Sigmob, Noah, TT, KS, ADX, so if more than one were set, only the first of that
     * order would play.
     */
    public TTRewardVideoAd ttRewardVideoAd;
    public KsRewardVideoAd ksRewardVideoAd;
    public RewardVideoAD rewardAd;
    public com.noah.api.RewardedVideoAd noahRewardAd;
    public com.sigmob.windad.rewardVideo.WindRewardVideoAd windRewardAd;
    /** Baidu's reward video. */
    public com.baidu.mobads.sdk.api.RewardVideoAd rewardVideoAd;
    /** Oppo's reward video. */
    public com.heytap.msp.mobad.api.ad.RewardVideoAd opRewardVideoAd;
    public LiquidRewardVideoAd liquidRewardVideoAd;
    /**
     * The network tag. It appears in the show log line and is the tag of the show-fail report when
     * no ad object is set.
     */
    public final String source;
    private AdInfo adInfo;
    private RewardAdInteractionListener interactionListener;
    /**
     * Stamped when the holder is built. It feeds both getCacheTime and the age check in isValid,
     * so the ad's age runs from construction, not from the network's fill.
     */
    private final long loadTime = System.currentTimeMillis();
    /** Stamped on show, for the play time reported on close. */
    long showTime;
    /**
     * Guards the once-per-ad click report and install watch in onPlayClick. It is never reset, so
     * later clicks, even in a second show of this holder, skip them.
     */
    private boolean clicked;

    /**
     * Only the tag is set. The loader fills the matching public field afterwards, and adInfo stays
     * null until setAdInfo, so getCpm gives "0" and isValid uses the 10-minute default until then.
     */
    public AdRequestHolder(String source) {
        this.source = source;
    }

    public AdRequestHolder(LiquidRewardVideoAd ad, AdInfo adInfo) {
        this("adx");
        this.liquidRewardVideoAd = ad;
        this.adInfo = adInfo;
    }

    public AdRequestHolder(TTRewardVideoAd ad, AdInfo adInfo) {
        this("tt");
        this.ttRewardVideoAd = ad;
        this.adInfo = adInfo;
    }

    public AdRequestHolder(KsRewardVideoAd ad, AdInfo adInfo) {
        this("ks");
        this.ksRewardVideoAd = ad;
        this.adInfo = adInfo;
    }

    @Override
    public AdInfo getAdInfo() {
        return adInfo;
    }

    @Override
    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    @Override
    public String getCpm() {
        return adInfo != null ? adInfo.cpm : "0";
    }

    @Override
    public String getCacheTime() {
        // Whole seconds since load, cut down by long division: 59,999 ms gives "59", 60,000 ms
        // gives "60".
        return (System.currentTimeMillis() - loadTime) / 1000 + "";
    }

    /**
     * Younger than its lifetime (AdInfo's validTime when positive, else 10 minutes) and still
     * ready at its network.
     */
    @Override
    public boolean isValid() {
        // The age check comes first, then each set GDT, Baidu, Sigmob or KS object must still be
        // ready; Oppo, Noah, TT and ADX ads are judged by age alone. Example: validTime 30000 and
        // a load 31 s ago gives false at once; validTime 0 falls back to 600000 ms.
        long validTime = adInfo != null && adInfo.validTime > 0 ? adInfo.validTime : DEFAULT_VALID_TIME;
        if (System.currentTimeMillis() - loadTime >= validTime) {
            return false;
        }
        if (rewardAd != null && !rewardAd.isValid()) {
            return false;
        }
        if (rewardVideoAd != null && !rewardVideoAd.isReady()) {
            return false;
        }
        if (windRewardAd != null && !windRewardAd.isReady()) {
            return false;
        }
        // With no KS ad set this is true, so the result is true once every earlier check passed.
        return ksRewardVideoAd == null || ksRewardVideoAd.isAdEnable();
    }

    @Override
    public RewardAdInteractionListener getAdInteractionListener() {
        return interactionListener;
    }

    @Override
    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.interactionListener = listener;
    }

    @Override
    public void showRewardVideoAd(final Activity activity) {
        // The show always runs later on the main thread, even when called from it, so this method
        // returns before anything is shown; the activity is kept for the TT, KS and ADX branches.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adInfo != null) {
                    // Stored before the show so later reports carry how long the ad waited in the
                    // cache.
                    adInfo.cacheTime = getCacheTime();
                }
                if (liquidRewardVideoAd == null) { // the ADX's own ad was counted at its load
                    // One count per call for every non-ADX ad, including a call that ends in the
                    // show-fail branch.
                    UnionRewardAdCountUtils.addRewardAdCount();
                }
                BLogger.d("UAD_LOG", "showRewardVideoAd source=" + source);
                if (rewardAd != null) {
                    GdtAdManager.showRewardVideoAd(rewardAd, adInfo);
                } else if (rewardVideoAd != null) {
                    SspAdManager.showRewardVideo(rewardVideoAd, adInfo);
                } else if (opRewardVideoAd != null) {
                    OppoAdManager.showRewardVideo(opRewardVideoAd);
                } else if (windRewardAd != null && windRewardAd.isReady()) {
                    HashMap<String, String> options = new HashMap<>();
                    // The scene id sent to Sigmob is the slot id as text, or "0" with no AdInfo.
                    options.put("scene_id", String.valueOf(adInfo != null ? adInfo.slotId : 0));
                    windRewardAd.show(options);
                } else if (noahRewardAd != null) {
                    noahRewardAd.show();
                } else if (ttRewardVideoAd != null) {
                    // The listener is bound at each show, so TT's events reach this holder's
                    // onPlay* methods rather than any listener set on the TT ad before.
                    ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            onPlayShow();
                        }

                        @Override
                        public void onAdVideoBarClick() {
                            onPlayClick();
                        }

                        @Override
                        public void onAdClose() {
                            onPlayClose();
                        }

                        @Override
                        public void onVideoComplete() {
                            onPlayComplete();
                        }

                        @Override
                        public void onSkippedVideo() {
                            onPlaySkip();
                        }

                        @Override
                        public void onRewardVerify(boolean rewardVerify) {
                            // TT's verdict is passed on as it came; only a true one is reported as
                            // a reward.
                            onPlayReward(rewardVerify);
                        }
                    });
                    ttRewardVideoAd.showRewardVideoAd(activity);
                } else if (ksRewardVideoAd != null) {
                    ksRewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            onPlayClick();
                        }

                        @Override
                        public void onPageDismiss() {
                            onPlayClose();
                        }

                        @Override
                        public void onVideoPlayEnd() {
                            onPlayComplete();
                        }

                        @Override
                        public void onVideoPlayStart() {
                            onPlayShow();
                        }

                        @Override
                        public void onVideoPlayError(int what, int extra) {
                            // A KS play error is reported as a show fail under "ks" and passed to
                            // the game as onVideoError, without going through the onPlay* methods.
                            AdEventReporter.reportShowFail(adInfo, "ks");
                            if (interactionListener != null) {
                                interactionListener.onVideoError();
                            }
                        }

                        @Override
                        public void onSkippedVideo() {
                            onPlaySkip();
                        }

                        @Override
                        public void onRewardVerify() {
                            // KS and ADX reward callbacks carry no verdict, so they always count
                            // as verified.
                            onPlayReward(true);
                        }
                    });
                    ksRewardVideoAd.showRewardVideoAd(activity, null);
                } else if (liquidRewardVideoAd != null) {
                    // The ADX ad takes its listener with the show call itself rather than through
                    // a setter.
                    liquidRewardVideoAd.showRewardVideoAd(activity, new LiquidRewardVideoAd.RewardAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            onPlayShow();
                        }

                        @Override
                        public void onAdClicked() {
                            onPlayClick();
                        }

                        @Override
                        public void onVideoComplete() {
                            onPlayComplete();
                        }

                        @Override
                        public void onRewardVerify() {
                            onPlayReward(true);
                        }

                        @Override
                        public void onAdClose() {
                            onPlayClose();
                        }
                    });
                } else {
                    // No network object is set: only the show-fail report is sent, and the game's
                    // listener hears nothing.
                    AdEventReporter.reportShowFail(adInfo, source);
                }
            }
        });
    }

    void onPlayShow() {
        // The base for the play duration that onPlayClose reports.
        showTime = System.currentTimeMillis();
        AdEventReporter.reportShow(adInfo);
        // Keyboard watching starts here at the show and is stopped at the close.
        SoftKeyboardUtil.getInstance().startCheckKeyboardStatus();
        if (interactionListener != null) {
            interactionListener.onAdShow();
        }
    }

    /**
     * Every click is reported. For an app ad (clickReport) the first click also sends the once
     * report and registers an install listener for its packageName.
     */
    void onPlayClick() {
        AdEventReporter.reportClick(adInfo);
        if (adInfo != null && adInfo.clickReport && !clicked) {
            clicked = true;
            AdEventReporter.reportClickOnce(adInfo);
            GdtAdManager.addInstallListener(adInfo.packageName, adInfo);
        }
        if (interactionListener != null) {
            interactionListener.onAdVideoBarClick();
        }
    }

    void onPlayComplete() {
        AdEventReporter.reportVideoComplete(adInfo);
        if (interactionListener != null) {
            interactionListener.onVideoComplete();
        }
    }

    void onPlaySkip() {
        AdEventReporter.reportSkip(adInfo);
        if (interactionListener != null) {
            interactionListener.onSkippedVideo();
        }
    }

    /**
     * The network's reward verdict; type 2 for a "watch again" play.
     */
    void onPlayReward(boolean rewardVerify) {
        if (rewardVerify) {
            AdEventReporter.reportReward(adInfo);
        }
        if (interactionListener != null) {
            // The amount is always 0 and the name always empty. The type is read from the static
            // AdCacheStore.isRewardAgain when the verdict comes: true gives 2, false gives 1.
            interactionListener.onRewardVerify(rewardVerify, AdCacheStore.isRewardAgain ? 2 : 1, 0, "");
        }
    }

    /**
     * The close: its report and play time, then the again offer, which ends in onAdClose.
     */
    void onPlayClose() {
        // The duration and close reports go out first, then the again dialog gets the game's
        // listener. The game's onAdClose is not called here directly.
        AdEventReporter.reportPlayDuration(adInfo, System.currentTimeMillis() - showTime);
        AdEventReporter.reportClose(adInfo);
        FeedDialogUtils.showAgainDialog(interactionListener, adInfo);
        // The preload is asked for at every close, whether or not the again offer is taken.
        AdPreloader.preload(adInfo);
        SoftKeyboardUtil.getInstance().stopCheckKeyboardStatus();
    }
}
