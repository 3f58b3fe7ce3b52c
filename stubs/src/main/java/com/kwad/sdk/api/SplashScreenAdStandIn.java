// Stand-in only: the Kuaishou ad SDK's splash ad behind KsSplashScreenAd.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

/** A splash ad with one view; once shown it runs to its end at once. */
final class SplashScreenAdStandIn extends KsStandInAd implements KsSplashScreenAd {

    private SplashScreenAdInteractionListener listener;

    SplashScreenAdStandIn(KsScene scene) {
        super(scene);
    }

    @Override
    public View getView(Context context, SplashScreenAdInteractionListener listener) {
        this.listener = listener;
        return view(context);
    }

    @Override
    void clicked() {
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    @Override
    void shown() {
        if (listener != null) {
            listener.onAdShowStart();
            listener.onAdShowEnd();
        }
    }
}
