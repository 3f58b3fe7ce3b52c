/*
 * Loads reward, feed and interstitial ads from the various networks through UnionTestBase, places
 * them in AdCacheStore's per-slot caches, and calls AdBiddingNotifier to send win or loss notices.
 * lossPrice reads back the price each network's ad object recorded, so the tests can compare it
 * with the price derived from the cpm values and the slot settings. Slot 1001's average cpm of 8.5
 * and lowest cpm of 3, and slot 2001's average of 5, set the expected numbers.
 */
package com.lannevel.union.sdk;

import static org.junit.Assert.assertEquals;

import com.bytedance.sdk.openadsdk.TTStandInAd;
import com.kwad.sdk.api.KsStandInAd;
import com.lannevel.union.sdk.adload.SspAdManager;
import com.lannevel.union.sdk.banner.AdRequestHolder;
import com.lannevel.union.sdk.bidding.AdBiddingNotifier;
import com.lannevel.union.sdk.bidding.AdCacheStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Job 8: a bidding loss goes to the losing ad's own network with the price the code computes.
 */
@RunWith(RobolectricTestRunner.class)
public class BiddingTest extends UnionTestBase {
    /**
     * The cpm is passed as a string in yuan. The ad gets source-specific slot id 91001 on slot
     * 1001.
     */
    private AdRequestHolder loadReward(String source, String cpm) {
        UnionAdSlot slot = slot(1001, "91001");
        slot.setCpm(cpm);
        return (AdRequestHolder) awaitRewardVideo(source, slot);
    }

    /** The winning price in fen the losing ad's network was told, as that network keeps it. */
    private static Object lossPrice(AdRequestHolder loser) {
        switch (loser.source) {
            case "gdt":
                return loser.rewardAd.lossNotice == null ? null : loser.rewardAd.lossNotice.get("winPrice");
            case "tt":
                Double price = ((TTStandInAd) loser.ttRewardVideoAd).lossPrice;
                return price == null ? null : price.intValue();
            case "ks":
                KsStandInAd ks = (KsStandInAd) loser.ksRewardVideoAd;
                return ks.exposureFailedReason == null ? null : ks.exposureFailedReason.winEcpm;
            case "ssp":
                return loser.rewardVideoAd.lossNotice == null ? null : loser.rewardVideoAd.lossNotice.get("ecpm");
            case "smb":
                return loser.windRewardAd.lossInfo == null ? null
                        : ((Number) loser.windRewardAd.lossInfo.get("AUCTION_PRICE")).intValue();
            case "noah":
                // For noah, a loss is detected by biddingWin being set, while the price is taken
                // from the first bidding info item.
                return loser.noahRewardAd.biddingWin == null ? null : loser.noahRewardAd.biddingInfoList.items.get(0).price;
            default:
                return loser.opRewardVideoAd.lossReason == null ? null : loser.opRewardVideoAd.lossWinPrice;
        }
    }

    /** Puts the loser behind the winner in the slot's reward cache and sends the loss. */
    private static void sendLoss(AdRequestHolder winner, AdRequestHolder loser) {
        List<UnionRewardVideoAd> cache = new ArrayList<>();
        cache.add(winner);
        cache.add(loser);
        AdCacheStore.rewardVideoCache.put(1001L, cache);
        AdBiddingNotifier.sendLossNotification(1001, 1, winner);
    }

    @Test
    public void eachNetworkHearsItsLossWithTheWinningPrice() {
        for (String source : REWARD_NETWORKS) {
            AdRequestHolder loser = loadReward(source, "10");
            // The winner always comes from a different network than the loser, so the notice is
            // sent to the loser's own network.
            AdRequestHolder winner = loadReward(source.equals("gdt") ? "tt" : "gdt", "30");
            sendLoss(winner, loser);
            // A winner at 30 yuan gives 3000 fen. Because the winner is priced above the loser,
            // biddingSource stays empty.
            assertEquals(source, 3000, ((Number) lossPrice(loser)).intValue());
            assertEquals(source, "", loser.getAdInfo().biddingSource);
        }
    }

    @Test
    public void aWinnerPricedBelowTheLoserIsReportedAtTheLosersPrice() {
        for (String source : REWARD_NETWORKS) {
            AdRequestHolder loser = loadReward(source, "7.5");
            AdRequestHolder winner = loadReward(source.equals("tt") ? "gdt" : "tt", "4");
            sendLoss(winner, loser);
            // The winner at 4 is below the loser at 7.5, so the loser's own price is used: 7.5 ×
            // 100 = 750. The loser also records reportCpm "7.5" and the winner's source.
            assertEquals(source, 750, ((Number) lossPrice(loser)).intValue());
            assertEquals(source, "7.5", loser.getAdInfo().reportCpm);
            assertEquals(source, winner.getAdInfo().source, loser.getAdInfo().biddingSource);
        }
    }

