/*
 * Forwards tt template feed callbacks for one ad wrapper. Clicks and shows go to the app listener
 * when one is set and always to the event reporter, and render results go to the FeedDialogUtils
 * render listener. A show also stamps the wrapper's showTime and tags adInfo with showSource "tt".
 */
package com.lannevel.union.sdk.banner;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.ui.FeedDialogUtils;

/**
 * 头条模版信息流交互监听
 */
public final class TtFeedInteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener {
    final FullScreenVideoAdImpl adImpl;
    final UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener listener;
    final FeedDialogUtils.AdRenderListener renderListener;

    public TtFeedInteractionListener(FullScreenVideoAdImpl feedAdImpl, UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener interactionListener, FeedDialogUtils.AdRenderListener listener) {
        this.adImpl = feedAdImpl;
        this.listener = interactionListener;
        this.renderListener = listener;
    }

    @Override
    public final void onAdClicked(View view, int type) {
        BLogger.d("UAD_LOG", "头条模版信息流广告点击");
        if (null != listener) {
            listener.onAdVideoBarClick();
        }
        AdEventReporter.reportClick(adImpl.adInfo);
    }

    @Override
    public final void onAdShow(View view, int type) {
        BLogger.d("UAD_LOG", "头条模版信息流广告展示");
        // Among the feed listeners, only this one stamps the wrapper's showTime, the same field
        // the full-screen listeners use.
        adImpl.showTime = System.currentTimeMillis();
        if (null != listener) {
            listener.onAdShow();
        }
        if (adImpl.adInfo != null) {
            adImpl.adInfo.showSource = "tt";
        }
        // The show is reported after tagging, and it runs even when adInfo is null.
        AdEventReporter.reportShow(adImpl.adInfo);
    }

    @Override
    public final void onRenderFail(View view, String msg, int code) {
        BLogger.d("UAD_LOG", "头条模版信息流广告onRenderFail：" + msg);
        if (null != renderListener) {
            // The failure detail joins code and message, so 101 and "error" give "101:error".
            renderListener.onRenderFail(code + ":" + msg);
        }
    }

    @Override
    public final void onRenderSuccess(View view, float width, float height) {
        BLogger.d("UAD_LOG", "头条模版信息流广告onRenderSuccess");
        // A successful render carries no size to the render listener; the reported width and
        // height are only available here.
        if (null != renderListener) {
            renderListener.onRenderSuccess();
        }
    }
}
