/*
 * Loads reward, feed and draw ads through AdxManager against the ADX server on localhost, with
 * each listener putting its single answer into answers. awaitOne waits for that answer and fails
 * if a second one follows. The tests then check the Liquid ad fields taken from the ADX response
 * and, for reward, the bid request body the SDK sent.
 */
package com.lannevel.adx.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lannevel.adx.sdk.drawvideo.DrawVideoAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Each load is one request to the ADX, answered once on the main looper with the Liquid ads (the
 * payload hand-offs are taken through UnionAdLoader in FallbackTest).
 */
@RunWith(RobolectricTestRunner.class)
public class AdLoadTest extends AdxServerBase {
    /**
     * Shared by all three load helpers. Each helper clears it before loading, so one helper's
     * answer never counts toward another's.
     */
    private final List<Object> answers = new ArrayList<>();

    @Before
    public void init() {
        initAndAwaitSettings();
    }

    private static LiquidAdSlot slot(long slotId) {
        // The app and web info are sent as "{}" with the plugin flag off. Only the slot id varies
        // between tests.
        return new LiquidAdSlot.Builder().setSlotId(slotId).setAppInfo("{}").setWebInfo("{}").setPlugin(false).build();
    }

    private LiquidRewardVideoAd loadReward(long slotId) {
        // Source, cpm and wf_sort are set on the slot so that
        // rewardVideoComesBackAsLiquidAdWithTheSlotSent can find them in the bid request body.
        LiquidAdSlot slot = new LiquidAdSlot.Builder().setSlotId(slotId).setOrientation(1).build();
        slot.setSource("adx");
        slot.setCpm("12.5");
        slot.setWf_sort("2");
        answers.clear();
        AdTool.getAdTool().getAdxManager().loadRewardVideoAd(slot, new LiquidRewardVideoAd.RewardVideoAdListener() {
            @Override
            public void onLoad(LiquidRewardVideoAd ad) {
                answers.add(ad);
            }

            @Override
            public void onError(int code, String message) {
                answers.add("error " + code);
            }
        }, false);
        // A no-fill answer comes back as a null ad, which noFillAndRefusal checks for slot 9999.
        return (LiquidRewardVideoAd) awaitOne();
    }

    private List<?> loadFeed(long slotId) {
        answers.clear();
        AdTool.getAdTool().getAdxManager().loadFeedAd(slot(slotId), new LiquidFeedAd.FeedAdListener() {
            @Override
            public void onLoad(List<LiquidFeedAd> ads) {
                answers.add(ads);
            }

            @Override
            public void onError(int code, String message) {
                answers.add("error " + code);
            }
        });
        return (List<?>) awaitOne();
    }

    private Object loadDraw(long slotId) {
        answers.clear();
        AdTool.getAdTool().getAdxManager().loadDrawVideoAd(slot(slotId), new LiquidDrawVideoAd.DrawVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                answers.add("error " + code);
            }

            @Override
            public void onLoad(List<LiquidDrawVideoAd> ads) {
                answers.add(ads);
            }
        });
        return awaitOne();
    }

    /** Waits for the answer, then checks that no second one follows. */
    private Object awaitOne() {
        await(() -> !answers.isEmpty());
        // The always-true condition idles the looper one more time, so a duplicate answer would
        // land before the size check catches it.
        await(() -> true);
        assertEquals(1, answers.size());
        return answers.get(0);
    }

    @Test
    public void rewardVideoComesBackAsLiquidAdWithTheSlotSent() {
        LiquidRewardVideoAd ad = loadReward(1001);
        assertEquals("ownflow", ad.getPayload());
        assertTrue(ad.isApp());
        assertFalse(ad.getUuid().isEmpty());
        assertTrue(ad.getAdxBackupList().isEmpty());
        // The last bid request received is the one this load sent, since earlier tests may already
        // have posted to the same path.
        List<standin.StandInServer.Request> requests = server.received("/adx/bid");
        String request = requests.get(requests.size() - 1).body;
        assertTrue(request, request.contains("\"slot_id\":1001") && request.contains("\"type\":\"reward\"")
                && request.contains("\"cpm\":\"12.5\"") && request.contains("\"source\":\"adx\""));
    }

    @Test
    public void feedComesBackAsTheAdxOwnAds() {
        LiquidFeedAd ad = (LiquidFeedAd) loadFeed(2001).get(0);
        assertEquals("Feed app", ad.getTitle());
        assertEquals("An app for you", ad.getDescreption());
        assertEquals(5, ad.getType());
        assertEquals(1, ad.getMode());
        // The image URL is the server's base URL plus the slot id and the ad's index.
        assertEquals("http://localhost:18080/adx/media/2001-1.png", ad.getImageUrl());
        assertEquals("", ad.getPayload());
    }

    @Test
    public void drawVideoComesBackAsTheAdxOwnDrawVideoAd() {
        List<?> ads = (List<?>) loadDraw(3001);
        assertEquals(1, ads.size());
        DrawVideoAd ad = (DrawVideoAd) ads.get(0);
        assertEquals("ownflow", ad.getPayload());
        assertEquals("900301", ad.getId());
        assertEquals(15, ad.getDuration(), 0);
    }

    @Test
    public void noFillAndRefusal() {
        // Slot 9999 gets no fill: reward answers null and feed answers an empty list. Draw with
        // slot id 0 comes back as HTTP status 400 through onError.
        assertNull(loadReward(9999));
        assertTrue(loadFeed(9999).isEmpty());
        // a request without a slot id is refused by the ADX
        assertEquals("error 400", loadDraw(0));
    }
}
