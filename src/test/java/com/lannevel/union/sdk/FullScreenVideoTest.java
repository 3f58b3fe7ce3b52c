/*
 * Runs each full-screen path in LOADERS through load(), which passes the slot and an
 * AdRequestConfig carrying loadListener to the matching network method. The loaded ad then gets
 * the inherited playListener and is shown. The test expects "show" first in events, then a reward
 * and a close, with feed ads closed by dismissing their dialog. Further tests check that a
 * duplicate GDT interstitial in a buffer load goes to the strategy, and that a null slot produces
 * an ad_error report under the network's source.
 */
package com.lannevel.union.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lannevel.union.sdk.adload.GdtAdManager;
import com.lannevel.union.sdk.adload.KsAdBridge;
import com.lannevel.union.sdk.adload.SigmobAdLoader;
import com.lannevel.union.sdk.adload.SspAdManager;
import com.lannevel.union.sdk.adload.TtAdLoader;
import com.lannevel.union.sdk.banner.AdRequestConfig;
import com.lannevel.union.sdk.banner.FullScreenVideoAdImpl;
import com.lannevel.union.sdk.bidding.AdCacheStore;
import com.lannevel.union.sdk.ui.FeedDialogUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Job 4: a full-screen video loads through each network loader that offers one (full-screen,
 * interstitial, and feed or splash ads shown full screen in a dialog), and its show tells the
 * listener of the show, the reward verdict and the close.
 */
@RunWith(RobolectricTestRunner.class)
public class FullScreenVideoTest extends UnionTestBase {
    /**
     * Each name is network, hyphen, form. The null-slot test takes the text before the first
     * hyphen as the report's source, so every name needs a hyphen after a valid source.
     */
    static final String[] LOADERS = {"gdt-feed", "gdt-splash", "gdt-interstitial", "ks-video", "ks-feed", "ks-splash",
            "smb-interstitial", "smb-splash", "ssp-splash", "ssp-feed", "ssp-interstitial", "tt-splash", "tt-video",
            "tt-feed"};

    private UnionFullScreenVideoAd loaded;
    private String error;

    final UnionFullScreenVideoAd.UnionFullScreenVideoAdListener loadListener = new UnionFullScreenVideoAd.UnionFullScreenVideoAdListener() {
        @Override
        public void onLoad(UnionFullScreenVideoAd ad) {
            loaded = ad;
        }

        @Override
        public void onError(int code, String message) {
            error = code + ":" + message;
        }
    };

    /**
     * Every branch passes only the slot and the config; the listener and position "06" travel in
     * the config, and "tt-feed" is handled by the default branch.
     */
    static void load(String loader, UnionAdSlot slot, AdRequestConfig config) {
        switch (loader) {
            case "gdt-feed":
                GdtAdManager.loadFullScreenFeedAd(slot, config);
                break;
            case "gdt-splash":
                GdtAdManager.loadFullScreenSplashAd(slot, config);
                break;
            case "gdt-interstitial":
                GdtAdManager.loadFullScreenInterstitialAd(slot, config);
                break;
            case "ks-video":
                KsAdBridge.loadFullScreenVideoAd(slot, config);
                break;
            case "ks-feed":
                KsAdBridge.loadFeedVideoAd(slot, config);
                break;
            case "ks-splash":
                KsAdBridge.loadSplashAdByHolder(slot, config);
                break;
            case "smb-interstitial":
                SigmobAdLoader.loadInterstitialAd(slot, config);
                break;
            case "smb-splash":
                SigmobAdLoader.loadFullScreenSplashAd(slot, config);
                break;
            case "ssp-splash":
                SspAdManager.loadSplashAdWithConfig(slot, config);
                break;
            case "ssp-feed":
                SspAdManager.loadExpressFeedAdWithConfig(slot, config);
                break;
            case "ssp-interstitial":
                SspAdManager.loadFullScreenInterstitial(slot, config);
                break;
            case "tt-splash":
                TtAdLoader.loadSplashAdWithTimeout(slot, config);
                break;
            case "tt-video":
                TtAdLoader.loadFullScreenVideoAd(slot, config);
                break;
            default:
                TtAdLoader.loadExpressFeedVideoAd(slot, config);
                break;
        }
    }

    @Test
    public void eachLoaderFillsAndPlaysToTheClose() throws InterruptedException {
        for (String loader : LOADERS) {
            loaded = null;
            error = null;
            events.clear();
            // The first argument is false here; the buffer-load test below passes true.
            load(loader, slot(1001, "91001"), AdRequestConfig.create(false, null, loadListener, null, "06"));
            await(loader + " " + error, () -> loaded != null || error != null);
            assertNotNull(loader + " " + error, loaded);
            assertTrue(loader, loaded.isValid());

            loaded.setUnionFullScreenAdInteractionListener(playListener);
            loaded.showFullScreenVideoAd(activity);
            await(loader + " show " + events, () -> events.contains("show"));
            // Covers all four feed forms: gdt-feed, ks-feed, ssp-feed and tt-feed.
            if (loader.endsWith("-feed")) {
                // A feed ad shown full screen closes with its dialog.
                FeedDialogUtils.dismissFeedDialog();
            }
            await(loader + " close " + events, () -> events.contains("close"));
            assertTrue(loader + " " + events, events.contains("reward"));
            // "show" must be the first event, so no reward or close may come before the show.
            assertEquals(loader + " " + events, "show", events.get(0));
        }
        // A filled load reports no "no fill" error (given the reports time to arrive).
        Thread.sleep(300);
        // Code 60008 is the error the existing comment calls "no fill"; none may be reported for
        // slot 1001 after all these filled loads.
        assertEquals(0, reports("\"code\":\"60008\"", "\"slot_id\":\"1001\""));
    }

    @Test
    public void aDuplicateGdtInterstitialInABufferLoadMovesTheStrategyOnFromGdt() {
        // A buffer load receives the GDT ad already cached for the slot again.
        AdRequestConfig config = AdRequestConfig.create(true, null, loadListener, null, "06");
        load("gdt-interstitial", slot(1001, "91001"), config);
        await(() -> loaded != null);
        // Caching the loaded ad for slot 1001 means the reload below gets back the same ad that is
        // already cached.
        AdCacheStore.fullScreenCache.put(1001L, new ArrayList<>(Arrays.asList(loaded)));
        FallbackTest.RecordingStrategy strategy = new FallbackTest.RecordingStrategy();
        // The strategy is set on the config only after the first load, so only the repeated load
        // can reach it.
        config.adInfo = strategy;
        ((FullScreenVideoAdImpl) loaded).gdtInterstitialAd.loadFullScreenAD();
        await(() -> !strategy.calls.isEmpty());
        // The duplicate makes the strategy start over from "gdt", and that is its only call.
        assertEquals(Arrays.asList("startLoad gdt"), strategy.calls);
    }

    @Test
    public void eachLoaderAnswersANullSlotUnderItsNetwork() {
        for (String loader : LOADERS) {
            error = null;
            load(loader, null, AdRequestConfig.create(false, null, loadListener, null, "06"));
            await(loader, () -> error != null);
            // The text before the first hyphen is the source, so "smb-interstitial" gives "smb".
            // The report must carry that source, event ad_error and slot_id "0" for the null slot.
            String source = loader.substring(0, loader.indexOf('-'));
            await(loader + " report", () -> reports("\"event\":\"ad_error\"", "\"source\":\"" + source + "\"",
                    "\"slot_id\":\"0\"") > 0);
        }
    }
}
