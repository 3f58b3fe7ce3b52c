/*
 * Loads a splash ad through each of six networks' loaders and renders it into a new container on
 * the activity. A second test checks that each loader answers a null slot with an error reported
 * under its own name. The static load helper maps a source to its loader and is used by both
 * tests, and the shared listener stores either the ad or an error string. The show test attaches
 * an interaction listener after the load, renders the ad, and waits for a skip or a time-over,
 * both recorded as "end", with "show" required first.
 */
package com.lannevel.union.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import com.lannevel.union.sdk.adload.GdtAdManager;
import com.lannevel.union.sdk.adload.KsAdBridge;
import com.lannevel.union.sdk.adload.NoahAdapter;
import com.lannevel.union.sdk.adload.SigmobAdLoader;
import com.lannevel.union.sdk.adload.SspAdManager;
import com.lannevel.union.sdk.adload.TtAdLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * Job 1: a splash ad loads through each network's loader and, rendered into the game's container,
 * tells its listener of the show and the end.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashTest extends UnionTestBase {
    private UnionSplashAd loaded;
    private String error;

    /**
     * Stores the ad or the error; zoom-out is declined, so onZoomOut is left empty.
     */
    final UnionSplashAd.UnionSplashAdListener loadListener = new UnionSplashAd.UnionSplashAdListener() {
        @Override
        public void onLoad(UnionSplashAd ad) {
            loaded = ad;
        }

        @Override
        public void onError(int code, String message) {
            error = code + ":" + message;
        }

        @Override
        public boolean isSupportZoomOut() {
            return false;
        }

        @Override
        public void onZoomOut() {
        }
    };

    /**
     * Static, and takes the listener as a parameter, so it needs no instance state; the default
     * case sends any source not matched above, here only noah, to NoahAdapter.
     */
    static void load(String source, UnionAdSlot slot, UnionSplashAd.UnionSplashAdListener listener) {
        switch (source) {
            case "gdt":
                GdtAdManager.loadSplashAd(slot, listener, null, "01", 3000, false);
                break;
            case "tt":
                TtAdLoader.loadSplashAdWithListener(slot, listener, null, "01", 3000, false);
                break;
            case "ks":
                // KsAdBridge's splash loader is the only one here that takes no 3000 ms timeout
                // argument.
                KsAdBridge.loadSplashAd(slot, listener, null, "01", false);
                break;
            case "ssp":
                SspAdManager.loadBaiduSplashAd(slot, listener, null, "01", 3000, false);
                break;
            case "smb":
                SigmobAdLoader.loadSplashAd(slot, listener, null, "01", 3000, false);
                break;
            default:
                NoahAdapter.loadSplashAd(slot, listener, null, "01", 3000, false);
                break;
        }
    }

    @Test
    public void eachNetworkLoadsAndShowsItsSplash() {
        for (String source : Arrays.asList("gdt", "tt", "ks", "ssp", "smb", "noah")) {
            loaded = null;
            error = null;
            events.clear();
            load(source, slot(4001, "94001"), loadListener);
            await(() -> loaded != null || error != null);
            assertNotNull(source + " " + error, loaded);
            // The ad must name the network that loaded it, for example "smb" for the Sigmob pass.
            assertEquals(source, loaded.source());

            loaded.setInteractionListener(new UnionSplashAd.InteractionListener() {
                @Override
                public void onAdClick(View view) {
                    events.add("click");
                }

                @Override
                public void onAdShow(View view) {
                    events.add("show");
                }

                // Skip and time-over both count as the end, so the wait below finishes whichever
                // way the splash ends.
                @Override
                public void onAdSkip() {
                    events.add("end");
                }

                @Override
                public void onAdTimeOver() {
                    events.add("end");
                }
            });
            FrameLayout container = new FrameLayout(activity);
            activity.setContentView(container);
            // render must accept the container and answer true before any show is awaited.
            assertTrue(source, loaded.render(container));
            await(() -> events.contains("end"));
            assertEquals(source + " " + events, "show", events.get(0));
        }
    }

    @Test
    public void eachNetworkAnswersANullSlotUnderItsName() {
        for (String source : Arrays.asList("gdt", "tt", "ks", "ssp", "smb", "noah")) {
            error = null;
            load(source, null, loadListener);
            await(source, () -> error != null);
            // A null slot is reported as slot_id "0", and the source must be the loader's own
            // network.
            await(source + " report", () -> reports("\"event\":\"ad_error\"", "\"source\":\"" + source + "\"",
                    "\"slot_id\":\"0\"") > 0);
        }
    }
}
