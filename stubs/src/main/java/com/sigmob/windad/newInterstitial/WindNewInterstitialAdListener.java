// Stand-in for the Sigmob ad SDK's interstitial callbacks (com.sigmob.windad.newInterstitial.WindNewInterstitialAdListener).
package com.sigmob.windad.newInterstitial;

import com.sigmob.windad.WindAdError;

/**
 * Load and show events of one {@link WindNewInterstitialAd}.
 */
public interface WindNewInterstitialAdListener {

    void onInterstitialAdPreLoadSuccess(String placementId);

    void onInterstitialAdPreLoadFail(String placementId);

    void onInterstitialAdLoadSuccess(String placementId);

    void onInterstitialAdLoadError(WindAdError error, String placementId);

    void onInterstitialAdShow(String placementId);

    void onInterstitialAdClicked(String placementId);

    void onInterstitialAdShowError(WindAdError error, String placementId);

    void onInterstitialAdClosed(String placementId);
}
