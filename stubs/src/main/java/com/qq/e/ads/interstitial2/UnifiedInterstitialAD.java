// Stand-in for GDT's UnifiedInterstitialAD: fills on the main looper, and a show opens and closes it.
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.ads.GdtAdStandIn;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

/**
 * Both load calls answer onADReceive then onRenderSuccess. A show of a valid ad answers
 * onADOpened, onADExposure and onADClosed; the ad is no longer valid once shown.
 */
public class UnifiedInterstitialAD extends GdtAdStandIn {

    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String unitId, UnifiedInterstitialADListener listener) {
        super(unitId);
        this.listener = listener;
    }

    public void setVideoOption(VideoOption option) {
    }

    public void loadAD() {
        load();
    }

    public void loadFullScreenAD() {
        load();
    }

    @Override
    protected void onNoAD(AdError error) {
        listener.onNoAD(error);
    }

    @Override
    protected void onFill() {
        listener.onADReceive();
        listener.onRenderSuccess();
    }

    public void show(Activity activity) {
        showFullScreenAD(activity);
    }

    public void showFullScreenAD(Activity activity) {
        if (!isValid()) {
            return;
        }
        present(() -> {
            listener.onADOpened();
            listener.onADExposure();
            listener.onADClosed();
        });
    }
}
