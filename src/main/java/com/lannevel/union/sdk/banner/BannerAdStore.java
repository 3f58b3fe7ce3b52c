package com.lannevel.union.sdk.banner;

import com.lannevel.union.sdk.UnionBannerAd;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The banner caches, keyed by slot id, each list best first.
 */
public final class BannerAdStore {
    public static final Map<Long, List<UnionBannerAd>> bannerCache = new ConcurrentHashMap<>();
    /** Bidding banners; the head entries are marked cached. */
    public static final Map<Long, List<UnionBannerAd>> bannerBiddingCache = new ConcurrentHashMap<>();
}
