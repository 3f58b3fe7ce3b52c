// Stand-in only (no such type in the Kuaishou ad SDK): the common part of the ads the KS stand-in fills.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.kwad.sdk.api.model.AdExposureFailedReason;

/**
 * An ad filled for one KsScene, priced with KsAdSDK.price when it was filled. The bidding calls
 * made on it are kept in the public fields (null until made), so a caller can read them back: cast
 * the KS ad to this type.
 */
public abstract class KsStandInAd {

    /** The request this ad was filled for. */
    public final KsScene scene;
    /** Price in fen this ad was filled with. */
    public final int fillPrice;
    /** Prices given to setBidEcpm (a win). */
    public Long bidEcpm;
    public Long highestLossEcpm;
    /** Status and reason given to reportAdExposureFailed (a loss). */
    public Integer exposureFailedStatus;
    public AdExposureFailedReason exposureFailedReason;

    private View view;
    private boolean shown;

    KsStandInAd(KsScene scene) {
        this.scene = scene;
        this.fillPrice = KsAdSDK.price;
    }

    public int getECPM() {
        return fillPrice;
    }

    public void setBidEcpm(long bidEcpm, long highestLossEcpm) {
        this.bidEcpm = bidEcpm;
        this.highestLossEcpm = highestLossEcpm;
    }

    public void reportAdExposureFailed(int status, AdExposureFailedReason reason) {
        exposureFailedStatus = status;
        exposureFailedReason = reason;
    }

    public boolean isAdEnable() {
        return true;
    }

    /**
     * The ad's one view, made on the first call on its context (or on the context given to init when
     * there is none). It calls {@link #clicked()} on a click and {@link #shown()} on the main looper
     * once it is attached to a window; an ad is shown once.
     */
    View view(Context context) {
        if (view == null) {
            view = new FrameLayout(context != null ? context : KsAdSDK.context);
            view.setOnClickListener(clicked -> clicked());
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View attached) {
                    KsAdSDK.post(KsStandInAd.this::showOnce);
                }

                @Override
                public void onViewDetachedFromWindow(View detached) {
                }
            });
        }
        return view;
    }

    private void showOnce() {
        if (!shown) {
            shown = true;
            shown();
        }
    }

    /** Tells the listener the view was clicked; the ads with a view override it. */
    void clicked() {
    }

    /** Tells the listener the ad was shown; the ads with a view override it. */
    void shown() {
    }
}
