/*
 * Holds one loaded banner, either GDT's view or TT's express ad, and gives the game its view, age
 * check, render and teardown. A loader sets gdtBannerView directly or builds the TT form through
 * the second constructor; getView prefers the GDT view. For TT, render binds a listener that
 * reports clicks, shows and render failures, forwarding the first two to the game, then starts the
 * render. destroy frees whichever ad is set and then tells the game the banner closed.
 */
package com.lannevel.union.sdk.banner;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.qq.e.ads.banner2.UnifiedBannerView;

/**
 * Wraps one loaded banner behind UnionBannerAd. GDT's events come through the loader's listener;
 * TT's express banner is bound here when rendered.
 */
public final class BannerAdImpl implements UnionBannerAd {
    /** Default lifetime of a loaded banner: 10 minutes. */
    private static final long DEFAULT_VALID_TIME = 600000;

    public UnifiedBannerView gdtBannerView;
    public TTNativeExpressAd ttAd;
    private AdInfo adInfo;
    private InteractionListener interactionListener;
    /**
     * Stamped at construction; isValid measures age from here.
     */
    private final long loadTime = System.currentTimeMillis();

    /**
     * The loaders pass the slot of the banner; the banner keeps nothing of it.
     */
    public BannerAdImpl(UnionAdSlot slot) {
    }

    public BannerAdImpl(TTNativeExpressAd ad, AdInfo adInfo, UnionAdSlot slot) {
        this.ttAd = ad;
        this.adInfo = adInfo;
    }

    @Override
    public AdInfo getAdInfo() {
        return adInfo;
    }

    @Override
    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    @Override
    public String getCpm() {
        return adInfo != null ? adInfo.cpm : "0";
    }

    @Override
    public boolean isValid() {
        // Only age is checked, with no network readiness: validTime 0 means 600000 ms, so a banner
        // loaded 10 minutes ago is no longer valid.
        long validTime = adInfo != null && adInfo.validTime > 0 ? adInfo.validTime : DEFAULT_VALID_TIME;
        return System.currentTimeMillis() - loadTime < validTime;
    }

    @Override
    public InteractionListener getInteractionListener() {
        return interactionListener;
    }

    @Override
    public void setInteractionListener(InteractionListener listener) {
        this.interactionListener = listener;
    }

    @Override
    public View getView() {
        if (gdtBannerView != null) {
            return gdtBannerView;
        }
        // Null when neither ad is set; TT's view is fetched from the express ad on each call.
        return ttAd != null ? ttAd.getExpressAdView() : null;
    }

    /**
     * GDT's view is ready once loaded; TT's express view renders now and reports through the
     * interaction listener.
     */
    @Override
    public void render() {
        // A GDT banner or an empty holder needs no render here.
        if (ttAd == null) {
            return;
        }
        ttAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                AdEventReporter.reportClick(adInfo);
                if (interactionListener != null) {
                    interactionListener.onAdClick();
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                AdEventReporter.reportShow(adInfo);
                if (interactionListener != null) {
                    interactionListener.onAdShow();
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // A render failure is only reported; the game's listener is not told.
                AdEventReporter.reportShowFail(adInfo, "tt");
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
            }
        });
        ttAd.render();
    }

    @Override
    public void destroy() {
        if (gdtBannerView != null) {
            gdtBannerView.destroy();
        }
        if (ttAd != null) {
            ttAd.destroy();
        }
        // onAdClose reaches the game on every destroy while a listener is set, even for a banner
        // never shown.
        if (interactionListener != null) {
            interactionListener.onAdClose();
        }
    }
}
