// Stand-in only: the CSJ/TT ad SDK's full-screen video ad behind TTFullScreenVideoAd.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;

/** A full-screen video that plays through as soon as it is shown. */
final class FullScreenVideoAdStandIn extends TTStandInAd implements TTFullScreenVideoAd {

    private FullScreenVideoAdInteractionListener listener;

    FullScreenVideoAdStandIn(Context context, AdSlot slot) {
        super(context, slot);
    }

    @Override
    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void showFullScreenVideoAd(Activity activity) {
        TTAdSdk.post(() -> {
            if (listener != null) {
                listener.onAdShow();
                listener.onVideoComplete();
                listener.onAdClose();
            }
        });
    }
}
