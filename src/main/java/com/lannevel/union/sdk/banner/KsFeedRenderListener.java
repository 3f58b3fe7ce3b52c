/*
 * Passes the kuaishou feed render result on to the FeedDialogUtils render listener given at
 * construction, and does nothing when that listener is null; the held ad wrapper is not read.
 */
package com.lannevel.union.sdk.banner;

import android.view.View;

import com.kwad.sdk.api.KsFeedAd;
import com.lannevel.union.sdk.ui.FeedDialogUtils;

/**
 * 快手信息流渲染监听
 */
public final class KsFeedRenderListener implements KsFeedAd.AdRenderListener {
    final FullScreenVideoAdImpl adImpl;
    final FeedDialogUtils.AdRenderListener renderListener;

    public KsFeedRenderListener(FullScreenVideoAdImpl feedAdImpl, FeedDialogUtils.AdRenderListener listener) {
        this.adImpl = feedAdImpl;
        this.renderListener = listener;
    }

    @Override
    public final void onAdRenderFailed(int code, String msg) {
        if (null != renderListener) {
            // The failure detail is "code:msg", so 5 and "bad view" give "5:bad view".
            renderListener.onRenderFail(code + ":" + msg);
        }
    }

    @Override
    public final void onAdRenderSuccess(View view) {
        if (null != renderListener) {
            renderListener.onRenderSuccess();
        }
    }
}
