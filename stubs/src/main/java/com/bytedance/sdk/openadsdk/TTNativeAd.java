// Stand-in for the CSJ/TT ad SDK's self-rendered ad com.bytedance.sdk.openadsdk.TTNativeAd.
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A self-rendered ad: the app lays it out and registers its views. The container counts as shown
 * once attached to a window (onAdShow); a click on a click view calls onAdClicked, on a creative
 * view onAdCreativeClick (a view in both lists counts as a click view).
 */
public interface TTNativeAd {

    void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, AdInteractionListener listener);

    interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
