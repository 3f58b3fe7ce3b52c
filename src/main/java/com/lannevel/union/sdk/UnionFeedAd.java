/*
 * Defines the network-neutral feed ad the game handles, while still exposing each network's own ad
 * object (TTNativeExpressAd, KsFeedAd, NativeExpressADView, Baidu's NativeResponse and
 * ExpressResponse, Noah's NativeAd) for adapter code. Listener callbacks carry an isClickEffect
 * flag; the default methods of the listener interfaces let callers use shorter forms that forward
 * to the full signatures.
 */
package com.lannevel.union.sdk;

import android.view.View;

import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsFeedAd;
import com.lannevel.union.sdk.banner.AdInfo;
import com.noah.api.NativeAd;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.List;

/**
 * One loaded feed ad of any network, rendered into its view by render().
 */
public interface UnionFeedAd {

    AdInfo getAdInfo();

    void setAdInfo(AdInfo adInfo);

    int getType();

    String source();

    String getSource();

    String getCacheTime();

    String getCpm();

    String getTitle();

    String getWfSort();

    boolean isValid();

    void release();

    void render();

    void resume();

    View getView();

    void setInteractionListener(InteractionListener interactionListener);

    InteractionListener getInteractionListener();

    void setDislikeCallback(DislikeCallback dislikeCallback);

    DislikeCallback getDislikeCallback();

    void setTtNativeExpressAd(TTNativeExpressAd ttNativeExpressAd);

    TTNativeExpressAd getTtNativeExpressAd();

    void setKsFeedAd(KsFeedAd ksFeedAd);

    KsFeedAd getKsFeedAd();

    void setGdtExpressFeedAd(NativeExpressADView gdtExpressFeedAd);

    NativeExpressADView getGdtExpressFeedAd();

    void setSspFeedAd(NativeResponse sspFeedAd);

    NativeResponse getSspFeedAd();

    ExpressResponse getSspExpressFeedAd();

    NativeAd getNoahFeedAd();

    void setClickViews(List<View> clickViews);

    /**
     * Whether a click on this ad counts as the effective (install-tracked) click: the app ads
     * whose first click is reported once.
     */
    default boolean isClickEffect() {
        // Before setAdInfo is called the AdInfo is null, and the result is false.
        AdInfo adInfo = getAdInfo();
        return adInfo != null && adInfo.clickReport;
    }

    interface InteractionListener {
        void onAdShow(View view, boolean isClickEffect);

        void onAdClicked(View view, boolean isClickEffect);

        void onAdError(String code, Exception e, View adView, View parentView, boolean isClickEffect);

        void onAdDismiss();

        /**
         * The short form always passes false, so a caller using it never signals an effective
         * click, even when isClickEffect() would return true.
         */
        default void onAdShow(View view) {
            onAdShow(view, false);
        }

        /**
         * Forwards to onAdClicked, a different name, so an implementer overriding onAdClicked
         * receives clicks from both forms.
         */
        default void onAdClick(View view) {
            onAdClicked(view, false);
        }
    }

    interface DislikeCallback {
        void onSelected(int index);

        /**
         * By default reason and enforce are dropped and only the index is passed on; override this
         * form to receive them.
         */
        default void onSelected(int index, String reason, boolean enforce) {
            onSelected(index);
        }
    }

    /**
     * onLoad takes a list, since one request may yield several feed ads.
     */
    interface UnionFeedAdListener {
        void onLoad(List<UnionFeedAd> ads);

        void onError(int code, String message);
    }
}
