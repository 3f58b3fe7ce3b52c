// Stand-in for the Kuaishou ad SDK's splash ad com.kwad.sdk.api.KsSplashScreenAd.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import com.kwad.sdk.api.model.AdExposureFailedReason;

/**
 * A splash ad. Its view counts as shown once attached to a window: the listener then hears show
 * start and show end, in that order, on the main looper. A click on the view calls onAdClicked.
 */
public interface KsSplashScreenAd {

    boolean isAdEnable();

    View getView(Context context, SplashScreenAdInteractionListener listener);

    /** Price in fen the ad was filled with. */
    int getECPM();

    void setBidEcpm(long bidEcpm, long highestLossEcpm);

    void reportAdExposureFailed(int status, AdExposureFailedReason reason);

    interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String msg);

        void onAdShowEnd();

        void onAdShowStart();

        void onSkippedAd();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();
    }
}
