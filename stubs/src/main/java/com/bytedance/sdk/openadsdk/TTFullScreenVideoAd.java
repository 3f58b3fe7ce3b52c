// Stand-in for the CSJ/TT ad SDK's full-screen video ad com.bytedance.sdk.openadsdk.TTFullScreenVideoAd.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import java.util.Map;

/**
 * A full-screen video ad. showFullScreenVideoAd plays it at once: on the main looper the listener
 * hears show, video complete and close, in that order (no click: it has no view to click).
 */
public interface TTFullScreenVideoAd {

    void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener);

    int getInteractionType();

    void setDownloadListener(TTAppDownloadListener listener);

    void showFullScreenVideoAd(Activity activity);

    /** Holds "price": the Integer price in fen the ad was filled with. */
    Map<String, Object> getMediaExtraInfo();

    void win(Double auctionPrice);

    void loss(Double price, String reason, String winBidder);

    void setPrice(Double price);

    interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
