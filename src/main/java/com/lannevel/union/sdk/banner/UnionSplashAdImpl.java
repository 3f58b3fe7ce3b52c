/*
 * Wraps one splash ad from one of several ad networks behind a single interface, picking the
 * network by the adSource string. An object is built from a source name alone and given its ad
 * through a setter, or built directly around a CSJ or Kuaishou ad. isValid first applies an age
 * limit counted from construction, then asks the matched network's ad whether it is ready. render
 * clears the caller's container, shows the matched ad in it and wires listeners that report events
 * and forward them to the caller's InteractionListener.
 */
package com.lannevel.union.sdk.banner;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.SplashAd;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.lannevel.adx.sdk.LiquidSplashAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.adload.GdtAdManager;
import com.lannevel.union.sdk.adload.SigmobAdLoader;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.qq.e.ads.splash.SplashAD;
import com.sigmob.windad.Splash.WindSplashAD;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 开屏广告实现类
 */
public final class UnionSplashAdImpl implements UnionSplashAd {
    /**
     * Set once in each constructor; getCacheTime and isValid both measure age from it, so
     * attaching the ad later through a setter does not restart the clock.
     */
    private long createTime = 0L;
    private String adSource;
    private CSJSplashAd ttSplashAd;
    AdInfo adInfo;
    private SplashAd bdSplashAd;
    private SplashAD gdtSplashAd;
    private KsSplashScreenAd ksSplashAd;
    private LiquidSplashAd adxSplashAd;
    private InteractionListener interactionListener;
    private static AtomicInteger loadCounter = new AtomicInteger(0);
    private static AtomicInteger showCounter = new AtomicInteger(0);
    /**
     * Public with no setter, so the smb branches of isValid and render depend on callers assigning
     * this field directly.
     */
    public WindSplashAD sigmobSplashAd;
    private com.noah.api.SplashAd noahSplashAd;
    private static final String TAG = "UAD_LOG";
    /**
     * Only stored and returned; neither render nor isValid has a branch that uses it.
     */
    private View vivoSplashView;

    /**
     * Only the source is set here. The ad object comes later through a setter. With adInfo null,
     * getCpm returns "0", getId and getWfSort return "", and source returns null.
     */
    public UnionSplashAdImpl(String adSource) {
        // Age is counted from here, before any ad object is attached.
        createTime = System.currentTimeMillis();
        this.adInfo = null;
        this.adSource = adSource;
    }

    /**
     * Fixes the source to "tt" so that render takes the CSJSplashAd branch.
     */
    public UnionSplashAdImpl(CSJSplashAd ttSplashAd, AdInfo adInfo) {
        this.createTime = System.currentTimeMillis();
        this.adSource = "tt";
        this.ttSplashAd = ttSplashAd;
        this.adInfo = adInfo;
    }

    /**
     * Fixes the source to "ks", so isValid asks isAdEnable and render takes the Kuaishou branch.
     */
    public UnionSplashAdImpl(KsSplashScreenAd splashAd, AdInfo adInfo) {
        this.createTime = System.currentTimeMillis();
        this.adSource = "ks";
        this.ksSplashAd = splashAd;
        this.adInfo = adInfo;
    }

    @Override
    public AdInfo getAdInfo() {
        return adInfo;
    }

    @Override
    public SplashAd getBdSplashAd() {
        return bdSplashAd;
    }

    @Override
    public String getCacheTime() {
        // Whole seconds since construction, truncated by integer division; for example an age of
        // 2500 ms gives "2".
        return String.valueOf((System.currentTimeMillis() - createTime) / 1000);
    }

    @Override
    public String getCpm() {
        return (adInfo != null) ? adInfo.cpm : "0";
    }

    @Override
    public String getId() {
        return (adInfo != null) ? adInfo.id : "";
    }

    @Override
    public InteractionListener getInteractionListener() {
        return interactionListener;
    }

    @Override
    public KsSplashScreenAd getKsSplashAd() {
        return ksSplashAd;
    }

    @Override
    public com.noah.api.SplashAd getNoahSplashAd() {
        return noahSplashAd;
    }

