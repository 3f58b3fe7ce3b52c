package com.lannevel.union.sdk.banner;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.bidding.AdCacheHelper;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.splash.SplashAD;

/**
 * The record of one loaded ad: where it came from (slot, unit, network), its price and waterfall
 * settings, its timings and what is known of its material. The factories fill the network part;
 * the loaders then fill the rest. One field per value.
 */
public class AdInfo {
    /** Reward and full-screen forms. */
    static final int AD_TYPE_VIDEO = 3;

    public long slotId;
    public String unitId = "";
    public String id = "";
    public String title = "";
    public String requestId = "";
    /** The network: "gdt", "tt", "ks", "ssp", "smb", "noah", "op" or "adx". */
    public String source = "";
    /** The network whose ad a feed dialog showed. */
    public String showSource = "";
    /** The game's position (scene) of the request. */
    public String posId = "";
    /** 3 for the reward and full-screen forms, else 0. */
    public int adType;
    public int slotType;
    public int proType;

    /** Price in yuan per thousand, as text ("12.34"). */
    public String cpm = "0";
    public String rpm = "0";
    /** The network's price in fen. */
    public int ecpm;
    public int bidEcpm;
    public int price;
    public String ecpmLevel = "";
    /** One of AdCacheHelper's FLAG_* values. */
    public int flag = AdCacheHelper.FLAG_NOT_CACHED;
    public String biddingFlag = "";
    /** The price (yuan) and network that a bidding notice reported to this ad. */
    public String reportCpm = "";
    public String biddingSource = "";

    public String wfSwitch = "";
    public String wfSort = "";
    /** Lifetime in ms; 0 keeps the ad type's default. */
    public long validTime;
    public int reqCount;
    public int rtyCount;
    public boolean isForce;
    public int adOnlineStatus;
    public String adSourceType = "";
    public String loadFlag = "";
    public String showType = "";
    public String transUuid = "";

    /** ms from the start of the slot's fetch to this fill; reset to 0 once reported. */
    public long fetchCost;
    /** Seconds the ad waited in the cache before its show, as text. */
    public String cacheTime = "";
    public long durationMs;

    public String appInfo = "";
    public String webInfo = "";
    public int template;
    public int screenType;
    /** The requested size in dp. */
    public float expressViewWidth;
    public float expressViewHeight;

    public String packageName = "";
    public String appName = "";
    public String iconUrl = "";
    public boolean isApp;
    public String closeFlag = "";
    /** An app (download) ad: its first click is reported once, and its install is watched. */
    public boolean clickReport;

    public AdInfo() {
    }

    public AdInfo(long slotId, String unitId) {
        this.slotId = slotId;
        this.unitId = unitId;
    }

    public static AdInfo obtain(long slotId, String unitId) {
        return new AdInfo(slotId, unitId);
    }

    /**
     * The AdInfo of a loaded ad of any format (the Union*Ad types), or null for anything else.
     */
    public static AdInfo fromUnionAd(Object unionAd) {
        if (unionAd instanceof UnionRewardVideoAd) {
            return ((UnionRewardVideoAd) unionAd).getAdInfo();
        } else if (unionAd instanceof UnionFullScreenVideoAd) {
            return ((UnionFullScreenVideoAd) unionAd).getAdInfo();
        } else if (unionAd instanceof UnionInteractionAd) {
            return ((UnionInteractionAd) unionAd).getAdInfo();
        } else if (unionAd instanceof UnionFeedAd) {
            return ((UnionFeedAd) unionAd).getAdInfo();
        } else if (unionAd instanceof UnionSplashAd) {
            return ((UnionSplashAd) unionAd).getAdInfo();
        } else if (unionAd instanceof UnionBannerAd) {
            return ((UnionBannerAd) unionAd).getAdInfo();
        } else if (unionAd instanceof UnionDrawVideoAd) {
            return ((UnionDrawVideoAd) unionAd).getAdInfo();
        }
        return null;
    }

    private static AdInfo of(long slotId, String unitId, String source, int adType) {
        AdInfo info = new AdInfo(slotId, unitId);
        info.source = source;
        info.adType = adType;
        return info;
    }

    // GDT

    public static AdInfo create(long slotId, String unitId, UnifiedBannerView ad) {
        return of(slotId, unitId, "gdt", 0);
    }

    public static AdInfo create(long slotId, String unitId, NativeUnifiedADData ad) {
        AdInfo info = of(slotId, unitId, "gdt", 0);
        if (ad != null) {
            info.title = ad.getTitle();
            info.iconUrl = ad.getIconUrl();
            info.isApp = ad.isAppAd();
            info.clickReport = info.isApp;
        }
        return info;
    }

    /**
     * A draw-video ad: also the name of its app.
     */
    public static AdInfo createUnified(long slotId, String unitId, NativeUnifiedADData ad) {
        AdInfo info = create(slotId, unitId, ad);
        if (ad != null && ad.getAppMiitInfo() != null) {
            info.appName = ad.getAppMiitInfo().getAppName();
        }
        return info;
    }

    public static AdInfo create(long slotId, String unitId, NativeExpressADView ad, boolean fullScreen) {
        return of(slotId, unitId, "gdt", fullScreen ? AD_TYPE_VIDEO : 0);
    }

