package com.lannevel.union.sdk.cache;

import com.lannevel.union.sdk.UnionBannerAd;

import java.util.List;
import java.util.Map;

/**
 * The bidding banner cache under the name the bidding notices use.
 */
public final class BannerAdStore {
    /** The same cache as banner.BannerAdStore.bannerBiddingCache. */
    public static final Map<Long, List<UnionBannerAd>> bannerCache = com.lannevel.union.sdk.banner.BannerAdStore.bannerBiddingCache;
}
