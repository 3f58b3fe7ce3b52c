// Stand-in only: the CSJ/TT ad SDK's self-rendered draw video ad behind TTDrawFeedAd.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

/** A draw video ad: a feed ad with a video view, whose video plays through once it is shown. */
final class DrawFeedAdStandIn extends FeedAdStandIn implements TTDrawFeedAd {

    private View adView;
    private TTFeedAd.VideoAdListener videoListener;

    DrawFeedAdStandIn(Context context, AdSlot slot) {
        super(context, slot);
    }

    @Override
    public void setCanInterruptVideoPlay(boolean canInterrupt) {
    }

    @Override
    public View getAdView() {
        if (adView == null) {
            adView = newView();
        }
        return adView;
    }

    @Override
    public TTImage getVideoCoverImage() {
        return null;
    }

    @Override
    public TTImage getIcon() {
        return null;
    }

    @Override
    public double getVideoDuration() {
        return 0;
    }

    @Override
    public void setVideoAdListener(TTFeedAd.VideoAdListener listener) {
        videoListener = listener;
    }

    @Override
    public void destroy() {
    }

    @Override
    void shown() {
        super.shown();
        if (videoListener != null) {
            videoListener.onVideoLoad(this);
            videoListener.onVideoAdStartPlay(this);
            videoListener.onVideoAdComplete(this);
        }
    }
}
