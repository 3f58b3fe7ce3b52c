/*
 * Accepts the Baidu express download-window, permission, privacy and function-click callbacks with
 * empty bodies, so none of them reports an event or touches the ad wrapper it was given.
 */
package com.lannevel.union.sdk.banner;

import com.baidu.mobads.sdk.api.ExpressResponse;

/**
 * 百度下载弹窗监听，不做处理
 */
public final class BaiduDownloadWindowListener implements ExpressResponse.ExpressAdDownloadWindowListener {
    final FullScreenVideoAdImpl adImpl;

    public BaiduDownloadWindowListener(FullScreenVideoAdImpl feedAdImpl) {
        this.adImpl = feedAdImpl;
    }

    @Override
    public final void adDownloadWindowClose() {
    }

    @Override
    public final void adDownloadWindowShow() {
    }

    @Override
    public final void onADFunctionClick() {
    }

    @Override
    public final void onADPermissionClose() {
    }

    @Override
    public final void onADPermissionShow() {
    }

    @Override
    public final void onADPrivacyClick() {
    }
}
