package com.lannevel.union.sdk;

import android.view.View;

import com.lannevel.union.sdk.banner.AdInfo;

import java.util.List;

/**
 * One loaded banner ad of any network; the game adds getView() to its layout.
 */
public interface UnionBannerAd {

    AdInfo getAdInfo();

    void setAdInfo(AdInfo adInfo);

    String getCpm();

    boolean isValid();

    InteractionListener getInteractionListener();

    void setInteractionListener(InteractionListener listener);

    /**
     * The banner's view, once rendered.
     */
    View getView();

    void render();

    void destroy();

    interface InteractionListener {
        void onAdShow();

        void onAdClose();

        void onAdClick();
    }

    interface UnionBannerAdListener {
        void onLoad(List<UnionBannerAd> ads);

        void onError(int code, String message);
    }
}
