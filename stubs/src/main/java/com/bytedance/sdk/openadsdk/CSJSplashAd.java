// Stand-in for the CSJ/TT ad SDK's splash ad com.bytedance.sdk.openadsdk.CSJSplashAd.
package com.bytedance.sdk.openadsdk;

import android.view.View;

import java.util.Map;

/**
 * A splash ad. Its view counts as shown once attached to a window: the listener then hears show
 * and close, in that order, on the main looper. A click on the view calls onSplashAdClick.
 */
public interface CSJSplashAd {

    View getSplashView();

    int getInteractionType();

    void setSplashAdListener(SplashAdListener listener);

    void setDownloadListener(TTAppDownloadListener listener);

    /** Holds "price": the Integer price in fen the ad was filled with. */
    Map<String, Object> getMediaExtraInfo();

    void win(Double auctionPrice);

    void loss(Double price, String reason, String winBidder);

    void setPrice(Double price);

    interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }
}
