/*
 * Drives interstitial and banner ads through each network's loader, one network per pass of a
 * loop. In each pass the load listener stores either the ad list or an error string in the shared
 * fields, and the test waits for one of the two. It then attaches an interaction listener that
 * appends to the base class's events list. Interstitials are shown on the activity and must report
 * show first and later a close. Banners are rendered into a fresh container, clicked, destroyed
 * and detached, and their events must then read exactly show, click, close.
 */
package com.lannevel.union.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import com.lannevel.union.sdk.adload.GdtAdManager;
import com.lannevel.union.sdk.adload.KsAdBridge;
import com.lannevel.union.sdk.adload.SspAdManager;
import com.lannevel.union.sdk.adload.TtAdLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Jobs 5 and 6: an interstitial loads through the GDT, TT, KS and Baidu loaders and its show
 * tells of the show and the close; a banner loads through the GDT and TT loaders and, rendered,
 * tells of its show and click, and of one close once destroyed.
 */
@RunWith(RobolectricTestRunner.class)
public class InteractionAndBannerTest extends UnionTestBase {
    /**
     * Typed as a wildcard list so that both the interstitial and banner listeners can store into
     * it; each element is cast when read.
     */
    private List<?> loaded;
    /**
     * Holds the load error as "code:message", so a failed assertNotNull names the network's
     * reason.
     */
    private String error;

    @Test
    public void eachNetworkShowsItsInterstitial() {
        UnionInteractionAd.UnionInteractionAdListener listener = new UnionInteractionAd.UnionInteractionAdListener() {
            @Override
            public void onLoad(List<UnionInteractionAd> ads) {
                loaded = ads;
            }

            @Override
            public void onError(int code, String message) {
                error = code + ":" + message;
            }
        };
        // The last branch takes every source other than gdt, tt and ks, which here means only ssp.
        for (String source : new String[]{"gdt", "tt", "ks", "ssp"}) {
            // Both fields are reset before each load so that a previous network's result cannot
            // end this network's wait.
            loaded = null;
            error = null;
            // Cleared so that events.get(0) at the end of the pass refers to this network's show.
            events.clear();
            // Every loader gets the same slot, listener, null, "05" and false, so the network is
            // the only thing that differs between passes.
            UnionAdSlot slot = slot(5001, "95001");
            if (source.equals("gdt")) {
                GdtAdManager.loadInterstitialAd(slot, listener, null, "05", false);
            } else if (source.equals("tt")) {
                TtAdLoader.loadInteractionAd(slot, listener, null, "05", false);
            } else if (source.equals("ks")) {
                KsAdBridge.loadInteractionAd(slot, listener, null, "05", false);
            } else {
                SspAdManager.loadInteractionAd(slot, listener, null, "05", false);
            }
            // The wait ends on either outcome, so a network that answers with an error fails at
            // the next line with its code and message.
            await(source + " " + error, () -> loaded != null || error != null);
            assertNotNull(source + " " + error, loaded);
            UnionInteractionAd ad = (UnionInteractionAd) loaded.get(0);
            assertTrue(source, ad.isValid());
            assertEquals(source, ad.getAdInfo().source);

            // Attached after the load and before the show, so the show's callbacks land in events.
            ad.setInteractionListener(new UnionInteractionAd.InteractionListener() {
                @Override
                public void onAdShow(View view) {
                    events.add("show");
                }

                @Override
                public void onAdClick(View view) {
                    events.add("click");
                }

                @Override
                public void onAdClose() {
                    events.add("close");
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    events.add("fail");
                }
            });
            ad.showInteractionAd(activity);
            await(source + " close " + events, () -> events.contains("close"));
            // A render failure recorded before the show would put "fail" first and fail this
            // check.
            assertEquals(source + " " + events, "show", events.get(0));
        }
    }

    @Test
    public void eachNetworkRendersItsBanner() {
        UnionBannerAd.UnionBannerAdListener listener = new UnionBannerAd.UnionBannerAdListener() {
            @Override
            public void onLoad(List<UnionBannerAd> ads) {
                loaded = ads;
            }

            @Override
            public void onError(int code, String message) {
                error = code + ":" + message;
            }
        };
        // Banners are exercised only for gdt and tt, so the else branch means tt.
        for (String source : new String[]{"gdt", "tt"}) {
            loaded = null;
            error = null;
            events.clear();
            UnionAdSlot slot = slot(6001, "96001");
            if (source.equals("gdt")) {
                GdtAdManager.loadBannerAd(slot, listener, null, "03", false);
            } else {
                TtAdLoader.loadBannerAd(slot, listener, null, "03", false);
            }
            await(source + " " + error, () -> loaded != null || error != null);
            assertNotNull(source + " " + error, loaded);
            // Checked before get(0), which would otherwise throw without naming the network.
            assertFalse(source, loaded.isEmpty());
            UnionBannerAd ad = (UnionBannerAd) loaded.get(0);
            assertTrue(source, ad.isValid());

            ad.setInteractionListener(new UnionBannerAd.InteractionListener() {
                @Override
                public void onAdShow() {
                    events.add("show");
                }

                @Override
                public void onAdClose() {
                    events.add("close");
                }

                @Override
                public void onAdClick() {
                    events.add("click");
                }
            });
            // A fresh container becomes the activity's content each pass, so the banner view is
            // attached to a window before the show is awaited.
            FrameLayout container = new FrameLayout(activity);
            activity.setContentView(container);
            ad.render();
            View view = ad.getView();
            assertNotNull(source, view);
            // Added only when render left the view without a parent, because Android throws when a
            // view that already has a parent is added.
            if (view.getParent() == null) {
                container.addView(view);
            }
            await(source + " show " + events, () -> events.contains("show"));
            // The view that FeedTest.clickable returns for the banner is clicked, and the click
            // must reach the listener as "click".
            FeedTest.clickable(view).performClick();
            await(source + " click " + events, () -> events.contains("click"));
            ad.destroy();
            // The ended banner's view leaving the window tells of no second close.
            container.removeAllViews();
            // Runs the main looper twenty times, so any close posted by the detach has run before
            // the check.
            settle();
            // The exact string fixes both order and count: a second close would read [show, click,
            // close, close].
            assertEquals(source + " " + events, "[show, click, close]", events.toString());
        }
    }
}
