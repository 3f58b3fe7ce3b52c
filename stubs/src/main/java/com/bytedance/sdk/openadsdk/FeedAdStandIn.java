// Stand-in only: the CSJ/TT ad SDK's self-rendered feed ad behind TTFeedAd.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

/**
 * A self-rendered feed ad titled with the code id it was requested with, with one large picture
 * that has no URL, no logo, and empty description and button text.
 */
class FeedAdStandIn extends TTStandInAd implements TTFeedAd {

    private TTFeedAd.AdInteractionListener feedListener;
    private TTNativeAd.AdInteractionListener nativeListener;
    private View container;

    FeedAdStandIn(Context context, AdSlot slot) {
        super(context, slot);
    }

    @Override
    public String getTitle() {
        return slot.codeId;
    }

    @Override
    public String getDescription() {
        return "";
    }

    @Override
    public String getButtonText() {
        return "";
    }

    @Override
    public Bitmap getAdLogo() {
        return null;
    }

    @Override
    public int getImageMode() {
        return TTAdConstant.IMAGE_MODE_LARGE_IMG;
    }

    @Override
    public List<TTImage> getImageList() {
        return Collections.singletonList(new TTImage(null));
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, final TTFeedAd.AdInteractionListener listener) {
        feedListener = listener;
        for (View view : creativeViews) {
            view.setOnClickListener(clicked -> listener.onAdCreativeClick(clicked, getInteractionType()));
        }
        for (View view : clickViews) {
            view.setOnClickListener(clicked -> listener.onAdClicked(clicked, getInteractionType()));
        }
        this.container = container;
        showWhenAttached(container);
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, final TTNativeAd.AdInteractionListener listener) {
        nativeListener = listener;
        for (View view : creativeViews) {
            view.setOnClickListener(clicked -> listener.onAdCreativeClick(clicked, this));
        }
        for (View view : clickViews) {
            view.setOnClickListener(clicked -> listener.onAdClicked(clicked, this));
        }
        this.container = container;
        showWhenAttached(container);
    }

    /**
     * Called once the registered container is attached to a window, so a show is reported even if
     * the ad never becomes visible, unlike the SDK, which waits for the ad to be on screen.
     */
    @Override
    void shown() {
        if (feedListener != null) {
            feedListener.onAdShow(container, getInteractionType());
        }
        if (nativeListener != null) {
            nativeListener.onAdShow(this);
        }
    }
}
