package com.lannevel.union.sdk.bidding;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.adload.GdtAdManager;
import com.lannevel.union.sdk.backup.DrawVideoLoader;
import com.lannevel.union.sdk.backup.FeedWaterfallLoader;
import com.lannevel.union.sdk.backup.InteractionWaterfallLoader;
import com.lannevel.union.sdk.banner.BannerAdStore;
import com.lannevel.union.sdk.utils.ComparatorSort;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The ad caches, keyed by slot id, each list best first; and the refills that run after a cached
 * ad was shown.
 */
public final class AdCacheStore {
    private static final AdCacheStore INSTANCE = new AdCacheStore();

    // reward
    /** Waterfall reward ads, also under the bidding and other waterfalls' slot ids. */
    public static final Map<Long, List<UnionRewardVideoAd>> rewardVideoCache = new ConcurrentHashMap<>();
    /** The high-price waterfall's reward ads, keyed by its slot id. */
    public static final Map<Long, List<UnionRewardVideoAd>> highPriceRewardCache = new ConcurrentHashMap<>();
    /** Bidding reward ads; the head entries are marked cached. */
    public static final Map<Long, List<UnionRewardVideoAd>> biddingRewardCache = new ConcurrentHashMap<>();
    /** Timed bidding reward ads (priority). */
    public static final Map<Long, List<UnionRewardVideoAd>> timedBiddingCache = new ConcurrentHashMap<>();
    /** Reward ads kept for a target price. */
    public static final List<UnionRewardVideoAd> targetPriceCache = new CopyOnWriteArrayList<>();

    // full screen
    public static final Map<Long, List<UnionFullScreenVideoAd>> fullScreenCache = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionFullScreenVideoAd>> fullBiddingCache = new ConcurrentHashMap<>();

    // interstitial
    public static final Map<Long, List<UnionInteractionAd>> interactionCache = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionInteractionAd>> interactionBiddingCache = new ConcurrentHashMap<>();

    // feed
    /** Bidding feed ads. */
    public static final Map<Long, List<UnionFeedAd>> biddingFeedCache = new ConcurrentHashMap<>();
    /** Waterfall feed ads. */
    public static final Map<Long, List<UnionFeedAd>> generalCache = new ConcurrentHashMap<>();

    // draw video
    public static final Map<Long, List<UnionDrawVideoAd>> drawCache = new ConcurrentHashMap<>();

    // splash
    public static final Map<Long, List<UnionSplashAd>> splashCache = new ConcurrentHashMap<>();

    /** The cpms of the last shows, oldest first. */
    public static List<Double> showCpmList = new CopyOnWriteArrayList<>();
    public static int showCounter;
    public static boolean isHighValueUser;
    /** Set when a GDT reward was granted. */
    public static boolean hasRewarded;
    /** The coming reward play is a "watch again" play: its reward verify passes type 2. */
    public static boolean isRewardAgain;

    public static AdCacheStore getInstance() {
        return INSTANCE;
    }

    /**
     * Adds an ad to a slot's list, keeping the list best first.
     */
    static <T> void put(Map<Long, List<T>> cache, long slotId, T ad) {
        List<T> list = cache.computeIfAbsent(slotId, id -> new CopyOnWriteArrayList<>());
        list.add(ad);
        list.sort(new ComparatorSort());
    }

