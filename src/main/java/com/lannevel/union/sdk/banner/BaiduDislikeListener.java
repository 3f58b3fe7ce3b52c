/*
 * Receives the Baidu express dislike callbacks for one ad and ignores all three of them; the ad
 * wrapper passed to the constructor is stored but never read.
 */
package com.lannevel.union.sdk.banner;

import com.baidu.mobads.sdk.api.ExpressResponse;

/**
 * 百度不感兴趣监听，不做处理
 */
public final class BaiduDislikeListener implements ExpressResponse.ExpressDislikeListener {
    final FullScreenVideoAdImpl adImpl;

    public BaiduDislikeListener(FullScreenVideoAdImpl feedAdImpl) {
        this.adImpl = feedAdImpl;
    }

    @Override
    public final void onDislikeItemClick(String reason) {
    }

    @Override
    public final void onDislikeWindowClose() {
    }

    @Override
    public final void onDislikeWindowShow() {
    }
}
