package com.lannevel.adx.sdk;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A feed ad of the ADX.
 */
public interface LiquidFeedAd {
    /**
     * The bid's action; 5 is a download ad.
     */
    int getType();

    String getTitle();

    String getDescreption();

    /**
     * 1 large image, 5 three small images, anything else one small image.
     */
    int getMode();

    String getImageUrl();

    String getimageUrl2();

    String getImageUrl3();

    /**
     * The ADX logo, or null for no logo.
     */
    Bitmap getLogo();

    void registerInteraction(ViewGroup container, View clickView, LiquidFeedAd.AdInteractionListener listener);

    void setDownloadListener(LiquidFeedAd.DownloadListener listener);

    String getPayload();

    String getUuid();

    String getExtraInfo();

    interface FeedAdListener {
        void onLoad(List<LiquidFeedAd> ads);

        void onError(int code, String message);
    }

    interface AdInteractionListener {
        void onAdExposed();

        void onAdClick(View view);
    }

    /**
     * The download callbacks of a feed ad: the same as LiquidAdDownloadListener.
     */
    interface DownloadListener extends LiquidAdDownloadListener {
    }
}