    public static AdInfo create(long slotId, String unitId, UnifiedInterstitialAD ad, boolean fullScreen) {
        return of(slotId, unitId, "gdt", fullScreen ? AD_TYPE_VIDEO : 0);
    }

    public static AdInfo create(long slotId, String unitId, SplashAD ad) {
        return of(slotId, unitId, "gdt", 0);
    }

    public static AdInfo create(long slotId, String unitId, RewardVideoAD ad) {
        return of(slotId, unitId, "gdt", AD_TYPE_VIDEO);
    }

    /**
     * Hands the info on to the express view it now belongs to (a null info gets a fresh one).
     */
    public static AdInfo bindView(AdInfo info, NativeExpressADView view) {
        return info != null ? info : of(0, "", "gdt", 0);
    }

    // KS

    public static AdInfo create(long slotId, String unitId, KsSplashScreenAd ad) {
        return of(slotId, unitId, "ks", 0);
    }

    public static AdInfo create(long slotId, String unitId, KsFeedAd ad) {
        return of(slotId, unitId, "ks", 0);
    }

    public static AdInfo create(long slotId, String unitId, KsDrawAd ad) {
        return of(slotId, unitId, "ks", 0);
    }

    public static AdInfo create(long slotId, String unitId, KsFullScreenVideoAd ad) {
        return of(slotId, unitId, "ks", AD_TYPE_VIDEO);
    }

    public static AdInfo create(long slotId, String unitId, KsInterstitialAd ad) {
        return of(slotId, unitId, "ks", 0);
    }

    public static AdInfo create(long slotId, String unitId, KsRewardVideoAd ad) {
        return of(slotId, unitId, "ks", AD_TYPE_VIDEO);
    }

    // Noah

    public static AdInfo create(long slotId, String unitId, com.noah.api.SplashAd ad) {
        return of(slotId, unitId, "noah", 0);
    }

    public static AdInfo create(long slotId, String unitId, com.noah.api.NativeAd ad) {
        return of(slotId, unitId, "noah", 0);
    }

    public static AdInfo create(long slotId, String unitId, com.noah.api.RewardedVideoAd ad) {
        return of(slotId, unitId, "noah", AD_TYPE_VIDEO);
    }

    // Oppo

    public static AdInfo create(long slotId, String unitId, com.heytap.msp.mobad.api.ad.RewardVideoAd ad) {
        return of(slotId, unitId, "op", AD_TYPE_VIDEO);
    }

    // Baidu

    public static AdInfo create(long slotId, String unitId, NativeResponse ad) {
        return of(slotId, unitId, "ssp", 0);
    }

    public static AdInfo create(long slotId, String unitId, ExpressResponse ad) {
        return of(slotId, unitId, "ssp", 0);
    }

    public static AdInfo create(long slotId, String unitId, ExpressInterstitialAd ad) {
        return of(slotId, unitId, "ssp", 0);
    }

    public static AdInfo create(long slotId, String unitId, com.baidu.mobads.sdk.api.SplashAd ad) {
        return of(slotId, unitId, "ssp", 0);
    }

    public static AdInfo create(long slotId, String unitId, com.baidu.mobads.sdk.api.RewardVideoAd ad) {
        return of(slotId, unitId, "ssp", AD_TYPE_VIDEO);
    }

    // TT

    public static AdInfo buildExpressAd(long slotId, String unitId, int adType, TTNativeExpressAd ad) {
        AdInfo info = of(slotId, unitId, "tt", adType);
        if (ad != null) {
            info.clickReport = ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD;
            info.isApp = info.clickReport;
        }
        return info;
    }

    public static AdInfo buildFeedAd(long slotId, String unitId, TTFeedAd ad) {
        AdInfo info = of(slotId, unitId, "tt", 0);
        if (ad != null) {
            info.title = ad.getTitle();
            info.clickReport = ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD;
            info.isApp = info.clickReport;
        }
        return info;
    }

    public static AdInfo buildDrawFeedAd(long slotId, String unitId, TTDrawFeedAd ad) {
        AdInfo info = of(slotId, unitId, "tt", 0);
        if (ad != null) {
            info.title = ad.getTitle();
            info.durationMs = (long) (ad.getVideoDuration() * 1000);
            info.clickReport = ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD;
            info.isApp = info.clickReport;
        }
        return info;
    }

    public static AdInfo buildFullScreenAd(long slotId, String unitId, int adType, TTFullScreenVideoAd ad) {
        AdInfo info = of(slotId, unitId, "tt", adType);
        if (ad != null) {
            info.clickReport = ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD;
            info.isApp = info.clickReport;
        }
        return info;
    }

    public static AdInfo buildSplashAd(long slotId, String unitId, CSJSplashAd ad) {
        AdInfo info = of(slotId, unitId, "tt", 0);
        if (ad != null) {
            info.clickReport = ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD;
            info.isApp = info.clickReport;
        }
        return info;
    }

    public static AdInfo buildRewardAd(long slotId, String unitId, TTRewardVideoAd ad) {
        return of(slotId, unitId, "tt", AD_TYPE_VIDEO);
    }
}
