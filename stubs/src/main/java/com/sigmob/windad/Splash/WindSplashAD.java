// Stand-in for the Sigmob ad SDK's splash ad (com.sigmob.windad.Splash.WindSplashAD): fills from the request, shows a plain view.
package com.sigmob.windad.Splash;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAds;

import java.util.Map;

/**
 * One splash ad. loadAd answers on the main looper after it returns: a request without a
 * placement id gets onSplashAdLoadFail, any other fills at the price {@link WindAds#ecpm}. show
 * puts a plain view into the container (a click on it is a click on the ad), then reports the
 * show and the close. Bidding notices are kept in {@link #winInfo} and {@link #lossInfo}.
 */
public final class WindSplashAD {

    private final WindSplashAdRequest request;
    private final WindSplashADListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String ecpm;
    private boolean shown;
    private FrameLayout adView;

    /**
     * The last win notice sent to this ad, or null.
     */
    public Map<String, Object> winInfo;

    /**
     * The last loss notice sent to this ad, or null.
     */
    public Map<String, Object> lossInfo;

    public WindSplashAD(WindSplashAdRequest request, WindSplashADListener listener) {
        this.request = request;
        this.listener = listener;
    }

    public void loadAd() {
        final String placementId = request.placementId;
        mainHandler.post(() -> {
            if (TextUtils.isEmpty(placementId)) {
                listener.onSplashAdLoadFail(new WindAdError(600100, "no ad for an empty placement id"), placementId);
                return;
            }
            ecpm = WindAds.ecpm;
            listener.onSplashAdLoadSuccess(placementId);
        });
    }

    /**
     * True once filled and until shown or destroyed.
     */
    public boolean isReady() {
        return ecpm != null && !shown;
    }

    public void show(ViewGroup container) {
        final String placementId = request.placementId;
        shown = true;
        if (container != null) {
            adView = new FrameLayout(container.getContext());
            adView.setOnClickListener(view -> listener.onSplashAdClick(placementId));
            container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mainHandler.post(() -> {
            listener.onSplashAdShow(placementId);
            listener.onSplashAdClose(placementId);
        });
    }

    public void destroy() {
        shown = true;
        if (adView != null && adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        adView = null;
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
