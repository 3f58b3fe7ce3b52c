package com.lannevel.union.sdk;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.SplashAd;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.lannevel.union.sdk.banner.AdInfo;
import com.qq.e.ads.splash.SplashAD;

/**
 * One loaded splash ad of any network. The game renders it into its container and hears of it
 * through the InteractionListener.
 */
public interface UnionSplashAd {

    AdInfo getAdInfo();

    void setAdInfo(AdInfo adInfo);

    SplashAd getBdSplashAd();

    void setBdSplashAd(SplashAd bdSplashAd);

    com.noah.api.SplashAd getNoahSplashAd();

    void setNoahSplashAd(com.noah.api.SplashAd ad);

    SplashAD getSplashAD();

    void setSplashAd(SplashAD gdtSplashAd);

    CSJSplashAd getTTSplashAd();

    KsSplashScreenAd getKsSplashAd();

    View getVivoSplashView();

    void setVivoSplashAdView(View v);

    String getCacheTime();

    String getCpm();

    String getId();

    String getWfSort();

    String source();

    boolean isValid();

    boolean render(ViewGroup container);

    InteractionListener getInteractionListener();

    void setInteractionListener(InteractionListener interactionListener);

    /**
     * What the game hears of a shown splash ad. The view may be null.
     */
    interface InteractionListener {
        void onAdClick(View view);

        void onAdShow(View view);

        void onAdSkip();

        /**
         * The splash ran out or was closed.
         */
        void onAdTimeOver();
    }

    interface UnionSplashAdListener {
        void onLoad(UnionSplashAd ad);

        void onError(int code, String message);

        /**
         * Whether the game shows GDT's zoom-out view after the splash.
         */
        boolean isSupportZoomOut();

        void onZoomOut();
    }
}
