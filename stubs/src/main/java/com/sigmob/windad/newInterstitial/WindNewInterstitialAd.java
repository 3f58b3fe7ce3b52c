// Stand-in for the Sigmob ad SDK's interstitial ad (com.sigmob.windad.newInterstitial.WindNewInterstitialAd): fills from the request.
package com.sigmob.windad.newInterstitial;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAds;

import java.util.Map;

/**
 * One interstitial ad. loadAd answers on the main looper after it returns: a request without a
 * placement id gets onInterstitialAdLoadError, any other fills at the price {@link WindAds#ecpm}.
 * show reports the show and the close. Bidding notices are kept in {@link #winInfo} and
 * {@link #lossInfo}.
 */
public final class WindNewInterstitialAd {

    private final WindNewInterstitialAdRequest request;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private WindNewInterstitialAdListener listener;
    private String ecpm;
    private boolean shown;

    /**
     * The options of the last show, or null.
     */
    public Map<String, String> showOptions;

    /**
     * The last win notice sent to this ad, or null.
     */
    public Map<String, Object> winInfo;

    /**
     * The last loss notice sent to this ad, or null.
     */
    public Map<String, Object> lossInfo;

    public WindNewInterstitialAd(WindNewInterstitialAdRequest request) {
        this.request = request;
    }

    public void setWindNewInterstitialAdListener(WindNewInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final String placementId = request.placementId;
        mainHandler.post(() -> {
            if (TextUtils.isEmpty(placementId)) {
                if (listener != null) {
                    listener.onInterstitialAdLoadError(new WindAdError(600100, "no ad for an empty placement id"), placementId);
                }
                return;
            }
            ecpm = WindAds.ecpm;
            if (listener != null) {
                listener.onInterstitialAdLoadSuccess(placementId);
            }
        });
    }

    /**
     * True once filled and until shown.
     */
    public boolean isReady() {
        return ecpm != null && !shown;
    }

    public void show(Map<String, String> options) {
        final String placementId = request.placementId;
        showOptions = options;
        shown = true;
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onInterstitialAdShow(placementId);
                listener.onInterstitialAdClosed(placementId);
            }
        });
    }

    /**
     * The price in fen as an integer string, or null before a fill.
     */
    public String getEcpm() {
        return ecpm;
    }

    public void sendWinNotificationWithInfo(Map<String, Object> info) {
        winInfo = info;
    }

    public void sendLossNotificationWithInfo(Map<String, Object> info) {
        lossInfo = info;
    }
}
