/*
 * Forwards Baidu express feed callbacks for one ad wrapper. Clicks and exposures go to the app's
 * full-screen listener when one is set, and always go to the event reporter. Render results go to
 * the render listener from FeedDialogUtils. Either listener may be null and is then skipped.
 */
package com.lannevel.union.sdk.banner;

import android.view.View;

import com.baidu.mobads.sdk.api.ExpressResponse;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.ui.FeedDialogUtils;

/**
 * 百度模版信息流交互监听
 */
public final class BaiduFeedInteractionListener implements ExpressResponse.ExpressInteractionListener {
    final FullScreenVideoAdImpl adImpl;
    final UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener listener;
    final FeedDialogUtils.AdRenderListener renderListener;

    public BaiduFeedInteractionListener(FullScreenVideoAdImpl feedAdImpl, UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener interactionListener, FeedDialogUtils.AdRenderListener listener) {
        this.adImpl = feedAdImpl;
        this.listener = interactionListener;
        this.renderListener = listener;
    }

    @Override
    public final void onAdClick() {
        BLogger.d("UAD_FEED_LOG", "ssp模版信息流广告点击");
        if (null != listener) {
            listener.onAdVideoBarClick();
        }
        AdEventReporter.reportClick(adImpl.adInfo);
    }

    @Override
    public final void onAdExposed() {
        BLogger.d("UAD_FEED_LOG", "ssp模版信息流广告展示");
        if (null != listener) {
            listener.onAdShow();
        }
        if (adImpl.adInfo != null) {
            // The show source is set before reportShow so the show event carries "ssp"; with no ad
            // info the report still runs, passing null.
            adImpl.adInfo.showSource = "ssp";
        }
        AdEventReporter.reportShow(adImpl.adInfo);
    }

    @Override
    public final void onAdUnionClick() {
    }

    @Override
    public final void onAdRenderFail(View view, String msg, int code) {
        if (null != renderListener) {
            // Code and message are joined as "code:msg", so 3 and "timeout" give "3:timeout".
            renderListener.onRenderFail(code + ":" + msg);
        }
    }

    @Override
    public final void onAdRenderSuccess(View view, float width, float height) {
        if (null != renderListener) {
            renderListener.onRenderSuccess();
        }
    }
}
