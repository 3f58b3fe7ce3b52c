// Stand-in only: the CSJ/TT ad SDK's express (template) ad behind TTNativeExpressAd.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/** An express ad with one view, rendered to the express size the request asked for. */
final class ExpressAdStandIn extends TTStandInAd implements TTNativeExpressAd {

    private View view;
    private ExpressAdInteractionListener interactionListener;
    private ExpressVideoAdListener videoListener;

    ExpressAdStandIn(Context context, AdSlot slot) {
        super(context, slot);
    }

    @Override
    public View getExpressAdView() {
        if (view == null) {
            view = newView();
            view.setOnClickListener(clicked -> {
                if (interactionListener != null) {
                    interactionListener.onAdClicked(clicked, getInteractionType());
                }
            });
            showWhenAttached(view);
        }
        return view;
    }

    /** Answers onRenderSuccess on the main looper with the view and the requested size in dp. */
    @Override
    public void render() {
        TTAdSdk.post(() -> {
            if (interactionListener != null) {
                interactionListener.onRenderSuccess(getExpressAdView(), slot.expressViewWidth, slot.expressViewHeight);
            }
        });
    }

    @Override
    public void destroy() {
    }

    @Override
    public void setCanInterruptVideoPlay(boolean canInterrupt) {
    }

    /** The stand-in shows no dislike dialog, so the callback is never called. */
    @Override
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    @Override
    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        interactionListener = listener;
    }

    @Override
    public void setVideoAdListener(ExpressVideoAdListener listener) {
        videoListener = listener;
    }

    @Override
    void shown() {
        if (interactionListener != null) {
            interactionListener.onAdShow(view, getInteractionType());
        }
        if (videoListener != null) {
            videoListener.onVideoAdStartPlay();
            videoListener.onVideoAdComplete();
        }
    }
}
