// Stand-in code that the Sigmob ad SDK's reward video and interstitial ads share: the fill, the show and the bidding notices.
package com.sigmob.windad;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Map;

/**
 * One ad of a placement. loadAd answers on the main looper after it returns: a placement id that
 * is empty gets the load error, any other fills at the price {@link WindAds#ecpm}. show tells the
 * listener of the show through to the close. Bidding notices are kept in {@link #winInfo} and
 * {@link #lossInfo}.
 */
public abstract class WindAdStandIn {

    private final String placementId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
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

    protected WindAdStandIn(String placementId) {
        this.placementId = placementId;
    }

    /** Tells the listener, if any, of the fill. */
    protected abstract void onLoadSuccess(String placementId);

    /** Tells the listener, if any, that the load failed. */
    protected abstract void onLoadError(WindAdError error, String placementId);

    /** Tells the listener, if any, of the show through to the close. */
    protected abstract void onShow(String placementId);

    public void loadAd() {
        mainHandler.post(() -> {
            if (TextUtils.isEmpty(placementId)) {
                onLoadError(new WindAdError(600100, "no ad for an empty placement id"), placementId);
                return;
            }
            ecpm = WindAds.ecpm;
            onLoadSuccess(placementId);
        });
    }

    /**
     * True once filled and until shown.
     */
    public boolean isReady() {
        return ecpm != null && !shown;
    }

    public void show(Map<String, String> options) {
        showOptions = options;
        shown = true;
        mainHandler.post(() -> onShow(placementId));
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
