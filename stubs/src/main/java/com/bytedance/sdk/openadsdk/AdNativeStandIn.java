// Stand-in only: the CSJ/TT ad SDK's loader behind TTAdNative, filling requests without a network.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers each load on the main looper after it returns. A request with an empty code id cannot be
 * filled and gets the listener's error callback; any other gets its ad count of ads (at least one)
 * for the list loads and one ad for the others.
 */
final class AdNativeStandIn implements TTAdNative {

    /** Code and message of the answer to a request that cannot be filled. */
    static final int NO_FILL = 20001;
    static final String NO_FILL_MESSAGE = "no ad to fill the request";

    private final Context context;

    AdNativeStandIn(Context context) {
        this.context = context;
    }

    @Override
    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpressAd(slot, listener);
    }

    @Override
    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpressAd(slot, listener);
    }

    @Override
    public void loadExpressDrawFeedAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpressAd(slot, listener);
    }

    private void loadExpressAd(final AdSlot slot, final NativeExpressAdListener listener) {
        TTAdSdk.post(() -> {
            if (cannotFill(slot)) {
                listener.onError(NO_FILL, NO_FILL_MESSAGE);
                return;
            }
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int index = 0; index < count(slot); index++) {
                ads.add(new ExpressAdStandIn(context, slot));
            }
            listener.onNativeExpressAdLoad(ads);
        });
    }

    @Override
    public void loadFeedAd(final AdSlot slot, final FeedAdListener listener) {
        TTAdSdk.post(() -> {
            if (cannotFill(slot)) {
                listener.onError(NO_FILL, NO_FILL_MESSAGE);
                return;
            }
            List<TTFeedAd> ads = new ArrayList<>();
            for (int index = 0; index < count(slot); index++) {
                ads.add(new FeedAdStandIn(context, slot));
            }
            listener.onFeedAdLoad(ads);
        });
    }

    @Override
    public void loadDrawFeedAd(final AdSlot slot, final DrawFeedAdListener listener) {
        TTAdSdk.post(() -> {
            if (cannotFill(slot)) {
                listener.onError(NO_FILL, NO_FILL_MESSAGE);
                return;
            }
            List<TTDrawFeedAd> ads = new ArrayList<>();
            for (int index = 0; index < count(slot); index++) {
                ads.add(new DrawFeedAdStandIn(context, slot));
            }
            listener.onDrawFeedAdLoad(ads);
        });
    }

    @Override
    public void loadFullScreenVideoAd(final AdSlot slot, final FullScreenVideoAdListener listener) {
        TTAdSdk.post(() -> {
            if (cannotFill(slot)) {
                listener.onError(NO_FILL, NO_FILL_MESSAGE);
                return;
            }
            TTFullScreenVideoAd ad = new FullScreenVideoAdStandIn(context, slot);
            listener.onFullScreenVideoAdLoad(ad);
            listener.onFullScreenVideoCached();
            listener.onFullScreenVideoCached(ad);
        });
    }

    @Override
    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        TTAdSdk.post(() -> {
            if (cannotFill(slot)) {
                listener.onError(NO_FILL, NO_FILL_MESSAGE);
                return;
            }
            TTRewardVideoAd ad = new RewardVideoAdStandIn(context, slot);
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached();
            listener.onRewardVideoCached(ad);
        });
    }

    /** The timeout never runs out: the answer comes on the next turn of the main looper. */
    @Override
    public void loadSplashAd(final AdSlot slot, final CSJSplashAdListener listener, int timeout) {
        TTAdSdk.post(() -> {
            if (cannotFill(slot)) {
                listener.onSplashLoadFail(new CSJAdError(NO_FILL, NO_FILL_MESSAGE));
                return;
            }
            CSJSplashAd ad = new SplashAdStandIn(context, slot);
            listener.onSplashLoadSuccess(ad);
            listener.onSplashRenderSuccess(ad);
        });
    }

    private static boolean cannotFill(AdSlot slot) {
        return slot.codeId == null || slot.codeId.isEmpty();
    }

    private static int count(AdSlot slot) {
        return Math.max(1, slot.adCount);
    }
}
