// Stand-in for the CSJ/TT ad SDK's self-rendered feed ad com.bytedance.sdk.openadsdk.TTFeedAd.
package com.bytedance.sdk.openadsdk;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A self-rendered feed ad. Its title is the code id it was requested with; it has one large
 * picture without a URL, no logo and no other text. Registered views behave as in TTNativeAd,
 * reported through this type's own AdInteractionListener.
 */
public interface TTFeedAd extends TTNativeAd {

    String getTitle();

    String getDescription();

    String getButtonText();

    Bitmap getAdLogo();

    /** One of TTAdConstant.IMAGE_MODE_*. */
    int getImageMode();

    List<TTImage> getImageList();

    int getInteractionType();

    void setDownloadListener(TTAppDownloadListener listener);

    void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, AdInteractionListener listener);

    /** Interaction callbacks of a feed ad (the type of interaction as an int). */
    interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdCreativeClick(View view, int type);

        void onAdShow(View view, int type);
    }

    interface VideoAdListener {
        void onVideoLoad(TTFeedAd ad);

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay(TTFeedAd ad);

        void onVideoAdPaused(TTFeedAd ad);

        void onVideoAdContinuePlay(TTFeedAd ad);

        void onVideoAdComplete(TTFeedAd ad);

        void onProgressUpdate(long current, long duration);
    }
}
