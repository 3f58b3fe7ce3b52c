/*
 * Loads a feed ad through each name in LOADERS, which load() maps to a network loader, self-render
 * or template settings, or the ADX. The test then attaches the ad's view, renders it and clicks
 * it. A fresh InteractionListener for each ad records show, click, error and dismiss in the
 * inherited events list, and the loop waits on those entries. Two more tests cover a Noah fill of
 * two ads that should each report a show, and the Baidu feed view passing a dislike to its
 * callback. clickable() searches the view tree for the first view that has a click listener.
 */
package com.lannevel.union.sdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lannevel.union.sdk.adload.GdtAdManager;
import com.lannevel.union.sdk.adload.KsAdBridge;
import com.lannevel.union.sdk.adload.NoahAdapter;
import com.lannevel.union.sdk.adload.SspAdManager;
import com.lannevel.union.sdk.adload.TtAdLoader;
import com.lannevel.union.sdk.adload.UnionAdLoader;
import com.noah.api.NoahSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Job 2: a feed ad loads through each network's loader (express and self-render forms, and the
 * ADX); FeedAdWrapper renders it into its layout, and its listener hears the show and the click.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedTest extends UnionTestBase {
    /** The loaders, by name; "-self" are the self-render forms that bind the feed layouts. */
    static final String[] LOADERS = {"gdt", "gdt-self", "gdt-template", "tt", "tt-self", "ks", "ssp", "ssp-self", "noah", "adx"};

    /**
     * Set by loadListener; a load counts as answered once this or error is non-null.
     */
    private List<UnionFeedAd> loaded;
    private String error;

    final UnionFeedAd.UnionFeedAdListener loadListener = new UnionFeedAd.UnionFeedAdListener() {
        @Override
        public void onLoad(List<UnionFeedAd> ads) {
            loaded = ads;
        }

        @Override
        public void onError(int code, String message) {
            // Kept as "code:message" for the assertion messages.
            error = code + ":" + message;
        }
    };

    /**
     * The self-render and template cases change the given slot before loading, so each call needs
     * a new slot. The network loaders receive "02", and all but the template loader also receive
     * false.
     */
    static void load(String loader, UnionAdSlot slot, UnionFeedAd.UnionFeedAdListener listener) {
        switch (loader) {
            case "gdt":
                GdtAdManager.loadFeedInfoFlowAd(slot, listener, null, "02", false);
                break;
            case "gdt-template":
                // A self-render template slot renders even a video ad into its template layout.
                slot.setTemplate(101);
            // "gdt-template" falls through to here after setting template 101, so both GDT cases
            // use loadFeedTemplateAd and differ only in the template id.
            case "gdt-self":
                GdtAdManager.loadFeedTemplateAd(slot, listener, null, "02");
                break;
            case "tt":
                TtAdLoader.loadInfoFlowAd(slot, listener, null, "02", false);
                break;
            case "tt-self":
                slot.setSlotType(1);
                TtAdLoader.loadInfoFlowAd(slot, listener, null, "02", false);
                break;
            case "ks":
                KsAdBridge.loadFeedAd(slot, listener, null, "02", false);
                break;
            case "ssp":
                SspAdManager.loadExpressFeedAd(slot, listener, null, "02", false);
                break;
            case "ssp-self":
                slot.setSlotType(1);
                SspAdManager.loadFeedAd(slot, listener, null, "02", false);
                break;
            case "noah":
                NoahAdapter.loadFeedAd(slot, listener, null, "02", false);
                break;
            default:
                // The ADX path runs with the unit id cleared, leaving only the slot id for the
                // load.
                slot.setUnitId("");
                UnionAdLoader.loadFeedAd3(slot, listener, null);
                break;
        }
    }

    @Test
    public void eachLoaderFillsAndTheWrapperRendersTheAd() {
        for (String loader : LOADERS) {
            loaded = null;
            error = null;
            events.clear();
            // A new slot each round, since load() may change it.
            UnionAdSlot slot = slot(2001, "92001");
            load(loader, slot, loadListener);
            await(() -> loaded != null || error != null);
            assertNotNull(loader + " " + error, loaded);
            assertFalse(loader, loaded.isEmpty());
            UnionFeedAd ad = loaded.get(0);
            assertTrue(loader, ad.isValid());

            ad.setInteractionListener(new UnionFeedAd.InteractionListener() {
                @Override
                public void onAdShow(View view, boolean isClickEffect) {
                    events.add("show");
                }

                @Override
                public void onAdClicked(View view, boolean isClickEffect) {
                    events.add("click");
                }

                @Override
                public void onAdError(String code, Exception e, View adView, View parentView, boolean isClickEffect) {
                    events.add("error " + code);
                }

                @Override
                public void onAdDismiss() {
                    events.add("dismiss");
                }
            });
            FrameLayout container = new FrameLayout(activity);
            activity.setContentView(container);
            View view = ad.getView();
            assertNotNull(loader, view);
            // An ad's view may already have a parent; it is added to the container only when it
            // has none, because an attached view can't be added again.
            if (view.getParent() == null) {
                container.addView(view);
            }
            // Rendering comes after the view is in the activity, so the show can follow from the
            // view being on screen.
            ad.render();
            if (!loader.equals("ssp-self")) {
                // Baidu's self-render ad records its impression itself and tells no show.
                await(loader + " show " + events, () -> events.contains("show"));
            }
            // These forms bind the feed layout, so the layout's title and description must hold
            // some text. Joining the two through "" turns the CharSequences into one String to
            // test for emptiness.
            if (loader.endsWith("-self") || loader.endsWith("-template") || loader.equals("adx")) {
                TextView title = view.findViewById(R.id.ad_title);
                TextView description = view.findViewById(R.id.ad_desc);
                assertFalse(loader, (title.getText() + "" + description.getText()).isEmpty());
            }
            // If no view in the tree has a click listener, clickable returns null and this call
            // fails the test with a NullPointerException.
            clickable(view).performClick();
            await(loader + " click " + events, () -> events.contains("click"));
        }
    }

    @Test
    public void eachNoahAdOfAListedFillReportsItsShow() {
        // The static count is 2 only for this load and goes back to 1 once the ads arrive, so
        // later loads are not affected.
        NoahSdk.feedCount = 2;
        load("noah", slot(2001, "92009"), loadListener);
        await(() -> loaded != null);
        NoahSdk.feedCount = 1;
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // Attaching the views is the only step taken; no render call and no listener are used.
        for (UnionFeedAd ad : loaded) {
            container.addView(ad.getView());
        }
        // Expects two show reports for unit 92009, one for each ad of the two-ad fill.
        await(() -> reports("\"event\":\"ad_show\"", "\"unit_id\":\"92009\"") == 2);
    }

    @Test
    public void aBaiduFeedViewTellsTheDislike() {
        // Slot type 0: the Baidu ad shows in the network's own FeedNativeView.
        SspAdManager.loadFeedAd(slot(2001, "92001"), loadListener, null, "02", false);
        await(() -> loaded != null || error != null);
        UnionFeedAd ad = loaded.get(0);
        // Each dislike is recorded with the index it passes.
        ad.setDislikeCallback(index -> events.add("dislike " + index));
        ViewGroup view = (ViewGroup) ad.getView();
        ad.render();
        // Clicking the view's first child is expected to report index 0 during the click, since
        // the check runs without waiting.
        view.getChildAt(0).performClick();
        assertTrue(events.toString(), events.contains("dislike 0"));
    }

    /** The first view that takes clicks: the ad view or one inside it. */
    static View clickable(View view) {
        // The search is depth first and checks a view before its children, so an ad view that
        // takes clicks itself is returned ahead of any child.
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
