/*
 * Drives the fallback paths. The TT one-shot loaders are paired with a splash or feed strategy;
 * the draw, feed, interstitial and splash waterfalls are built from the ADX's source list; and the
 * UnionAdLoader ADX loads report to a RecordingStrategy. Every listener feeds the shared filled
 * and error fields, and awaitAnswer waits until either is set, so tests clear them between steps.
 * RecordingStrategy logs each call it takes as a string, letting the tests compare the exact
 * sequence and count the calls that reached the strategy.
 */
package com.lannevel.union.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.adload.TtAdLoader;
import com.lannevel.union.sdk.adload.UnionAdLoader;
import com.lannevel.union.sdk.backup.AdLoadStrategy;
import com.lannevel.union.sdk.backup.DrawVideoLoader;
import com.lannevel.union.sdk.backup.FeedAdLoader;
import com.lannevel.union.sdk.backup.FeedWaterfallLoader;
import com.lannevel.union.sdk.backup.InteractionWaterfallLoader;
import com.lannevel.union.sdk.backup.SplashAdLoader;
import com.lannevel.union.sdk.backup.SplashWaterfallLoader;
import com.lannevel.union.sdk.banner.AdInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Fallback: the one-shot loaders and the waterfalls move to the next network when one has no fill;
 * the ADX loads hand a payload or a backup list to the strategy, and reach the listener without
 * one.
 */
@RunWith(RobolectricTestRunner.class)
public class FallbackTest extends UnionTestBase {
    /** The source of the first ad a listener got, or the error it got. */
    private String filled;
    /**
     * Holds "code:message" from whichever listener failed.
     */
    private String error;

    /**
     * Reads the source through AdInfo.fromUnionAd, so one helper serves splash, feed,
     * interstitial, draw and reward ads alike.
     */
    private void filled(Object ad) {
        filled = AdInfo.fromUnionAd(ad).source;
    }

    private final UnionSplashAd.UnionSplashAdListener splashListener = new UnionSplashAd.UnionSplashAdListener() {
        @Override
        public void onLoad(UnionSplashAd ad) {
            filled(ad);
        }

        @Override
        public void onError(int code, String message) {
            error = code + ":" + message;
        }

        // Zoom-out is declined and its callback does nothing, so a splash load reports only onLoad
        // or onError.
        @Override
        public boolean isSupportZoomOut() {
            return false;
        }

        @Override
        public void onZoomOut() {
        }
    };

    private final UnionFeedAd.UnionFeedAdListener feedListener = new UnionFeedAd.UnionFeedAdListener() {
        @Override
        public void onLoad(List<UnionFeedAd> ads) {
            // Only the first ad of a list counts toward filled.
            filled(ads.get(0));
        }

        @Override
        public void onError(int code, String message) {
            error = code + ":" + message;
        }
    };

    private final UnionInteractionAd.UnionInteractionAdListener interactionListener = new UnionInteractionAd.UnionInteractionAdListener() {
        @Override
        public void onLoad(List<UnionInteractionAd> ads) {
            filled(ads.get(0));
        }

        @Override
        public void onError(int code, String message) {
            error = code + ":" + message;
        }
    };

    private final UnionDrawVideoAd.UnionDrawVideoAdListener drawListener = new UnionDrawVideoAd.UnionDrawVideoAdListener() {
        @Override
        public void onLoad(List<UnionDrawVideoAd> ads) {
            filled(ads.get(0));
        }

        @Override
        public void onError(int code, String message) {
            error = code + ":" + message;
        }
    };

    private final UnionRewardVideoAd.UnionRewardVideoAdListener rewardListener = new UnionRewardVideoAd.UnionRewardVideoAdListener() {
        @Override
        public void onLoad(UnionRewardVideoAd ad) {
            filled(ad);
        }

        @Override
        public void onError(int code, String message) {
            error = code + ":" + message;
        }
    };

    /**
     * Waits for a fill or an error; what labels the wait's failure message.
     */
    private void awaitAnswer(String what) {
        await(what, () -> filled != null || error != null);
    }

