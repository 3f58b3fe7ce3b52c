/*
 * Defines the network-neutral interstitial ad, delivered in lists through
 * UnionInteractionAdListener and shown on an activity with showInteractionAd. It also exposes four
 * network ad objects: UnifiedInterstitialAD, Baidu's ExpressInterstitialAd, TTFullScreenVideoAd
 * and KsInterstitialAd, and only the first two have setters here.
 */
package com.lannevel.union.sdk;

import android.app.Activity;
import android.view.View;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.lannevel.union.sdk.banner.AdInfo;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import java.util.List;

/**
 * One loaded interstitial ad of any network.
 */
public interface UnionInteractionAd {

    AdInfo getAdInfo();

    void setAdInfo(AdInfo adInfo);

    String getCpm();

    boolean isValid();

    InteractionListener getInteractionListener();

    void setInteractionListener(InteractionListener listener);

    UnifiedInterstitialAD getUnifiedInterstitialAD();

    void setUnifiedInterstitialAD(UnifiedInterstitialAD ad);

    ExpressInterstitialAd getBdExpressInterstitialAd();

    void setBdExpressInterstitialAd(ExpressInterstitialAd ad);

    /**
     * The TT interstitial is typed as that network's full-screen video ad class.
     */
    TTFullScreenVideoAd getTTFullScreenVideoAd();

    KsInterstitialAd getKsInterstitialAd();

    void showInteractionAd(Activity activity);

    interface InteractionListener {
        void onAdShow(View view);

        void onAdClick(View view);

        void onAdClose();

        /**
         * Passes the view with the network's failure message and code.
         */
        void onRenderFail(View view, String msg, int code);
    }

    interface UnionInteractionAdListener {
        void onLoad(List<UnionInteractionAd> ads);

        void onError(int code, String message);
    }
}
