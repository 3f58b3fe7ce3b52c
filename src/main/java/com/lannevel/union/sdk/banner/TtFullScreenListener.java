/*
 * Handles tt full-screen video callbacks for one ad wrapper; bindTtFullScreenListener creates a
 * new instance on every show. onAdShow stamps the wrapper's showTime and starts keyboard checking.
 * onAdClose measures play time from that stamp, lets AdRewardChecker decide the reward, reports
 * close and reward, tells the app listener, preloads the next ad and stops the keyboard check. Bar
 * clicks count into the shared static vivoCloseCount, and skip or completion may finish the
 * current activity when the vivo switch is on.
 */
package com.lannevel.union.sdk.banner;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.bidding.AdPreloader;
import com.lannevel.union.sdk.bidding.AdRewardChecker;
import com.lannevel.union.sdk.hz.AdShowMonitor;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.utils.SoftKeyboardUtil;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

/**
 * 全屏视频交互监听
 */
final class TtFullScreenListener implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    final FullScreenVideoAdImpl adImpl;
    final UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener listener;
    private boolean skipped;

    TtFullScreenListener(FullScreenVideoAdImpl feedAdImpl, UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener interactionListener) {
        this.adImpl = feedAdImpl;
        this.listener = interactionListener;
    }

    @Override
    public final void onAdClose() {
        try {
            // For example, a show at 5000 and a close at 20000 give 15000 ms, which goes to both
            // the duration report and the reward check.
            long timeInteval = System.currentTimeMillis() - adImpl.showTime;
            AdEventReporter.reportPlayDuration(adImpl.adInfo, timeInteval);
            AdEventReporter.reportClose(adImpl.adInfo);
            boolean isReward = AdRewardChecker.checkReward(adImpl.adInfo, timeInteval);
            if (isReward) {
                AdEventReporter.reportReward(adImpl.adInfo);
            }
            if (null != listener) {
                BLogger.d("UAD_LOG", "tt isReward:" + isReward);
                // The app receives the reward verify before onAdClose, with 0 and an empty string
                // as the other arguments.
                listener.onRewardVerify(isReward, 0, "");
                listener.onAdClose();
            }
            AdPreloader.preload(adImpl.adInfo);
            SoftKeyboardUtil.getInstance().stopCheckKeyboardStatus();
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onAdShow() {
        AdEventReporter.reportShow(adImpl.adInfo);
        adImpl.showTime = System.currentTimeMillis();
        if (null != listener) {
            listener.onAdShow();
        }
        // Keyboard checking starts here and stops in onAdClose, so the two calls must stay paired.
        SoftKeyboardUtil.getInstance().startCheckKeyboardStatus();
        if (null != adImpl.adInfo) {
            AdShowMonitor.monitorShow(adImpl.adInfo.packageName);
        }
    }

    @Override
    public final void onAdVideoBarClick() {
        AdEventReporter.reportClick(adImpl.adInfo);
        if (null != listener) {
            listener.onAdVideoBarClick();
        }
        // Because && short-circuits, the pre-increment runs only when the vivo switch is on. The
        // counter goes back to 0 whenever a tt wrapper is built, so the second counted click since
        // then, taking the count from 1 to 2, finishes the activity.
        if (AdTool.getAdTool().getAdxManager().isVivoEnable() && ++FullScreenVideoAdImpl.vivoCloseCount >= 2) {
            UnionActivityUtils.getInstance().getCurrentActivity().finish();
        }
    }

    @Override
    public final void onSkippedVideo() {
        AdEventReporter.reportSkip(adImpl.adInfo);
        skipped = true;
        if (null != listener) {
            listener.onSkippedVideo();
        }
        // With the vivo switch on, a skip finishes the activity whatever the close flag says.
        if (AdTool.getAdTool().getAdxManager().isVivoEnable()) {
            UnionActivityUtils.getInstance().getCurrentActivity().finish();
        }
    }

    @Override
    public final void onVideoComplete() {
        AdEventReporter.reportVideoComplete(adImpl.adInfo);
        if (null != listener) {
            listener.onVideoComplete();
        }
        // Completion finishes the activity only when the close flag is also on.
        if (AdTool.getAdTool().getAdxManager().isVivoEnable() && AdTool.getAdTool().getAdxManager().isClose()) {
            UnionActivityUtils.getInstance().getCurrentActivity().finish();
        }

    }

}