    @Test
    public void oneShotLoadersMoveFromTtToGdtOnNoFill() {
        // An empty TT unit has no fill; the strategy then asks GDT with the slot's GDT unit.
        UnionAdSlot slot = slot(4001, "");
        // The SplashAdLoader strategy gets the same slot and listener and the same 3000 timeout as
        // the TT call, so after TT has no fill the strategy answers this listener.
        TtAdLoader.loadSplashAdWithListener(slot, splashListener, new SplashAdLoader(slot, splashListener, 3000), "01", 3000, false);
        awaitAnswer("splash");
        assertEquals("splash " + error, "gdt", filled);

        // filled is cleared before the interstitial load so that the splash result can't satisfy
        // the next wait.
        filled = null;
        slot = slot(4001, "");
        TtAdLoader.loadInteractionAd(slot, interactionListener, new FeedAdLoader(slot, interactionListener), "05", false);
        awaitAnswer("interstitial");
        assertEquals("interstitial " + error, "gdt", filled);
    }

    @Test
    public void waterfallsMoveToTheNextSourceOnNoFill() {
        // Slot 3001's waterfall is ks (a unit KS can't fill), tt, gdt.
        long slotId = 3001;
        // Each waterfall gets a slot with an empty unit, the same source list for slot 3001 and an
        // empty start argument. Following the order ks, tt, gdt, the ks failure passes the load to
        // tt, which fills.
        new DrawVideoLoader(slot(slotId, ""), waterfall(slotId), drawListener).startLoad("");
        awaitAnswer("draw");
        assertEquals("draw " + error, "tt", filled);

        filled = null;
        new FeedWaterfallLoader(slot(slotId, ""), waterfall(slotId), feedListener).startLoad("");
        awaitAnswer("feed");
        assertEquals("feed " + error, "tt", filled);

        filled = null;
        new InteractionWaterfallLoader(slot(slotId, ""), waterfall(slotId), interactionListener).startLoad("");
        awaitAnswer("interstitial");
        assertEquals("interstitial " + error, "tt", filled);

        filled = null;
        new SplashWaterfallLoader(slot(slotId, ""), waterfall(slotId), splashListener, 3000).startLoad("");
        awaitAnswer("splash");
        assertEquals("splash " + error, "tt", filled);
    }

    @Test
    public void aWaterfallWithNoSourceLeftIsDone() {
        // An empty source list leaves nothing to try, so the loader is done before it starts.
        DrawVideoLoader loader = new DrawVideoLoader(slot(3001, ""), new ArrayList<>(), drawListener);
        assertTrue(loader.isDone());
        loader.startLoad("");
        // settle() lets any pending work run, so the two null checks show that nothing reached the
        // listener.
        settle();
        assertNull(filled);
        assertNull(error);
    }

    /**
     * Reads the source list of the slot's waterfall from the AdxManager of the AdTool singleton.
     */
    private static List<com.lannevel.adx.sdk.entity.AdSetting.Data.As.Wf.So> waterfall(long slotId) {
        return AdTool.getAdTool().getAdxManager().getSoList(slotId);
    }

    /** A strategy that keeps what it was asked. */
    static final class RecordingStrategy implements AdLoadStrategy {
        /**
         * Calls are kept in the order they arrive, with each argument joined into one string.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * Set by the test to change what isDone reports; it starts false, so the strategy counts
         * as running.
         */
        boolean done;

        @Override
        public void startLoad(String s) {
            calls.add("startLoad " + s);
        }

        @Override
        public void loadAd(String adPlat, String result) {
            calls.add("loadAd " + adPlat + " " + result);
        }

        @Override
        public boolean isDone() {
            return done;
        }

        /**
         * Responses are not logged, so a strategy that only gets onResponse leaves calls empty.
         */
        @Override
        public void onResponse(Object ad) {
        }

        @Override
        public void onRewardVideo(List<String> adSettings, UnionRewardVideoAd ad) {
            // Logs the backup list and the slot id of the ad that came with it.
            calls.add("onRewardVideo " + adSettings + " " + ad.getAdInfo().slotId);
        }

        @Override
        public void onLoadFailed(String errorMsg) {
            calls.add("onLoadFailed " + errorMsg);
        }

        @Override
        public void release() {
            calls.add("release");
        }

        /**
         * Never asks for a retry.
         */
        @Override
        public boolean shouldRetry(int errorCode, String errorMsg) {
            return false;
        }
    }

