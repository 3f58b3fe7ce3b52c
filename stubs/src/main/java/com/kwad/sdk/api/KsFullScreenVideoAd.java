// Stand-in for the Kuaishou ad SDK's full-screen video ad com.kwad.sdk.api.KsFullScreenVideoAd.
package com.kwad.sdk.api;

import android.app.Activity;

import com.kwad.sdk.api.model.AdExposureFailedReason;

/**
 * A full-screen video ad. showFullScreenVideoAd plays it at once: on the main looper the listener
 * hears video start, video end and page dismiss, in that order (no click: it has no view to click).
 */
public interface KsFullScreenVideoAd {

    boolean isAdEnable();

    void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener);

    /** The play settings may be null. */
    void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config);

    /** Price in fen the ad was filled with. */
    int getECPM();

    void setBidEcpm(long bidEcpm, long highestLossEcpm);

    void reportAdExposureFailed(int status, AdExposureFailedReason reason);

    interface FullScreenVideoAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int what, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedVideo();
    }
}
