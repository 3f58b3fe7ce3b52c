// Stand-in for the Sigmob ad SDK's interstitial ad (com.sigmob.windad.newInterstitial.WindNewInterstitialAd): fills from the request.
package com.sigmob.windad.newInterstitial;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdStandIn;

/**
 * One interstitial ad, filled as {@link WindAdStandIn} tells; show reports the show and the close.
 */
public final class WindNewInterstitialAd extends WindAdStandIn {

    private WindNewInterstitialAdListener listener;

    public WindNewInterstitialAd(WindNewInterstitialAdRequest request) {
        super(request.placementId);
    }

    public void setWindNewInterstitialAdListener(WindNewInterstitialAdListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLoadSuccess(String placementId) {
        if (listener != null) {
            listener.onInterstitialAdLoadSuccess(placementId);
        }
    }

    @Override
    protected void onLoadError(WindAdError error, String placementId) {
        if (listener != null) {
            listener.onInterstitialAdLoadError(error, placementId);
        }
    }

    @Override
    protected void onShow(String placementId) {
        if (listener != null) {
            listener.onInterstitialAdShow(placementId);
            listener.onInterstitialAdClosed(placementId);
        }
    }
}
