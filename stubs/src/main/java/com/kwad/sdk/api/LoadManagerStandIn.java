// Stand-in only: the Kuaishou ad SDK's loader behind KsLoadManager, filling requests without a network.
package com.kwad.sdk.api;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * Answers each load on the main looper after it returns. A request whose position id is not
 * positive cannot be filled and gets the listener's onError; any other gets its ad count of ads
 * (at least one).
 */
final class LoadManagerStandIn implements KsLoadManager {

    /** Code and message of the answer to a request that cannot be filled. */
    static final int NO_FILL = 40003;
    static final String NO_FILL_MESSAGE = "no ad to fill the request";

    @Override
    public void loadSplashScreenAd(final KsScene scene, final SplashScreenAdListener listener) {
        KsAdSDK.post(() -> {
            if (scene.getPosId() <= 0) {
                listener.onError(NO_FILL, NO_FILL_MESSAGE);
                return;
            }
            listener.onRequestResult(1);
            listener.onSplashScreenAdLoad(new SplashScreenAdStandIn(scene));
        });
    }

    @Override
    public void loadConfigFeedAd(final KsScene scene, final FeedAdListener listener) {
        KsAdSDK.post(() -> {
            if (scene.getPosId() <= 0) {
                listener.onError(NO_FILL, NO_FILL_MESSAGE);
                return;
            }
            listener.onFeedAdLoad(fill(scene, FeedAdStandIn::new));
        });
    }

    @Override
    public void loadDrawAd(final KsScene scene, final DrawAdListener listener) {
        KsAdSDK.post(() -> {
            if (scene.getPosId() <= 0) {
                listener.onError(NO_FILL, NO_FILL_MESSAGE);
                return;
            }
            listener.onDrawAdLoad(fill(scene, DrawAdStandIn::new));
        });
    }

    @Override
    public void loadFullScreenVideoAd(final KsScene scene, final FullScreenVideoAdListener listener) {
        KsAdSDK.post(() -> {
            if (scene.getPosId() <= 0) {
                listener.onError(NO_FILL, NO_FILL_MESSAGE);
                return;
            }
            List<KsFullScreenVideoAd> ads = fill(scene, FullScreenVideoAdStandIn::new);
            listener.onFullScreenVideoResult(ads);
            listener.onFullScreenVideoAdLoad(ads);
        });
    }

    @Override
    public void loadInterstitialAd(final KsScene scene, final InterstitialAdListener listener) {
        KsAdSDK.post(() -> {
            if (scene.getPosId() <= 0) {
                listener.onError(NO_FILL, NO_FILL_MESSAGE);
                return;
            }
            List<KsInterstitialAd> ads = fill(scene, InterstitialAdStandIn::new);
            listener.onRequestResult(ads.size());
            listener.onInterstitialAdLoad(ads);
        });
    }

    @Override
    public void loadRewardVideoAd(final KsScene scene, final RewardVideoAdListener listener) {
        KsAdSDK.post(() -> {
            if (scene.getPosId() <= 0) {
                listener.onError(NO_FILL, NO_FILL_MESSAGE);
                return;
            }
            List<KsRewardVideoAd> ads = fill(scene, RewardVideoAdStandIn::new);
            listener.onRewardVideoResult(ads);
            listener.onRewardVideoAdLoad(ads);
        });
    }

    /** The scene's ad count of ads (at least one), each made from the scene. */
    private static <T> List<T> fill(KsScene scene, Function<KsScene, T> newAd) {
        List<T> ads = new ArrayList<>();
        for (int index = 0; index < Math.max(1, scene.adNum); index++) {
            ads.add(newAd.apply(scene));
        }
        return ads;
    }
}