    @Override
    public SplashAD getSplashAD() {
        return gdtSplashAd;
    }

    @Override
    public CSJSplashAd getTTSplashAd() {
        return ttSplashAd;
    }

    @Override
    public View getVivoSplashView() {
        return vivoSplashView;
    }

    @Override
    public String getWfSort() {
        return (adInfo == null) ? "" : adInfo.wfSort;
    }

    /**
     * Expiry is checked before any SDK readiness check. The default lifetime is 600000 ms (10
     * minutes). adInfo.validTime replaces it only when it is positive, so zero or a negative
     * value keeps the default. An age exactly equal to the lifetime already counts as expired.
     * Sources without a check of their own, and sources whose ad object is null, report true.
     */
    @Override
    public boolean isValid() {
        long cacheTime = 600000;
        if(adInfo != null && adInfo.validTime > 0){
            cacheTime = adInfo.validTime;
        }
        BLogger.d(TAG, "isValid time= " + cacheTime);
        // Example: with validTime 0 the limit stays 600000, so an ad aged 599999 ms passes this
        // step and goes on to the network check below.
        if (System.currentTimeMillis() - createTime >= cacheTime) {
            return false;
        }
        // The source comparisons here are case-sensitive, while render compares ignoring case.
        if ("gdt".equals(adSource) && gdtSplashAd != null) {
            return gdtSplashAd.isValid();
        }
        if ("ssp".equals(adSource) && bdSplashAd != null) {
            return bdSplashAd.isReady();
        }
        if ("noah".equals(adSource) && noahSplashAd != null) {
            return noahSplashAd.isValid();
        }
        if ("smb".equals(adSource) && sigmobSplashAd != null) {
            return sigmobSplashAd.isReady();
        }
        if ("ks".equals(adSource) && ksSplashAd != null) {
            return ksSplashAd.isAdEnable();
        }
        return true;
    }

