/*
 * Checks the slot caches in AdCacheStore through AdCacheHelper and AdCacheCleaner. Each test puts
 * its own lists straight into the static caches under slot 1001, using holders built by reward(),
 * and then asserts what the helpers answer. The caches are static and shared, so a test sets or
 * removes slot 1001 before it reads it. The last test goes through a real load and show and waits
 * for the reload to refill the cache.
 */
package com.lannevel.union.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lannevel.union.sdk.banner.AdInfo;
import com.lannevel.union.sdk.banner.AdRequestHolder;
import com.lannevel.union.sdk.bidding.AdCacheCleaner;
import com.lannevel.union.sdk.bidding.AdCacheHelper;
import com.lannevel.union.sdk.bidding.AdCacheStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Job 9: the caches keep loaded ads by slot, the best price wins, expired ads are dropped (and
 * reported), bidding entries beyond the configured size are cleaned out, and a shown reward's
 * close loads the next one into the slot's cache.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheTest extends UnionTestBase {

    /**
     * Builds a reward holder for a slot whose unit id is the source plus "-unit", so "gdt" gives
     * "gdt-unit", which is what hasBuffForUnitId looks up later. The cpm is kept as text. The
     * tests treat a validTime of 0 as never expiring, and a validTime of 1 followed by a short
     * sleep as expired.
     */
    private static AdRequestHolder reward(long slotId, String source, String cpm, long validTime) {
        AdInfo info = new AdInfo(slotId, source + "-unit");
        info.source = source;
        info.cpm = cpm;
        info.validTime = validTime;
        info.posId = "06";
        AdRequestHolder holder = new AdRequestHolder(source);
        holder.setAdInfo(info);
        return holder;
    }

    /**
     * Copies the holders into a CopyOnWriteArrayList, a list that allows entries to be removed
     * while it is being iterated.
     */
    private static List<UnionRewardVideoAd> list(UnionRewardVideoAd... ads) {
        List<UnionRewardVideoAd> list = new CopyOnWriteArrayList<>();
        for (UnionRewardVideoAd ad : ads) {
            list.add(ad);
        }
        return list;
    }

    @Test
    public void theBestCachedPriceOfTheSlotWins() {
        // Slot 1001 gets one ad in each of three caches, at 12.5, 18 and 15. The expected best is
        // the ks ad at 18 in the bidding cache, so the answer must draw on all three caches.
        AdCacheStore.rewardVideoCache.put(1001L, list(reward(1001, "gdt", "12.5", 0)));
        AdCacheStore.biddingRewardCache.put(1001L, list(reward(1001, "ks", "18", 0)));
        AdCacheStore.timedBiddingCache.put(1001L, list(reward(1001, "tt", "15", 0)));
        assertTrue(AdCacheHelper.hasRewardVideoBuff(1001));
        // Slot 2001 was never filled, so it has no buffer.
        assertFalse(AdCacheHelper.hasRewardVideoBuff(2001));
        assertEquals(18, AdCacheHelper.getBestRewardCpm(1001), 0);
        assertEquals("ks", AdCacheHelper.getBestRewardAdInfo(1001).source);
        // 1001 and 1003 are the buffered slots of the settings
        assertEquals(18, AdCacheHelper.getMaxSlotCpm(), 0);
        assertTrue(AdCacheHelper.hasBuffForUnitId("gdt-unit"));
    }

    @Test
    public void expiredAdsAreDroppedAndReported() throws Exception {
        // validTime 1 plus the 5 ms sleep puts the gdt ad past its validity, while the tt ad with
        // validTime 0 stays valid.
        AdRequestHolder expired = reward(1001, "gdt", "30", 1);
        AdRequestHolder fresh = reward(1001, "tt", "10", 0);
        AdCacheStore.rewardVideoCache.put(1001L, list(expired, fresh));
        Thread.sleep(5);
        assertTrue(AdCacheHelper.hasRewardVideoBuff(1001));
        // The buffer check removes the expired entry as it goes, so the list shrinks from 2 to 1.
        assertEquals(1, AdCacheStore.rewardVideoCache.get(1001L).size());
        // The expired ad priced 30 no longer counts, so the best price left is the fresh one at
        // 10.
        assertEquals(10, AdCacheHelper.getBestRewardCpm(1001), 0);
        // The expiry report arrives asynchronously, so the test waits for exactly one report
        // carrying the expired ad's cpm.
        await(() -> reports("ad_expired", "\"cpm\":\"30\"") == 1);

        AdCacheStore.rewardVideoCache.put(1001L, list(reward(1001, "gdt", "30", 1)));
        Thread.sleep(5);
        // A slot whose ads all expired answers -2, then holds nothing.
        assertEquals(-2, AdCacheHelper.getBestRewardCpm(1001), 0);
        assertFalse(AdCacheHelper.hasRewardVideoBuff(1001));
    }

    @Test
    public void biddingEntriesBeyondTheCacheSizeAreCleanedOut() {
        // The settings keep 2 bidding rewards.
        AdCacheStore.biddingRewardCache.put(1001L, list(reward(1001, "gdt", "20", 0), reward(1001, "tt", "15", 0),
                reward(1001, "ks", "10", 0)));
        // Marking must come before removing unmarked entries. Traced: of 20, 15 and 10 with room
        // for 2, gdt and tt are marked and kept in that order, and ks at 10 is removed.
        AdCacheHelper.handleBiddingCache(1001);
        AdCacheCleaner.removeUnmarkedBiddingRewardAd(1001);
        List<UnionRewardVideoAd> kept = AdCacheStore.biddingRewardCache.get(1001L);
        assertEquals(2, kept.size());
        assertEquals("gdt", kept.get(0).getAdInfo().source);
        assertEquals("tt", kept.get(1).getAdInfo().source);
    }

    @Test
    public void aClosedRewardLoadsTheNextIntoTheSlotsCache() {
        // Emptying the slot first means any ad found in the cache afterwards came from the reload
        // after the close.
        AdCacheStore.rewardVideoCache.remove(1001L);
        UnionRewardVideoAd loaded = awaitRewardVideo("tt", slot(1001, "91001"));
        loaded.showRewardVideoAd(activity);
        // The reload is asynchronous, so the test waits until the slot holds a buffer again.
        await(() -> AdCacheHelper.hasRewardVideoBuff(1001));
        UnionRewardVideoAd next = AdCacheStore.rewardVideoCache.get(1001L).get(0);
        // Comparing by identity shows that the cached ad is a newly loaded one for the same unit,
        // not the ad that was shown.
        assertTrue(next != loaded);
        assertEquals("91001", next.getAdInfo().unitId);
    }
}
