/*
 * Holds one loaded interstitial from GDT, Baidu, TT (as a full-screen video) or KS and gives the
 * game its price, age, validity and show. GDT's and Baidu's objects come in through setters and
 * are shown by their managers; TT's and KS's come through their constructors and are bound here at
 * show time to onShow, onClick and onClose. Those report each event and forward it to the game's
 * listener. onShow stamps showTime for the duration that onClose reports, and onClose ends by
 * handing adSlot to the cache store's interstitial refill.
 */
package com.lannevel.union.sdk.banner;

import android.app.Activity;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.adload.GdtAdManager;
import com.lannevel.union.sdk.adload.SspAdManager;
import com.lannevel.union.sdk.bidding.AdCacheStore;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

/**
 * Wraps one loaded interstitial of any network behind UnionInteractionAd. GDT and Baidu drive the
 * interaction listener from the callbacks their loaders bound; TT and KS are bound here at show
 * time.
 */
public final class SspInteractionAd implements UnionInteractionAd {
    /** Default lifetime of a loaded interstitial: 10 minutes. */
    private static final long DEFAULT_VALID_TIME = 600000;

    /**
     * Used only as the tag of the show-fail report.
     */
    private final String source;
    private UnifiedInterstitialAD unifiedInterstitialAD;
    private ExpressInterstitialAd bdExpressInterstitialAd;
    private TTFullScreenVideoAd ttFullScreenVideoAd;
    private KsInterstitialAd ksInterstitialAd;
    private AdInfo adInfo;
    /**
     * Null for the string constructor and for a TT or KS ad not built as cached. It is passed to
     * the refill in onClose as it is, and the shown code sets it nowhere else.
     */
    private UnionAdSlot adSlot;
    private InteractionListener interactionListener;
    private final long loadTime = System.currentTimeMillis();
    private long showTime;
    /**
     * Guards the once-per-ad click report; it is never reset.
     */
    private boolean clicked;

    public SspInteractionAd(String source) {
        this.source = source;
    }

    /**
     * isBuff marks a cached ad: its close refills the slot's interstitial cache.
     */
    public SspInteractionAd(TTFullScreenVideoAd ad, AdInfo adInfo, boolean isBuff, UnionAdSlot slot) {
        this("tt");
        this.ttFullScreenVideoAd = ad;
        this.adInfo = adInfo;
        // Example: isBuff false leaves adSlot null, so this ad's close hands a null slot to the
        // refill.
        this.adSlot = isBuff ? slot : null;
    }

    public SspInteractionAd(KsInterstitialAd ad, AdInfo adInfo, boolean isBuff, UnionAdSlot slot) {
        this("ks");
        this.ksInterstitialAd = ad;
        this.adInfo = adInfo;
        this.adSlot = isBuff ? slot : null;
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
        // Age is checked first: validTime 5000 and a load 6 s ago gives false before any network
        // check. A set GDT ad must then be valid and a set Baidu ad ready; TT and KS ads are
        // judged by age alone.
        long validTime = adInfo != null && adInfo.validTime > 0 ? adInfo.validTime : DEFAULT_VALID_TIME;
        if (System.currentTimeMillis() - loadTime >= validTime) {
            return false;
        }
        if (unifiedInterstitialAD != null && !unifiedInterstitialAD.isValid()) {
            return false;
        }
        return bdExpressInterstitialAd == null || bdExpressInterstitialAd.isReady();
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
    public UnifiedInterstitialAD getUnifiedInterstitialAD() {
        return unifiedInterstitialAD;
    }

    @Override
    public void setUnifiedInterstitialAD(UnifiedInterstitialAD ad) {
        this.unifiedInterstitialAD = ad;
    }

    @Override
    public ExpressInterstitialAd getBdExpressInterstitialAd() {
        return bdExpressInterstitialAd;
    }

    @Override
    public void setBdExpressInterstitialAd(ExpressInterstitialAd ad) {
        this.bdExpressInterstitialAd = ad;
    }

    @Override
    public TTFullScreenVideoAd getTTFullScreenVideoAd() {
        return ttFullScreenVideoAd;
    }

    @Override
    public KsInterstitialAd getKsInterstitialAd() {
        return ksInterstitialAd;
    }

    @Override
    public void showInteractionAd(Activity activity) {
        // The first set object wins, in the order GDT, Baidu, TT, KS. This runs on the caller's
        // thread, with no post to the main looper.
        if (unifiedInterstitialAD != null) {
            GdtAdManager.showInterstitialAdDelayed(unifiedInterstitialAD, adInfo, activity);
        } else if (bdExpressInterstitialAd != null) {
            SspAdManager.showInterstitial(bdExpressInterstitialAd, adInfo, activity);
        } else if (ttFullScreenVideoAd != null) {
            // The listener is bound at each show, so TT's events go to this wrapper's onShow,
            // onClick and onClose.
            ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdShow() {
                    onShow();
                }

                @Override
                public void onAdVideoBarClick() {
                    onClick();
                }

                @Override
                public void onAdClose() {
                    onClose();
                }

                @Override
                public void onVideoComplete() {
                    // Video completion and skips are only reported; the game's listener has no
                    // such callbacks here.
                    AdEventReporter.reportVideoComplete(adInfo);
                }

                @Override
                public void onSkippedVideo() {
                    AdEventReporter.reportSkip(adInfo);
                }
            });
            ttFullScreenVideoAd.showFullScreenVideoAd(activity);
        } else if (ksInterstitialAd != null) {
            ksInterstitialAd.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
                @Override
                public void onAdShow() {
                    onShow();
                }

                @Override
                public void onAdClicked() {
                    onClick();
                }

                @Override
                public void onVideoPlayEnd() {
                    AdEventReporter.reportVideoComplete(adInfo);
                }

                @Override
                public void onAdClosed() {
                    onClose();
                }
            });
            ksInterstitialAd.showInterstitialAd(activity, null);
        } else {
            // No ad object is set: only the show-fail report is sent, and the game hears nothing.
            AdEventReporter.reportShowFail(adInfo, source);
        }
    }

    private void onShow() {
        showTime = System.currentTimeMillis();
        AdEventReporter.reportShow(adInfo);
        if (interactionListener != null) {
            // No view is at hand in the TT and KS callbacks, so null is passed.
            interactionListener.onAdShow(null);
        }
    }

    private void onClick() {
        AdEventReporter.reportClick(adInfo);
        // For an app ad the first click sends the once report; no install listener is registered
        // here.
        if (adInfo != null && adInfo.clickReport && !clicked) {
            clicked = true;
            AdEventReporter.reportClickOnce(adInfo);
        }
        if (interactionListener != null) {
            interactionListener.onAdClick(null);
        }
    }

    private void onClose() {
        // Measured from the stamp set in onShow.
        AdEventReporter.reportPlayDuration(adInfo, System.currentTimeMillis() - showTime);
        AdEventReporter.reportClose(adInfo);
        if (interactionListener != null) {
            interactionListener.onAdClose();
        }
        // The refill is asked for at each TT or KS close, after the game has heard of the close.
        AdCacheStore.getInstance().preloadInteractionAdWf(adSlot);
    }
}
