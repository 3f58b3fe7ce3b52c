/*
 * Loads a draw video through each name in LOADERS, which load() turns into a network loader call,
 * and then renders it into a fresh container. The load listener stores the ad list or an
 * "code:message" error in shared fields, and the render listener appends to the inherited events
 * list. The loop clears all three before each loader so an earlier answer can't satisfy the next
 * wait. A second test releases a TT self-render ad right after render, then runs the main looper
 * on past its scheduled steps; it passes if nothing throws.
 */
package com.lannevel.union.sdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.lannevel.union.sdk.adload.GdtAdManager;
import com.lannevel.union.sdk.adload.KsAdBridge;
import com.lannevel.union.sdk.adload.TtAdLoader;
import com.lannevel.union.sdk.adload.UnionAdLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

/**
 * Job 7: a draw video loads through the GDT, KS and TT loaders (TT's express and self-render forms,
 * the latter in its plain and scene layouts) and through the ADX, and renders into its view.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawVideoTest extends UnionTestBase {
    /**
     * Every name except "adx" has its own case in load(); "adx", like any unlisted name, goes to
     * the default ADX branch.
     */
    static final String[] LOADERS = {"gdt", "ks", "tt", "tt-self", "tt-self-scene", "adx"};

    /**
     * Written by loadListener and polled by the tests; a load is treated as answered once either
     * this or error is set.
     */
    private List<UnionDrawVideoAd> loaded;
    private String error;

    final UnionDrawVideoAd.UnionDrawVideoAdListener loadListener = new UnionDrawVideoAd.UnionDrawVideoAdListener() {
        @Override
        public void onLoad(List<UnionDrawVideoAd> ads) {
            loaded = ads;
        }

        @Override
        public void onError(int code, String message) {
            // The error is kept as "code:message" so it can appear in assertion messages.
            error = code + ":" + message;
        }
    };

    /**
     * Records each callback as one word in events, and the tests wait for "render".
     */
    final UnionDrawVideoAd.InteractionListener renderListener = new UnionDrawVideoAd.InteractionListener() {
        @Override
        public void onRenderSuccess(View view, float width, float height) {
            events.add("render");
        }

        @Override
        public void onRenderFail(View view, String msg, int code) {
            events.add("fail");
        }

        @Override
        public void onAdClick(View view, int type) {
            events.add("click");
        }

        @Override
        public void onAdShow(View view, int type) {
            events.add("show");
        }
    };

    /**
     * The TT self-render cases change the given slot before loading, so each call needs a new
     * slot. The network loaders all receive "07" and false, while the ADX branch takes only the
     * slot, the listener and a null third argument.
     */
    static void load(String loader, UnionAdSlot slot, UnionDrawVideoAd.UnionDrawVideoAdListener listener) {
        switch (loader) {
            case "gdt":
                GdtAdManager.loadDrawVideoAd(slot, null, listener, "07", false);
                break;
            case "ks":
                KsAdBridge.loadDrawVideoAd(slot, null, listener, "07", false);
                break;
            case "tt":
                TtAdLoader.loadDrawVideoAd(slot, null, listener, "07", false);
                break;
            case "tt-self":
                slot.setSlotType(1);
                TtAdLoader.loadDrawVideoAd(slot, null, listener, "07", false);
                break;
            case "tt-self-scene":
                slot.setSlotType(1);
                slot.setScene(1);
                TtAdLoader.loadDrawVideoAd(slot, null, listener, "07", false);
                break;
            default:
                UnionAdLoader.loadDrawVideoAd2(slot, listener, null);
                break;
        }
    }

    @Test
    public void eachLoaderFillsAndRendersItsDrawVideo() {
        // Resetting the fields and events for each loader keeps one loader's result or render
        // event from ending the next loader's wait.
        for (String loader : LOADERS) {
            loaded = null;
            error = null;
            events.clear();
            load(loader, slot(3001, "93001"), loadListener);
            await(loader + " " + error, () -> loaded != null || error != null);
            assertNotNull(loader + " " + error, loaded);
            assertFalse(loader, loaded.isEmpty());
            UnionDrawVideoAd ad = loaded.get(0);
            assertTrue(loader, ad.isValid());

            ad.setInteractionListener(renderListener);
            // A new container replaces the activity's content each round, so every ad renders on
            // its own.
            FrameLayout container = new FrameLayout(activity);
            activity.setContentView(container);
            ad.render();
            View view = ad.getDrawView();
            assertNotNull(loader, view);
            // Some loaders hand back a view that is already attached; a view that has a parent
            // can't be added again, so only a detached one is added.
            if (view.getParent() == null) {
                container.addView(view);
            }
            await(loader + " " + events, () -> events.contains("render"));
        }
    }

    @Test
    public void releaseDuringTheTtIntroAnimationLeavesNothingToCrash() {
        // Reads loaded.get(0) without checking, so a load that ends in an error fails here.
        load("tt-self", slot(3001, "93001"), loadListener);
        await(() -> loaded != null || error != null);
        UnionDrawVideoAd ad = loaded.get(0);
        ad.setInteractionListener(renderListener);
        // Unlike the loop above, this test makes the draw view itself the content before
        // rendering.
        activity.setContentView(ad.getDrawView());
        ad.render();
        // Releasing right after render leaves the intro's delayed steps still queued on the main
        // looper; idleFor runs them after the release.
        ad.release();
        // Past the intro's steps at 3 s and 5 s and its end at 5.8 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
    }
}
