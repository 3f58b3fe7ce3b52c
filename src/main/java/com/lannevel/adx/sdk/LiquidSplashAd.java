/*
 * Declares a splash ad: its view, and a listener told of clicks, shows, skips and time-overs on
 * it.
 */
package com.lannevel.adx.sdk;

import android.view.View;

/**
 * A splash ad of the ADX.
 */
public interface LiquidSplashAd {
    void setInteractionListener(LiquidSplashAd.InteractionListener listener);

    View getView();

    interface InteractionListener {
        void onAdClick(View view);

        void onAdShow(View view);

        void onAdSkip();

        void onAdTimeOver();
    }
}
