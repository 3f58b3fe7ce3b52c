// Stand-in only: the Kuaishou ad SDK's interstitial ad behind KsInterstitialAd.
package com.kwad.sdk.api;

import android.app.Activity;

/** An interstitial that plays through and closes as soon as it is shown. */
final class InterstitialAdStandIn extends KsStandInAd implements KsInterstitialAd {

    private AdInteractionListener listener;

    InterstitialAdStandIn(KsScene scene) {
        super(scene);
    }

    @Override
    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        KsAdSDK.post(() -> {
            if (listener != null) {
                listener.onAdShow();
                listener.onVideoPlayEnd();
                listener.onAdClosed();
            }
        });
    }
}
