/*
 * Closes the shared feed dialog when Baidu reports the express ad closed; neither the closed
 * response nor the held ad wrapper is used.
 */
package com.lannevel.union.sdk.banner;

import com.baidu.mobads.sdk.api.ExpressResponse;
import com.lannevel.union.sdk.ui.FeedDialogUtils;

/**
 * 百度信息流关闭时关闭弹窗
 */
public final class BaiduFeedCloseListener implements ExpressResponse.ExpressCloseListener {
    final FullScreenVideoAdImpl adImpl;

    public BaiduFeedCloseListener(FullScreenVideoAdImpl feedAdImpl) {
        this.adImpl = feedAdImpl;
    }

    @Override
    public final void onAdClose(ExpressResponse expressResponse) {
        FeedDialogUtils.dismissFeedDialog();
    }
}
