// Stand-in for the CSJ/TT ad SDK's self-rendered draw video ad com.bytedance.sdk.openadsdk.TTDrawFeedAd.
package com.bytedance.sdk.openadsdk;

import android.view.View;

/**
 * A self-rendered draw (full-screen scroll) video ad. It has no cover or icon picture (null) and
 * no duration (0). Once its registered container is shown, the video listener hears load, start
 * and complete.
 */
public interface TTDrawFeedAd extends TTFeedAd {

    void setCanInterruptVideoPlay(boolean canInterrupt);

    View getAdView();

    TTImage getVideoCoverImage();

    TTImage getIcon();

    /** In seconds. */
    double getVideoDuration();

    void setVideoAdListener(TTFeedAd.VideoAdListener listener);

    void destroy();
}
