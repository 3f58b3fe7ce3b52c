/*
 * Counts dislike selections on a tt template feed ad in the wrapper's dislikeCount and dismisses
 * the feed dialog from the second selection on.
 */
package com.lannevel.union.sdk.banner;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.ui.FeedDialogUtils;

public final class FeedDislikeListener implements TTAdDislike.DislikeInteractionCallback {
    final FullScreenVideoAdImpl adImpl;

    public FeedDislikeListener(FullScreenVideoAdImpl feedAdImpl) {
        this.adImpl = feedAdImpl;
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onSelected(int position, String value, boolean enforce) {
        BLogger.d("UAD_LOG", "头条模版信息流dislike点击 i=" + position + "s=" + value + "enforce=" + enforce);
        adImpl.dislikeCount++;
        // The count lives on the wrapper, so it is shared by every listener bound to it: the first
        // pick gives 1 and keeps the dialog open, and the second gives 2 and dismisses it.
        if (adImpl.dislikeCount >= 2) {
            FeedDialogUtils.dismissFeedDialog();
        }
    }

    @Override
    public final void onShow() {
    }

}
