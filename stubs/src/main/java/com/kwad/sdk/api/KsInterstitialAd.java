// Stand-in for the Kuaishou ad SDK's interstitial ad com.kwad.sdk.api.KsInterstitialAd.
package com.kwad.sdk.api;

import android.app.Activity;

import com.kwad.sdk.api.model.AdExposureFailedReason;

/**
 * An interstitial ad. showInterstitialAd shows it at once: on the main looper the listener hears
 * show, video end and close, in that order.
 */
public interface KsInterstitialAd {

    void setAdInteractionListener(AdInteractionListener listener);

    /** The play settings may be null. */
    void showInterstitialAd(Activity activity, KsVideoPlayConfig config);

    /** Price in fen the ad was filled with. */
    int getECPM();

    void setBidEcpm(long bidEcpm, long highestLossEcpm);

    void reportAdExposureFailed(int status, AdExposureFailedReason reason);

    interface AdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onVideoPlayEnd();

        void onAdClosed();
    }
}