    /**
     * Whether the list holds an ad that can still be shown.
     */
    static boolean hasValid(List<?> list) {
        if (list == null) {
            return false;
        }
        for (Object ad : list) {
            if (isValid(ad)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether a cached ad of any format can still be shown.
     */
    static boolean isValid(Object ad) {
        if (ad instanceof UnionRewardVideoAd) {
            return ((UnionRewardVideoAd) ad).isValid();
        } else if (ad instanceof UnionFullScreenVideoAd) {
            return ((UnionFullScreenVideoAd) ad).isValid();
        } else if (ad instanceof UnionInteractionAd) {
            return ((UnionInteractionAd) ad).isValid();
        } else if (ad instanceof UnionFeedAd) {
            return ((UnionFeedAd) ad).isValid();
        } else if (ad instanceof UnionDrawVideoAd) {
            return ((UnionDrawVideoAd) ad).isValid();
        } else if (ad instanceof UnionSplashAd) {
            return ((UnionSplashAd) ad).isValid();
        } else if (ad instanceof UnionBannerAd) {
            return ((UnionBannerAd) ad).isValid();
        }
        return false;
    }

    /**
     * Refills the slot's draw-video cache through its waterfall, unless it holds a valid ad.
     */
    public void preloadDrawAdWf(final UnionAdSlot slot) {
        try {
            if (slot == null || hasValid(drawCache.get(slot.getSlotId()))) {
                return;
            }
            new DrawVideoLoader(slot.clone(), AdTool.getAdTool().getAdxManager().getSoList(slot.getSlotId()), new UnionDrawVideoAd.UnionDrawVideoAdListener() {
                @Override
                public void onLoad(List<UnionDrawVideoAd> ads) {
                    for (UnionDrawVideoAd ad : ads) {
                        put(drawCache, slot.getSlotId(), ad);
                    }
                }

                @Override
                public void onError(int code, String message) {
                    BLogger.d("UAD_LOG", "preloadDrawAdWf " + code + ":" + message);
                }
            }).startLoad("");
        } catch (Exception e) {
            BLogger.e("UAD_LOG", "preloadDrawAdWf error:" + e.getMessage());
        }
    }

    /**
     * Refills the slot's feed cache through its waterfall, unless it holds a valid ad.
     */
    public void preloadFeedWf(final UnionAdSlot slot) {
        try {
            if (slot == null || hasValid(generalCache.get(slot.getSlotId()))) {
                return;
            }
            new FeedWaterfallLoader(slot.clone(), AdTool.getAdTool().getAdxManager().getSoList(slot.getSlotId()), new UnionFeedAd.UnionFeedAdListener() {
                @Override
                public void onLoad(List<UnionFeedAd> ads) {
                    for (UnionFeedAd ad : ads) {
                        put(generalCache, slot.getSlotId(), ad);
                    }
                }

                @Override
                public void onError(int code, String message) {
                    BLogger.d("UAD_LOG", "preloadFeedWf " + code + ":" + message);
                }
            }).startLoad("");
        } catch (Exception e) {
            BLogger.e("UAD_LOG", "preloadFeedWf error:" + e.getMessage());
        }
    }

    /**
     * Refills the slot's interstitial cache through its waterfall, unless it holds a valid ad.
     */
    public void preloadInteractionAdWf(final UnionAdSlot slot) {
        try {
            if (slot == null || hasValid(interactionCache.get(slot.getSlotId()))) {
                return;
            }
            new InteractionWaterfallLoader(slot.clone(), AdTool.getAdTool().getAdxManager().getSoList(slot.getSlotId()), new UnionInteractionAd.UnionInteractionAdListener() {
                @Override
                public void onLoad(List<UnionInteractionAd> ads) {
                    for (UnionInteractionAd ad : ads) {
                        put(interactionCache, slot.getSlotId(), ad);
                    }
                }

                @Override
                public void onError(int code, String message) {
                    BLogger.d("UAD_LOG", "preloadInteractionAdWf " + code + ":" + message);
                }
            }).startLoad("");
        } catch (Exception e) {
            BLogger.e("UAD_LOG", "preloadInteractionAdWf error:" + e.getMessage());
        }
    }

    /**
     * Loads the next GDT banner of the slot into the banner cache, unless it holds a valid ad.
     */
    public void preloadBannerWf(final UnionAdSlot slot) {
        try {
            if (slot == null || hasValid(BannerAdStore.bannerCache.get(slot.getSlotId()))) {
                return;
            }
            GdtAdManager.loadBannerAd(slot.clone(), new UnionBannerAd.UnionBannerAdListener() {
                @Override
                public void onLoad(List<UnionBannerAd> ads) {
                    for (UnionBannerAd ad : ads) {
                        put(BannerAdStore.bannerCache, slot.getSlotId(), ad);
                    }
                }

                @Override
                public void onError(int code, String message) {
                    BLogger.d("UAD_LOG", "preloadBannerWf " + code + ":" + message);
                }
            }, null, "", false);
        } catch (Exception e) {
            BLogger.e("UAD_LOG", "preloadBannerWf error:" + e.getMessage());
        }
    }
}
