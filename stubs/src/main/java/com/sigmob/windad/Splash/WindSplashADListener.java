// Stand-in for the Sigmob ad SDK's splash callbacks (com.sigmob.windad.Splash.WindSplashADListener).
package com.sigmob.windad.Splash;

import com.sigmob.windad.WindAdError;

/**
 * Load and show events of one {@link WindSplashAD}.
 */
public interface WindSplashADListener {

    void onSplashAdLoadSuccess(String placementId);

    void onSplashAdLoadFail(WindAdError error, String placementId);

    void onSplashAdShow(String placementId);

    void onSplashAdClick(String placementId);

    void onSplashAdSkip(String placementId);

    void onSplashAdClose(String placementId);

    void onSplashAdShowError(WindAdError error, String placementId);
}
