// Stand-in for the Kuaishou ad SDK's template feed ad com.kwad.sdk.api.KsFeedAd.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import com.kwad.sdk.api.model.AdExposureFailedReason;

/**
 * A template feed ad with one view. The view counts as shown once attached to a window (onAdShow
 * on the main looper); a click on it calls onAdClicked. render answers onAdRenderSuccess with the
 * view.
 */
public interface KsFeedAd {

    View getFeedView(Context context);

    void setAdInteractionListener(AdInteractionListener listener);

    /** Makes the view on the context and answers onAdRenderSuccess with it on the main looper. */
    void render(Context context, AdRenderListener listener);

    /** Price in fen the ad was filled with. */
    int getECPM();

    void setBidEcpm(long bidEcpm, long highestLossEcpm);

    void reportAdExposureFailed(int status, AdExposureFailedReason reason);

    interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        /** Only some callers handle it. */
        default void onDownloadTipsDialogCancel() {
        }
    }

    interface AdRenderListener {
        void onAdRenderFailed(int code, String msg);

        void onAdRenderSuccess(View view);
    }
}
