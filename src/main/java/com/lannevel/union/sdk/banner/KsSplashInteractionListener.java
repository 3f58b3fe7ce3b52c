/*
 * Forwards kuaishou splash callbacks for one ad wrapper, reading the wrapper's current
 * interactionListener at each callback instead of keeping its own copy. Show start records a local
 * start time that show end uses for the play duration. Show end and skip both count as finished:
 * the app gets a reward verify of true, the slot is preloaded, and the render listener gets
 * onRenderFail with text naming the event. Download-tip dismissal sends onRenderFail too.
 */
package com.lannevel.union.sdk.banner;

import com.kwad.sdk.api.KsSplashScreenAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.bidding.AdPreloader;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.ui.FeedDialogUtils;

/**
 * 开屏广告交互监听
 */
public final class KsSplashInteractionListener implements KsSplashScreenAd.SplashScreenAdInteractionListener {
    final FullScreenVideoAdImpl adImpl;
    final FeedDialogUtils.AdRenderListener renderListener;
    /**
     * The show start time. It is set in onAdShowStart and used for the play duration at show end.
     */
    private long showTime;

    public KsSplashInteractionListener(FullScreenVideoAdImpl feedAdImpl, FeedDialogUtils.AdRenderListener listener) {
        this.adImpl = feedAdImpl;
        this.renderListener = listener;
        showTime = 0;
    }

    @Override
    public final void onAdClicked() {
        AdEventReporter.reportClick(adImpl.adInfo);
        if (null != adImpl.interactionListener) {
            adImpl.interactionListener.onAdVideoBarClick();
        }
    }

    @Override
    public final void onAdShowEnd() {
        AdEventReporter.reportClose(adImpl.adInfo);
        AdEventReporter.reportPlayDuration(adImpl.adInfo, System.currentTimeMillis() - showTime);
        if (null != adImpl.interactionListener) {
            adImpl.interactionListener.onAdClose();
            // Reward verify always passes true here, after onAdClose, with 0 and an empty string;
            // it does not depend on play time.
            adImpl.interactionListener.onRewardVerify(true, 0, "");
        }
        BLogger.d("UAD_SPLASH_LOG", "ks onAdShowEnd preLoadWfVideoAd slotId:" + adImpl.adInfo.slotId);
        AdPreloader.preload(adImpl.adInfo);
        if (null != renderListener) {
            // The end of the show is passed to the render listener as a failure text naming this
            // event.
            renderListener.onRenderFail("ks onAdShowEnd");
        }
    }

    @Override
    public final void onAdShowError(int code, String msg) {
        // Show errors are reported as load errors with the SDK's code and message; the render
        // listener is not told.
        AdEventReporter.reportLoadError(adImpl.adInfo.slotId, "ks", code, msg);
        if (null != adImpl.interactionListener) {
            adImpl.interactionListener.onVideoError();
        }
    }

    @Override
    public final void onAdShowStart() {
        AdEventReporter.reportShow(adImpl.adInfo);
        showTime = System.currentTimeMillis();
        if (null != adImpl.interactionListener) {
            adImpl.interactionListener.onAdShow();
        }
    }

    @Override
    public final void onDownloadTipsDialogCancel() {
    }

    @Override
    public final void onDownloadTipsDialogDismiss() {
        BLogger.d("UAD_SPLASH_LOG", "ks onDownloadTipsDialogDismiss");
        if (null != renderListener) {
            // Dismissing the download tips dialog is also passed on as a render failure.
            renderListener.onRenderFail("ks onDownloadTipsDialogDismiss");
        }
    }

    @Override
    public final void onDownloadTipsDialogShow() {
    }

    @Override
    public final void onSkippedAd() {
        AdEventReporter.reportSkip(adImpl.adInfo);
        if (null != adImpl.interactionListener) {
            adImpl.interactionListener.onSkippedVideo();
            // A skip grants the same reward of true as a full view, but reports a skip rather than
            // a close or a play duration.
            adImpl.interactionListener.onRewardVerify(true, 0, "");
        }
        BLogger.d("UAD_SPLASH_LOG", "ks onSkippedAd preLoadWfVideoAd slotId:" + adImpl.adInfo.slotId);
        AdPreloader.preload(adImpl.adInfo);
        if (null != renderListener) {
            renderListener.onRenderFail("ks onSkippedAd");
        }
    }
}
