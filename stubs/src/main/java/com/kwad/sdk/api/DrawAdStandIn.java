// Stand-in only: the Kuaishou ad SDK's draw video ad behind KsDrawAd.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

/** A draw video ad with one view, whose video plays through once it is shown. */
final class DrawAdStandIn extends KsStandInAd implements KsDrawAd {

    private AdInteractionListener listener;

    DrawAdStandIn(KsScene scene) {
        super(scene);
    }

    @Override
    public View getDrawView(Context context) {
        return view(context);
    }

    @Override
    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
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
            listener.onAdShow();
            listener.onVideoPlayStart();
            listener.onVideoPlayEnd();
        }
    }
}
