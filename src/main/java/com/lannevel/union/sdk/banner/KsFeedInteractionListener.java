/*
 * Forwards kuaishou feed clicks and shows to the app's full-screen listener when one is set and to
 * the event reporter, tagging adInfo with showSource "ks" before the show report; the dislike and
 * download-tip callbacks do nothing.
 */
package com.lannevel.union.sdk.banner;

import com.kwad.sdk.api.KsFeedAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.report.AdEventReporter;

/**
 * 快手模版信息流交互监听
 */
public final class KsFeedInteractionListener implements KsFeedAd.AdInteractionListener {
    final FullScreenVideoAdImpl adImpl;
    final UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener listener;

    public KsFeedInteractionListener(FullScreenVideoAdImpl feedAdImpl, UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener interactionListener) {
        this.adImpl = feedAdImpl;
        this.listener = interactionListener;
    }

    @Override
    public final void onAdClicked() {
        BLogger.d("UAD_LOG", "快手模版信息流广告点击");
        if (null != listener) {
            listener.onAdVideoBarClick();
        }
        // The click is reported even when no app listener is set, and adInfo is passed as it is,
        // null included.
        AdEventReporter.reportClick(adImpl.adInfo);
    }

    @Override
    public final void onAdShow() {
        BLogger.d("UAD_LOG", "快手模版信息流广告展示");
        if (null != listener) {
            listener.onAdShow();
        }
        // Tagging comes before reportShow so the show event carries "ks"; without ad info the
        // report still runs.
        if (adImpl.adInfo != null) {
            adImpl.adInfo.showSource = "ks";
        }
        AdEventReporter.reportShow(adImpl.adInfo);
    }

    @Override
    public final void onDislikeClicked() {
    }

    @Override
    public final void onDownloadTipsDialogDismiss() {
    }

    @Override
    public final void onDownloadTipsDialogShow() {
    }
}
