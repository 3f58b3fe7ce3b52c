/*
 * Forwards tt splash callbacks for one ad wrapper: show and click go to the reporter and the app
 * listener. A close reports the close, gives the app onAdClose followed by a reward verify of
 * true, sends the render listener "tt onSplashAdClose" as a failure, and preloads the next ad for
 * the slot.
 */
package com.lannevel.union.sdk.banner;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.bidding.AdPreloader;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.ui.FeedDialogUtils;

/**
 * 开屏广告交互监听
 */
public final class TtSplashAdListener implements CSJSplashAd.SplashAdListener {
    final FullScreenVideoAdImpl adImpl;
    final UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener listener;
    final FeedDialogUtils.AdRenderListener renderListener;

    public TtSplashAdListener(FullScreenVideoAdImpl feedAdImpl, UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener interactionListener, FeedDialogUtils.AdRenderListener listener) {
        this.adImpl = feedAdImpl;
        this.listener = interactionListener;
        this.renderListener = listener;
    }

    @Override
    public final void onSplashAdClick(CSJSplashAd csjSplashAd) {
        AdEventReporter.reportClick(adImpl.adInfo);
        if (null != listener) {
            listener.onAdVideoBarClick();
        }
    }

    @Override
    public final void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
        AdEventReporter.reportClose(adImpl.adInfo);
        if (null != listener) {
            listener.onAdClose();
            // The reward is granted on every close whatever the closeType, and no play duration is
            // reported for this splash.
            listener.onRewardVerify(true, 0, "");
        }
        if (null != renderListener) {
            // The render listener is told before the preload starts.
            renderListener.onRenderFail("tt onSplashAdClose");
        }
        BLogger.d("UAD_SPLASH_LOG", "tt preLoadWfVideoAd slotId:" + adImpl.adInfo.slotId);
        AdPreloader.preload(adImpl.adInfo);
    }

    @Override
    public final void onSplashAdShow(CSJSplashAd csjSplashAd) {
        AdEventReporter.reportShow(adImpl.adInfo);
        if (null != listener) {
            listener.onAdShow();
        }
    }
}
