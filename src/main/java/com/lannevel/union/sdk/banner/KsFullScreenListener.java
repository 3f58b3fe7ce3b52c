/*
 * Handles the playback callbacks of a kuaishou full-screen video for one ad wrapper.
 * onVideoPlayStart stamps the wrapper's showTime, and onPageDismiss subtracts it to get the play
 * duration that decides the reward. Dismiss then reports close, informs the app listener, preloads
 * the next ad and stops the keyboard check that start began. For app ads, the first click on this
 * listener also reports a download start and starts install listening. Skip or completion may
 * finish the current activity when the vivo switch is on.
 */
package com.lannevel.union.sdk.banner;

import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.bidding.AdPreloader;
import com.lannevel.union.sdk.bidding.AdRewardChecker;
import com.lannevel.union.sdk.hz.AdShowMonitor;
import com.lannevel.union.sdk.adload.KsAdBridge;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.utils.SoftKeyboardUtil;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

/**
 * 快手全屏视频交互监听
 */
final class KsFullScreenListener implements KsFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    final FullScreenVideoAdImpl adImpl;
    final UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener listener;
    /**
     * Limits the download-active report and the install listener to the first click on this
     * listener; later clicks only report the click.
     */
    private boolean clicked;
    private boolean skipped;

    KsFullScreenListener(FullScreenVideoAdImpl feedAdImpl, UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener interactionListener) {
        this.adImpl = feedAdImpl;
        this.listener = interactionListener;
    }

    @Override
    public final void onAdClicked() {
        AdEventReporter.reportClick(adImpl.adInfo);
        if (null != listener) {
            listener.onAdVideoBarClick();
        }
        if (adImpl.adInfo.isApp && !clicked) {
            AdEventReporter.reportDownloadActive(adImpl.adInfo);
            KsAdBridge.addInstallListener(adImpl.adInfo.packageName, adImpl.adInfo);
            clicked = true;
        }
    }

    @Override
    public final void onPageDismiss() {
        try {
            // The interval is measured from the showTime set by onVideoPlayStart: a start at 1000
            // and a dismiss at 31000 give 30000 ms.
            final long timeInteval = System.currentTimeMillis() - adImpl.showTime;
            AdEventReporter.reportPlayDuration(adImpl.adInfo, timeInteval);
            AdEventReporter.reportClose(adImpl.adInfo);
            // AdRewardChecker decides the reward from this interval. The app receives the result
            // before onAdClose, with 0 and an empty string as the other arguments.
            boolean isReward = AdRewardChecker.checkReward(adImpl.adInfo, timeInteval);
            if (isReward) {
                AdEventReporter.reportReward(adImpl.adInfo);
            }
            if (null != listener) {
                BLogger.d("UAD_LOG", "ks isReward:" + isReward);
                listener.onRewardVerify(isReward, 0, "");
                listener.onAdClose();
            }
            // The slot is preloaded after the app has been told of the close.
            AdPreloader.preload(adImpl.adInfo);
            SoftKeyboardUtil.getInstance().stopCheckKeyboardStatus();
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onSkippedVideo() {
        AdEventReporter.reportSkip(adImpl.adInfo);
        skipped = true;
        if (null != listener) {
            listener.onSkippedVideo();
        }
        // With the vivo switch on, a skip finishes the current activity directly.
        if (AdTool.getAdTool().getAdxManager().isVivoEnable()) {
            UnionActivityUtils.getInstance().getCurrentActivity().finish();
        }
    }

    @Override
    public final void onVideoPlayEnd() {
        AdEventReporter.reportVideoComplete(adImpl.adInfo);
        if (null != listener) {
            listener.onVideoComplete();
        }
        // Completion finishes the activity only when both the vivo switch and the manager's close
        // flag are on.
        if (AdTool.getAdTool().getAdxManager().isVivoEnable() && AdTool.getAdTool().getAdxManager().isClose()) {
            UnionActivityUtils.getInstance().getCurrentActivity().finish();
        }

    }

    @Override
    public final void onVideoPlayError(int what, int extra) {
        // Playback errors are reported as load errors for the slot, with code 60009 and the detail
        // "what:extra".
        AdEventReporter.reportLoadError(adImpl.adInfo.slotId, "ks", 60009, what + ":" + extra);
        if (null != listener) {
            listener.onVideoError();
        }
    }

    @Override
    public final void onVideoPlayStart() {
        AdEventReporter.reportShow(adImpl.adInfo);
        adImpl.showTime = System.currentTimeMillis();
        if (null != listener) {
            listener.onAdShow();
        }
        // Keyboard checking starts here and is stopped in onPageDismiss, so the two calls must
        // stay paired.
        SoftKeyboardUtil.getInstance().startCheckKeyboardStatus();
        if (null != adImpl.adInfo) {
            // Show monitoring needs the package name, so it is skipped without ad info.
            AdShowMonitor.monitorShow(adImpl.adInfo.packageName);
        }
    }
}
