package com.lannevel.union.sdk.banner;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.lannevel.union.sdk.report.AdEventReporter;

/**
 * Each event is reported before it is forwarded. adInfo is read from splashAd when the event
 * fires. Every close, whatever closeType says, reaches the caller as onAdTimeOver.
 */
final class CsjSplashListener implements CSJSplashAd.SplashAdListener {
    final UnionSplashAdImpl splashAd;

    final com.lannevel.union.sdk.UnionSplashAd.InteractionListener listener;

    CsjSplashListener(UnionSplashAdImpl splashAd, com.lannevel.union.sdk.UnionSplashAd.InteractionListener listener) {
        this.splashAd = splashAd;
        this.listener = listener;
    }

    @Override
    public void onSplashAdClick(CSJSplashAd ad) {
        AdEventReporter.reportClick(splashAd.adInfo);

        if (listener != null) {
            listener.onAdClick(ad.getSplashView());
        }
    }

    @Override
    public void onSplashAdClose(CSJSplashAd ad, int closeType) {
        AdEventReporter.reportClose(splashAd.adInfo);
        if (listener != null) {
            listener.onAdTimeOver();
        }
    }

    @Override
    public void onSplashAdShow(CSJSplashAd ad) {
        AdEventReporter.reportShow(splashAd.adInfo);
        if (listener != null) {
            listener.onAdShow(ad.getSplashView());
        }
    }
}