    @Test
    public void aLossWithoutAWinnerIsReportedAtTheSlotsAveragePrice() {
        for (String source : REWARD_NETWORKS) {
            AdRequestHolder loser = loadReward(source, "10");
            AdCacheStore.rewardVideoCache.put(1001L, new ArrayList<>(Arrays.asList(loser)));
            // With no winner and mode 0, the price falls back to slot 1001's average cpm of 8.5,
            // which is 850.
            AdBiddingNotifier.sendLossNotification(1001, 0, (UnionRewardVideoAd) null);
            // slot 1001's average cpm is 8.5
            assertEquals(source, 850, ((Number) lossPrice(loser)).intValue());
        }
    }

    @Test
    public void aNoahFeedHearsItsOwnWin() {
        List<UnionFeedAd> feeds = new ArrayList<>();
        UnionFeedAd.UnionFeedAdListener listener = new UnionFeedAd.UnionFeedAdListener() {
            @Override
            public void onLoad(List<UnionFeedAd> ads) {
                feeds.addAll(ads);
            }

            @Override
            public void onError(int code, String message) {
            }
        };
        FeedTest.load("noah", slot(2001, "92001"), listener);
        FeedTest.load("noah", slot(2001, "92001"), listener);
        await(() -> feeds.size() == 2);
        // Only the second feed gets ecpm 1234. After the win notice it is the first feed that
        // records 1234 as its winPrice, while the winner itself records none.
        feeds.get(1).getAdInfo().ecpm = 1234;
        AdCacheStore.biddingFeedCache.put(2001L, feeds);
        AdBiddingNotifier.sendWinNotification(2001, feeds.get(1));
        assertEquals(Integer.valueOf(1234), feeds.get(0).getNoahFeedAd().winPrice);
        assertEquals(null, feeds.get(1).getNoahFeedAd().winPrice);
    }

    @Test
    public void aBaiduInterstitialOrFeedLossWithoutAWinnerIsReportedAtTheSlotsAveragePrice() {
        List<UnionInteractionAd> interstitials = new ArrayList<>();
        List<UnionFeedAd> feeds = new ArrayList<>();
        SspAdManager.loadInteractionAd(slot(2001, "92001"), new UnionInteractionAd.UnionInteractionAdListener() {
            @Override
            public void onLoad(List<UnionInteractionAd> ads) {
                interstitials.addAll(ads);
            }

            @Override
            public void onError(int code, String message) {
            }
        }, null, "05", false);
        FeedTest.load("ssp", slot(2001, "92001"), new UnionFeedAd.UnionFeedAdListener() {
            @Override
            public void onLoad(List<UnionFeedAd> ads) {
                feeds.addAll(ads);
            }

            @Override
            public void onError(int code, String message) {
            }
        });
        await(() -> interstitials.size() == 1 && feeds.size() == 1);
        AdCacheStore.interactionCache.put(2001L, interstitials);
        AdCacheStore.biddingFeedCache.put(2001L, feeds);
        // A null interstitial and a null feed both fall back to slot 2001's average of 5, which is
        // 500 in each loss notice.
        AdBiddingNotifier.sendLossNotification(2001, 0, (UnionInteractionAd) null);
        AdBiddingNotifier.sendLossNotification(2001, 0, (UnionFeedAd) null);
        // slot 2001's average cpm is 5
        assertEquals(500, interstitials.get(0).getBdExpressInterstitialAd().lossNotice.get("ecpm"));
        assertEquals(500, feeds.get(0).getSspExpressFeedAd().lossNotice.get("ecpm"));
    }

    @Test
    public void aWinnerAtThePlaceholderPriceIsReportedAtTheSlotsLowestCpm() {
        // Both ads use cpm 1. The test expects 300 from slot 1001's lowest cpm of 3 instead of 100
        // from the winner's price.
        AdRequestHolder loser = loadReward("tt", "1");
        AdRequestHolder winner = loadReward("gdt", "1");
        sendLoss(winner, loser);
        // slot 1001's lowest cpm is 3
        assertEquals(300, lossPrice(loser));
    }

    @Test
    public void aMarkedCacheEntryHearsNoLoss() {
        AdRequestHolder loser = loadReward("gdt", "10");
        AdRequestHolder winner = loadReward("tt", "30");
        // A cache entry flagged FLAG_CACHED gets no loss notice, so lossPrice returns null.
        loser.getAdInfo().flag = com.lannevel.union.sdk.bidding.AdCacheHelper.FLAG_CACHED;
        sendLoss(winner, loser);
        assertEquals(null, lossPrice(loser));
    }
}