    /**
     * Returns false for a null container, or when no branch matches because the source is unknown
     * or its ad object is null. Every branch that matches clears the container first, so it ends
     * up holding only this splash.
     */
    @Override
    public boolean render(ViewGroup container) {
        if (container == null) {
            return false;
        } else if ("adx".equalsIgnoreCase(adSource) && adxSplashAd != null) {
            if (adxSplashAd != null) {
                // The forwarder captures the listener current at render time. Unlike every other
                // branch, no render event is reported for this source.
                adxSplashAd.setInteractionListener(new LiquidInteractionForwarder(this, interactionListener));
                container.removeAllViews();
                container.addView(adxSplashAd.getView());
            }
            return true;
        } else if ("tt".equalsIgnoreCase(adSource) && ttSplashAd != null) {
            // The render is reported before the listener is attached and before the view enters
            // the container.
            AdEventReporter.reportAdRender(adInfo);

            if (ttSplashAd != null) {
                // A new listener is made on each render; it reports click, close and show and then
                // forwards them.
                ttSplashAd.setSplashAdListener(new CsjSplashListener(this, interactionListener));
                // interaction type 4: download ad
                if (ttSplashAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    // Only download-type ads get this listener, so install monitoring is set up
                    // only for them.
                    ttSplashAd.setDownloadListener(new CsjDownloadListener(this));
                }
            }
            container.removeAllViews();
            // Added without explicit layout params, unlike the ks branch, which forces
            // MATCH_PARENT.
            container.addView(ttSplashAd.getSplashView());
            return true;
        } else if ("gdt".equalsIgnoreCase(adSource) && gdtSplashAd != null) {
            AdEventReporter.reportAdRender(adInfo);

            container.removeAllViews();
            // The container and adInfo are both handed to GdtAdManager; no listener is attached in
            // this class for this network.
            GdtAdManager.showSplashAdWithCallback(container, gdtSplashAd, adInfo);
            return true;
        } else if ("ssp".equalsIgnoreCase(adSource) && bdSplashAd != null) {
            AdEventReporter.reportAdRender(adInfo);

            container.removeAllViews();
            // The Baidu ad draws itself into the cleared container; no listener is attached here.
            bdSplashAd.show(container);
            return true;
        } else if ("smb".equalsIgnoreCase(adSource) && sigmobSplashAd != null) {
            AdEventReporter.reportAdRender(adInfo);

            container.removeAllViews();
            SigmobAdLoader.showSplashAd(sigmobSplashAd, container);
            return true;
        } else if ("ks".equalsIgnoreCase(adSource) && ksSplashAd != null) {
            AdEventReporter.reportAdRender(adInfo);

            container.removeAllViews();

            // The Kuaishou view needs the current activity from UnionActivityUtils. The anonymous
            // listener reports each event and maps it onto the caller's listener, passing null
            // views because these callbacks supply none.
            View splashView = ksSplashAd.getView(UnionActivityUtils.getInstance().getCurrentActivity(), new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    AdEventReporter.reportClick(adInfo);

                    if (interactionListener != null) {
                        interactionListener.onAdClick(null);
                    }
                }

                @Override
                public void onAdShowError(int code, String msg) {
                    // A show error is reported under the "ks" source with the SDK's code and
                    // message, then reaches the caller as onAdSkip, since InteractionListener has
                    // no error callback used here.
                    AdEventReporter.reportAdError(adInfo.posId, "ks", code, msg);
                    if (interactionListener != null) {
                        interactionListener.onAdSkip();
                    }
                }

                // The download tip dialog events are neither reported nor forwarded.
                @Override
                public void onDownloadTipsDialogShow() {

                }

                @Override
                public void onDownloadTipsDialogCancel() {
                }

                @Override
                public void onDownloadTipsDialogDismiss() {
                }

                @Override
                public void onAdShowStart() {
                    AdEventReporter.reportShow(adInfo);

                    if (interactionListener != null) {
                        interactionListener.onAdShow(null);
                    }
                }

                @Override
                public void onAdShowEnd() {
                    // End of display is reported as a close and maps to onAdTimeOver, the same
                    // callback CSJ closes use.
                    AdEventReporter.reportClose(adInfo);

                    if (interactionListener != null) {
                        interactionListener.onAdTimeOver();
                    }
                }

                @Override
                public void onSkippedAd() {
                    // A skip gets its own report, unlike onAdShowEnd, which reports a close.
                    AdEventReporter.reportSkip(adInfo);
                    if (interactionListener != null) {
                        interactionListener.onAdSkip();
                    }
                }
            });
            // Makes the Kuaishou view fill the container in both directions.
            splashView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(splashView);
            return true;
        } else if ("noah".equalsIgnoreCase(adSource) && noahSplashAd != null) {
            AdEventReporter.reportAdRender(adInfo);

            container.removeAllViews();
            
            if (noahSplashAd != null) {
                BLogger.d(TAG, "noah show...");
                noahSplashAd.showSplashAd(container);
            }
            return true;
        }
        // Reached for an unknown source, or a known one whose ad object is still null; the
        // container is left untouched.
        return false;
    }

    @Override
    public void setAdInfo(AdInfo adInfo) {
        // Replacing adInfo changes what the getters, the isValid lifetime and every report read,
        // but not createTime.
        this.adInfo = adInfo;
    }

    @Override
    public void setBdSplashAd(SplashAd bdSplashAd) {
        this.bdSplashAd = bdSplashAd;
    }

    @Override
    public void setInteractionListener(InteractionListener interactionListener) {
        // render reads this when it runs, so it must be set before render for events to reach the
        // caller.
        this.interactionListener = interactionListener;
    }

    @Override
    public void setNoahSplashAd(com.noah.api.SplashAd ad) {
        noahSplashAd = ad;
    }

    @Override
    public void setSplashAd(SplashAD gdtSplashAd) {
        this.gdtSplashAd = gdtSplashAd;
    }

    @Override
    public void setVivoSplashAdView(View v){
        vivoSplashView = v;
    }

    @Override
    public String source() {
        // Taken from adInfo, not from the adSource that drives isValid and render, so the two can
        // differ.
        if(adInfo != null){
            return adInfo.source;
        }
        return null;
    }

}
