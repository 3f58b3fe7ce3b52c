// Stand-in only: the Kuaishou ad SDK's template feed ad behind KsFeedAd.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

/** A template feed ad with one view. */
final class FeedAdStandIn extends KsStandInAd implements KsFeedAd {

    private AdInteractionListener listener;

    FeedAdStandIn(KsScene scene) {
        super(scene);
    }

    @Override
    public View getFeedView(Context context) {
        return view(context);
    }

    @Override
    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void render(Context context, final AdRenderListener listener) {
        final View feedView = view(context);
        KsAdSDK.post(() -> listener.onAdRenderSuccess(feedView));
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
        }
    }
}
