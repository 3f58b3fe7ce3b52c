// Stand-in only: the Kuaishou ad SDK's full-screen video ad behind KsFullScreenVideoAd.
package com.kwad.sdk.api;

import android.app.Activity;

/** A full-screen video that plays through as soon as it is shown. */
final class FullScreenVideoAdStandIn extends KsStandInAd implements KsFullScreenVideoAd {

    private FullScreenVideoAdInteractionListener listener;

    FullScreenVideoAdStandIn(KsScene scene) {
        super(scene);
    }

    @Override
    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
        KsAdSDK.post(() -> {
            if (listener != null) {
                listener.onVideoPlayStart();
                listener.onVideoPlayEnd();
                listener.onPageDismiss();
            }
        });
    }
}