    @Test
    public void adxRewardHandsPayloadsAndBackupsToTheStrategy() {
        RecordingStrategy strategy = new RecordingStrategy();
        // For slot 1002 the ADX answers with an SDK payload, and the strategy gets one loadAd call
        // for platform "__sdk__tt" with the result "tt-1002".
        UnionAdLoader.loadRewardVideoAd2(slot(1002, ""), "adx", rewardListener, strategy, false);
        await(() -> !strategy.calls.isEmpty());
        assertEquals(Arrays.asList("loadAd __sdk__tt tt-1002"), strategy.calls);

        strategy.calls.clear();
        // For slot 1003 the strategy gets two calls in order: the backup list with the ad for
        // 1003, then a load failure carrying "gdt-1003". The wait is for both calls.
        UnionAdLoader.loadRewardVideoAd2(slot(1003, ""), "adx", rewardListener, strategy, false);
        await(() -> strategy.calls.size() == 2);
        assertEquals(Arrays.asList("onRewardVideo [__sdk__gdt, __sdk__ks] 1003", "onLoadFailed gdt-1003"), strategy.calls);

        // An own ad reaches the listener and releases the strategy.
        strategy.calls.clear();
        // For slot 1001 the ADX fills with its own ad, so filled reads "adx" and the strategy's
        // only call is release.
        UnionAdLoader.loadRewardVideoAd2(slot(1001, ""), "adx", rewardListener, strategy, false);
        awaitAnswer("own ad");
        assertEquals("adx", filled);
        assertEquals(Arrays.asList("release"), strategy.calls);

        // No bid: a running strategy starts over; a done one leaves it to the listener.
        filled = null;
        strategy.calls.clear();
        // Slot 9999 gets no bid; while done is false the strategy is told to start over from
        // "adx".
        UnionAdLoader.loadRewardVideoAd2(slot(9999, ""), "adx", rewardListener, strategy, false);
        await(() -> !strategy.calls.isEmpty());
        assertEquals(Arrays.asList("startLoad adx"), strategy.calls);
        strategy.done = true;
        // calls is not cleared after the first no-bid load, so a size of 1 after the second load
        // means that load added no call once done was true; the listener got the error instead.
        UnionAdLoader.loadRewardVideoAd2(slot(9999, ""), "adx", rewardListener, strategy, false);
        awaitAnswer("no bid");
        assertEquals(1, strategy.calls.size());
        assertNotNull(error);
    }

    @Test
    public void adxFeedAndDrawHandPayloadsToTheStrategyOrTheListener() {
        RecordingStrategy strategy = new RecordingStrategy();
        // The feed and draw loads are awaited one after the other, which fixes the order of the
        // two loadAd calls: ks for 2002, then tt for 3002.
        UnionAdLoader.loadFeedAd3(slot(2002, ""), feedListener, strategy);
        await(() -> !strategy.calls.isEmpty());
        UnionAdLoader.loadDrawVideoAd2(slot(3002, ""), drawListener, strategy);
        await(() -> strategy.calls.size() == 2);
        assertEquals(Arrays.asList("loadAd __sdk__ks ks-2002", "loadAd __sdk__tt tt-3002"), strategy.calls);

        // Without a strategy the placeholder is the listener's error.
        UnionAdLoader.loadDrawVideoAd2(slot(3002, ""), drawListener, null);
        awaitAnswer("draw placeholder");
        assertTrue(error, error.startsWith("-1:"));

        // A null slot is only the listener's error.
        error = null;
        // The error is checked without waiting, so a null slot is answered during the call, and
        // the strategy still has only its 2 calls.
        UnionAdLoader.loadFeedAd3(null, feedListener, strategy);
        assertTrue(error.startsWith("-1:"));
        assertEquals(2, strategy.calls.size());

        // The ADX's own feed ad ("ownflow") reaches the listener, as its own reward and draw ads do.
        error = null;
        // Slot 2003 fills with the ADX's own feed ad: the listener gets it with no error, and the
        // strategy is still at 2 calls.
        UnionAdLoader.loadFeedAd3(slot(2003, ""), feedListener, strategy);
        awaitAnswer("own feed ad");
        assertNull(error);
        assertEquals(2, strategy.calls.size());
    }
}
