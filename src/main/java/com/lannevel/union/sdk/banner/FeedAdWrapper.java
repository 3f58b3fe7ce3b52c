/*
 * Wraps one feed ad from one of several ad networks and lets callers treat every network the same
 * way. The constructor used decides the `source` tag ("ssp", "tt", "ks", "adx", "noah" or "gdt")
 * and which one ad field is filled, and nearly every method branches on that tag plus a null check
 * of the matching field. For self-rendered ads, `getView()` inflates a layout, loads images with
 * Glide and caches the view and its holder. `render()` then fills in text and attaches network
 * listeners to that cached view and holder, so `getView()` must come first. Express ads return the
 * network's own view and are wired in `render()`. Listener and dislike callbacks set through the
 * setters are read only when a network event fires.
 */
package com.lannevel.union.sdk.banner;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.FeedNativeView;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsFeedAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidFeedAd;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.ui.AdViewHolder;
import com.lannevel.union.sdk.ui.GDTAdViewHolder;
import com.lannevel.union.sdk.ui.LotteryView;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.noah.api.NativeAd;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public final class FeedAdWrapper implements UnionFeedAd {

    /**
     * Holder for `adView`. `getView()` creates it on the adx, tt feed and ssp native paths, and
     * `render()` reads its title, description, action and logo views. It stays null until
     * `getView()` has run on one of those paths.
     */
    private AdViewHolder viewHolder;
    /**
     * View cached by `getView()` for the adx, tt feed and ssp native paths. Later calls return
     * this instance instead of inflating again, and `release()` clears it.
     */
    private ViewGroup adView;
    private LiquidFeedAd adxFeedAd;
    private ExpressResponse sspExpressFeedAd;
    private NativeResponse sspFeedAd;
    /**
     * The two ssp constructors never assign this, so they rely on this default. Every other
     * constructor overwrites it with its own tag.
     */
    private String source = "ssp";
    /**
     * Package-visible and replaceable through `setAdInfo()`. It supplies the CPM, title, validity
     * time, template number and the dp sizes used in `getView()`.
     */
    AdInfo adInfo;
    private TTFeedAd ttFeedAd;
    private TTNativeExpressAd ttNativeExpressAd;
    private NativeExpressADView gdtExpressFeedAd;
    private NativeUnifiedADData gdtFeedAd;
    private NativeAd noahFeedAd; // 诺亚信息流广告
    private KsFeedAd ksFeedAd;
    DislikeCallback dislikeCallback;
    InteractionListener interactionListener;
    /**
     * Set at the end of `render()` whichever branch ran, including when no branch bound anything.
     */
    private boolean rendered; // 重复绑定检测
    /**
     * Set only through `setClickViews()`, and cleared by `release()`.
     */
    private List<View> clickViews; // 配置可点击的View
    /**
     * Holder for `gdtView`, built by `getView()` on the gdt native path. `render()` uses its
     * container, action, group and video views to bind the ad.
     */
    private GDTAdViewHolder gdtViewHolder;
    /**
     * Cached gdt native view, kept apart from `adView` so that the gdt path uses its own layouts
     * and holder types.
     */
    private ViewGroup gdtView;
    /**
     * Set by `getView()` on the ks path. The ks click and show callbacks in `render()` report this
     * view, so it is null for them if `getView()` was never called.
     */
    View ksView;
    /**
     * A slot type of 0 sends ssp native ads down a separate path in `getView()` and `render()`. It
     * stays null for constructors that don't take a slot.
     */
    UnionAdSlot slot;
    /**
     * Stamped by every constructor. `getCacheTime()` and `isValid()` measure the ad's age from it.
     */
    private long creationTime = 0;
    /**
     * Stays false for the constructors that take no bidding flag (tt feed, adx and both gdt
     * forms). Nothing in this class reads it.
     */
    boolean isBidding;

    /**
     * ssp express ad. The source keeps its "ssp" default, and `getView()` returns the network's
     * express view.
     */
    public FeedAdWrapper(ExpressResponse ad, AdInfo adInfo, boolean isBidding, UnionAdSlot slot) {
        this.sspExpressFeedAd = ad;
        this.adInfo = adInfo;
        this.isBidding = isBidding;
        this.slot = slot;
        this.creationTime = System.currentTimeMillis();
    }

    /**
     * ssp native ad. The source keeps its "ssp" default, and `getView()` either self-renders it
     * or, for slot type 0, builds a `FeedNativeView`.
     */
    public FeedAdWrapper(NativeResponse ad, AdInfo adInfo, boolean isBidding, UnionAdSlot slot) {
        this.sspFeedAd = ad;
        this.adInfo = adInfo;
        this.isBidding = isBidding;
        this.slot = slot;
        this.creationTime = System.currentTimeMillis();
    }

    /**
     * tt self-rendered feed ad. No bidding flag or slot is taken, so `isBidding` stays false and
     * `slot` stays null.
     */
    public FeedAdWrapper(TTFeedAd ttFeedAd, AdInfo adInfo) {
        this.source = "tt";
        this.ttFeedAd = ttFeedAd;
        this.adInfo = adInfo;
        this.creationTime = System.currentTimeMillis();
    }

    /**
     * tt express ad. `render()` attaches its listeners and then calls the network's own
     * `render()`.
     */
    public FeedAdWrapper(TTNativeExpressAd ttNativeExpressAd, AdInfo adInfo, boolean isBidding, UnionAdSlot slot) {
        this.source = "tt";
        this.ttNativeExpressAd = ttNativeExpressAd;
        this.adInfo = adInfo;
        this.creationTime = System.currentTimeMillis();
        this.isBidding = isBidding;
        this.slot = slot;
    }

    /**
     * ks ad. Its view comes from the network and is stored in `ksView`.
     */
    public FeedAdWrapper(KsFeedAd ksFeedAd, AdInfo adInfo, boolean isBidding, UnionAdSlot slot) {
        this.source = "ks";
        this.ksFeedAd = ksFeedAd;
        this.adInfo = adInfo;
        this.creationTime = System.currentTimeMillis();
        this.isBidding = isBidding;
        this.slot = slot;
    }

    /**
     * adx ad rendered with this module's own layouts. `getTitle()` reads the title from the ad
     * itself rather than from `adInfo`.
     */
    public FeedAdWrapper(LiquidFeedAd ad, AdInfo adInfo) {
        this.source = "adx";
        this.adxFeedAd = ad;
        this.adInfo = adInfo;
        this.creationTime = System.currentTimeMillis();
    }

    // 诺亚广告
    public FeedAdWrapper(NativeAd noahFeedAd, AdInfo adInfo, boolean isBidding, UnionAdSlot slot) {
        // noah ad. Validity is checked through the network's `isValid()`, and the view is
        // requested fresh on each `getView()` call.
        this.source = "noah";
        this.noahFeedAd = noahFeedAd;
        this.adInfo = adInfo;
        this.isBidding = isBidding;
        this.slot = slot;
        this.creationTime = System.currentTimeMillis();
    }

    /**
     * gdt express ad with no `AdInfo`. As a result `getCpm()` gives "0", `source()` and
     * `getWfSort()` give null and "", and `isValid()` uses the 20-minute default lifetime.
     */
    public FeedAdWrapper(NativeExpressADView view) {
        this.source = "gdt";
        this.gdtExpressFeedAd = view;
        this.adInfo = null;
        this.creationTime = System.currentTimeMillis();
    }

    /**
     * gdt native ad, self-rendered by `getView()` with the gdt layouts and bound in `render()`.
     */
    public FeedAdWrapper(NativeUnifiedADData view, AdInfo adInfo) {
        this.source = "gdt";
        this.gdtFeedAd = view;
        this.adInfo = adInfo;
        this.creationTime = System.currentTimeMillis();
    }

    @Override
    public AdInfo getAdInfo() {
        return adInfo;
    }

    /**
     * Returns a network-specific type code, so its meaning depends on the source. It gives adx's
     * own type, the tt express interaction type or the gdt native pattern type. It returns 0 for
     * tt feed ads, gdt express ads, ssp, ks, noah, and any case where the ad field is null.
     */
    @Override
    public int getType() {
        if ("adx".equalsIgnoreCase(source)) {
            if (adxFeedAd != null) {
                return adxFeedAd.getType();
            }
        } else if ("tt".equalsIgnoreCase(source)) {
            if (ttNativeExpressAd != null) {
                return ttNativeExpressAd.getInteractionType();
            }
        } else if ("gdt".equalsIgnoreCase(source)) {
            if (gdtFeedAd != null) {
                return gdtFeedAd.getAdPatternType();
            }
        }
        return 0;
    }

    /**
     * Returns the source named in `adInfo`, not the internal tag. `getSource()` gives the tag, and
     * the two can differ. This returns null when there is no `AdInfo`.
     */
    @Override
    public String source() {
        return adInfo != null ? adInfo.source : null;
    }

    /**
     * Age in whole seconds, as a string, with integer division dropping the remainder. For
     * example, an ad created 125,400 ms ago gives 125400 / 1000 = 125, which yields "125".
     */
    @Override
    public String getCacheTime() {
        return (System.currentTimeMillis() - creationTime) / 1000 + "";
    }

    /**
     * Falls back to "0" when there is no `AdInfo`, as with the gdt express constructor. Otherwise
     * it returns `adInfo.cpm` unchanged.
     */
    @Override
    public String getCpm() {
        if (adInfo != null)
            return adInfo.cpm;
        else
            return "0";
    }

    /**
     * Only adx reads the title from the ad object. Every other source uses `adInfo.title`, or ""
     * when `adInfo` is null.
     */
    @Override
    public String getTitle() {
        if ("adx".equalsIgnoreCase(source) && adxFeedAd != null) {
            return adxFeedAd.getTitle();
        } else {
            return adInfo != null ? adInfo.title : "";
        }
    }

    /**
     * Clears the cached views, holders and adx ad. Only the tt express, gdt native and gdt express
     * ads get a network `destroy()` call. After this, `getView()` and `render()` fall through to
     * their default results for those sources because the ad fields are null.
     */
    @Override
    public void release() {
        if (adxFeedAd != null) {
            adxFeedAd = null;
        }
        if (adView != null) {
            adView = null;
        }
        if (viewHolder != null) {
            viewHolder = null;
        }
        if (ttNativeExpressAd != null) {
            ttNativeExpressAd.destroy();
            ttNativeExpressAd = null;
        }
        if (gdtFeedAd != null) {
            gdtFeedAd.destroy();
            gdtFeedAd = null;
        }
        if (gdtExpressFeedAd != null) {
            gdtExpressFeedAd.destroy();
            gdtExpressFeedAd = null;
        }
        if (gdtView != null) {
            gdtView = null;
        }
        if (gdtViewHolder != null) {
            gdtViewHolder = null;
        }
        if (clickViews != null)
            clickViews = null;
    }

    @Override
    public boolean isValid() {
        // If adInfo is missing or validTime is not positive, the default lifetime is 20 * 60 *
        // 1000 = 1,200,000 ms (20 minutes). The ad must be younger than that, and, for the sources
        // listed, also pass the network's own validity check.
        long validTime = adInfo != null && adInfo.validTime > 0 ? adInfo.validTime : 20 * 60 * 1000;
        // The age test runs first. For example, with `validTime` 300,000 ms and an ad 360,000 ms
        // old, this returns false without asking the network. Source tags are compared
        // case-sensitively here, which matches because every constructor sets a lowercase tag.
        if (System.currentTimeMillis() - creationTime < validTime) {
            if ("gdt".equals(source) && gdtExpressFeedAd != null) {
                return gdtExpressFeedAd.isValid();
            } else if ("gdt".equals(source) && gdtFeedAd != null) {
                return gdtFeedAd.isValid();
            } else if ("noah".equals(source) && noahFeedAd != null) {
                return noahFeedAd.isValid();
            } else if ("ssp".equals(source) && sspExpressFeedAd != null) {
                return sspExpressFeedAd.isAdAvailable();
            } else {
                // tt, ks, adx, ssp native and any source whose ad field is null pass on age alone.
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Returns the internal tag set by the constructor, not `adInfo.source`. The branches in
     * `getView()`, `render()` and `resume()` test this tag.
     */
    @Override
    public String getSource() {
        return source;
    }

    /**
     * Picks a branch by source and the matching non-null ad field. Self-rendered branches inflate
     * once and then return the cached view, while express, ks and noah branches ask the network
     * each time. The result is null when no branch matches, for example after `release()` has
     * cleared the ad fields.
     */
    @Override
    public View getView() {
        View view = null;
        // adx path. The cache check sits inside this branch, so a cached `adView` is returned only
        // while `adxFeedAd` is still set.
        if ("adx".equalsIgnoreCase(source) && adxFeedAd != null) {
            if (adView == null) {
                int width = 0;
                int height = 0;
                int templateType = 0;
                if (adxFeedAd == null) return view;
                // Layouts and Glide loads use the application context from `AdUnionTool`, not the
                // current activity.
                Context context = AdUnionTool.getAdTool().getContext();
                if (adInfo != null) {
                    // This converts adInfo.expressViewWidth from dp to pixels using densityDpi / 160. For
                    // example, 300 dp at densityDpi 480 gives 300 * 480 / 160 = 900 px. A result
                    // of 0 selects MATCH_PARENT for width and WRAP_CONTENT for height below.
                    width = (int) (adInfo.expressViewWidth * ((float) (context.getResources().getDisplayMetrics().densityDpi) / DisplayMetrics.DENSITY_DEFAULT));
                    height = (int) (adInfo.expressViewHeight * ((float) (context.getResources().getDisplayMetrics().densityDpi) / DisplayMetrics.DENSITY_DEFAULT));
                    templateType = adInfo.template;
                }
                // Template numbers 101–104 from `adInfo` override the ad's own image mode. All
                // four use a single large image in a template layout, with 104 falling back to
                // layout d. Without `AdInfo` the template stays 0 and the ad's mode decides.
                if (templateType == 101
                        || templateType == 102
                        || templateType == 103
                        || templateType == 104) {
                    // 自渲染模板
                    int layoutId = R.layout.listitem_ad_template_d;
                    if (templateType == 101) {
                        layoutId = R.layout.listitem_ad_template_a;
                    } else if (templateType == 102) {
                        layoutId = R.layout.listitem_ad_template_b;
                    } else if (templateType == 103) {
                        layoutId = R.layout.listitem_ad_template_c;
                    }
                    // Inflated with no parent, so the layout's root params are not applied. That
                    // is why explicit `LayoutParams` are set straight after, using the scaled
                    // sizes or `MATCH_PARENT` / `WRAP_CONTENT` when a size is 0.
                    adView = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null);
                    adView.setLayoutParams(new ViewGroup.LayoutParams(width == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : width,
                            height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height));
                    // Each template layout is read through the large-image holder, so each must
                    // contain the views that holder looks up, including `mLargeImage` and `mLogo`.
                    viewHolder = new AdViewHolder.LargeAdViewHolder(adView);
                    String imgUrl = adxFeedAd.getImageUrl();
                    AdViewHolder.LargeAdViewHolder largeAdViewHolder = (AdViewHolder.LargeAdViewHolder) viewHolder;
                    Glide.with(context).load(imgUrl).into(largeAdViewHolder.mLargeImage);
                    // Type 104 is only reached when adInfo is non-null, so reading adInfo.expressViewWidth
                    // here is covered. The lottery view gets the raw dp width, not the scaled
                    // pixel width.
                    if(templateType == 104){
                        LotteryView lotteryView = adView.findViewById(R.id.lottery);
                        lotteryView.setExpressViewWidth((int) adInfo.expressViewWidth);
                    }
                } else if (adxFeedAd.getMode() == 1 || templateType == 100) { // 大图
                    adView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.listitem_ad_large_pic, null);
                    adView.setLayoutParams(new ViewGroup.LayoutParams(width == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : width,
                            height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height));
                    viewHolder = new AdViewHolder.LargeAdViewHolder(adView);
                    String imgUrl = adxFeedAd.getImageUrl();
                    Glide.with(context).load(imgUrl).into(((AdViewHolder.LargeAdViewHolder) viewHolder).mLargeImage);
                } else if (adxFeedAd.getMode() == 5) { // 三小图
                    adView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.listitem_ad_group_pic, null);
                    adView.setLayoutParams(new ViewGroup.LayoutParams(width == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : width,
                            height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height));
                    viewHolder = new AdViewHolder.GroupAdViewHolder(adView);
                    String imgUrl1 = adxFeedAd.getImageUrl();
                    // The three-image layout loads the first, second and third image URLs into the
                    // group holder's image views in that order.
                    String imgUrl2 = adxFeedAd.getimageUrl2();
                    String imgUrl3 = adxFeedAd.getImageUrl3();
                    Glide.with(context).load(imgUrl1).into(((AdViewHolder.GroupAdViewHolder) viewHolder).mGroupImage1);
                    Glide.with(context).load(imgUrl2).into(((AdViewHolder.GroupAdViewHolder) viewHolder).mGroupImage2);
                    Glide.with(context).load(imgUrl3).into(((AdViewHolder.GroupAdViewHolder) viewHolder).mGroupImage3);
                } else {
                    adView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.listitem_ad_small_pic, null);
                    adView.setLayoutParams(new ViewGroup.LayoutParams(width == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : width,
                            height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height));
                    viewHolder = new AdViewHolder.SmallAdViewHolder(adView);
                    String imgUrl = adxFeedAd.getImageUrl();
                    Glide.with(context).load(imgUrl).into(((AdViewHolder.SmallAdViewHolder) viewHolder).mSmallImage);
                }
                // The network logo is shown only when the ad has a logo bitmap and the adx manager
                // has logos enabled. Otherwise the holder's logo view keeps whatever visibility
                // its layout gives it.
                if (adxFeedAd.getLogo() != null) {
                    if (AdTool.getAdTool().getAdxManager().isLogoEnable()) {
                        viewHolder.mLogo.setImageBitmap(adxFeedAd.getLogo());
                        viewHolder.mLogo.setVisibility(View.VISIBLE);
                    }
                }
            }
            // Reached on both the first build and later calls, so the cached `adView` is returned
            // from here too.
            view = adView;
        } else if ("tt".equalsIgnoreCase(source) && ttFeedAd != null) {
            // tt feed path. The cached `adView` is reused before any sizing, so size or template
            // changes in `adInfo` after the first call have no effect.
            if (adView != null) return adView;
            int width = 0;
            int height = 0;
            int templateType = 0;
            if (ttFeedAd == null)
                return view;
            Context context = AdUnionTool.getAdTool().getContext();
            if (adInfo != null) {
                width = (int) (adInfo.expressViewWidth * ((float) (context.getResources().getDisplayMetrics().densityDpi) / DisplayMetrics.DENSITY_DEFAULT));
                height = (int) (adInfo.expressViewHeight * ((float) (context.getResources().getDisplayMetrics().densityDpi) / DisplayMetrics.DENSITY_DEFAULT));
                templateType = adInfo.template;
            }
            // Same template rule as adx: 101–104 choose a template layout with one large image,
            // and 104 also sets the lottery view's width from the raw dp value.
            if (templateType == 101
                    || templateType == 102
                    || templateType == 103
                    || templateType == 104) {
                // 自渲染模板
                int layoutId = R.layout.listitem_ad_template_d;
                if (templateType == 101) {
                    layoutId = R.layout.listitem_ad_template_a;
                } else if (templateType == 102) {
                    layoutId = R.layout.listitem_ad_template_b;
                } else if (templateType == 103) {
                    layoutId = R.layout.listitem_ad_template_c;
                }
                adView = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null);
                adView.setLayoutParams(new ViewGroup.LayoutParams(width == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : width,
                        height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height));
                viewHolder = new AdViewHolder.LargeAdViewHolder(adView);
                // The first image in the ad's image list is used, so the list must hold at least
                // one entry for the template, large and small layouts.
                String imgUrl = ttFeedAd.getImageList().get(0).getImageUrl();
                AdViewHolder.LargeAdViewHolder largeAdViewHolder = (AdViewHolder.LargeAdViewHolder) viewHolder;
                Glide.with(context).load(imgUrl).into(largeAdViewHolder.mLargeImage);
                if(templateType == 104){
                    LotteryView lotteryView = adView.findViewById(R.id.lottery);
                    lotteryView.setExpressViewWidth((int) adInfo.expressViewWidth);
                }
            } else if (ttFeedAd.getImageMode() == TTAdConstant.IMAGE_MODE_LARGE_IMG || templateType == 100) { // 大图
                adView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.listitem_ad_large_pic, null);
                adView.setLayoutParams(new ViewGroup.LayoutParams(width == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : width,
                        height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height));
                viewHolder = new AdViewHolder.LargeAdViewHolder(adView);
                String imgUrl = ttFeedAd.getImageList().get(0).getImageUrl();
                Glide.with(context).load(imgUrl).into(((AdViewHolder.LargeAdViewHolder) viewHolder).mLargeImage);
            } else if (ttFeedAd.getImageMode() == TTAdConstant.IMAGE_MODE_GROUP_IMG) { // 三小图
                adView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.listitem_ad_group_pic, null);
                adView.setLayoutParams(new ViewGroup.LayoutParams(width == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : width,
                        height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height));
                viewHolder = new AdViewHolder.GroupAdViewHolder(adView);
                String imgUrl1 = ttFeedAd.getImageList().get(0).getImageUrl();
                String imgUrl2 = ttFeedAd.getImageList().get(1).getImageUrl();
                String imgUrl3 = ttFeedAd.getImageList().get(2).getImageUrl();
                Glide.with(context).load(imgUrl1).into(((AdViewHolder.GroupAdViewHolder) viewHolder).mGroupImage1);
                Glide.with(context).load(imgUrl2).into(((AdViewHolder.GroupAdViewHolder) viewHolder).mGroupImage2);
                Glide.with(context).load(imgUrl3).into(((AdViewHolder.GroupAdViewHolder) viewHolder).mGroupImage3);
            } else {
                adView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.listitem_ad_small_pic, null);
                adView.setLayoutParams(new ViewGroup.LayoutParams(width == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : width,
                        height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height));
                viewHolder = new AdViewHolder.SmallAdViewHolder(adView);
                String imgUrl = ttFeedAd.getImageList().get(0).getImageUrl();
                Glide.with(context).load(imgUrl).into(((AdViewHolder.SmallAdViewHolder) viewHolder).mSmallImage);
            }
            // Unlike adx, the tt logo is always set and made visible, using the bitmap the ad
            // supplies.
            viewHolder.mLogo.setImageBitmap(ttFeedAd.getAdLogo());
            viewHolder.mLogo.setVisibility(View.VISIBLE);
            view = adView;
        } else if ("tt".equalsIgnoreCase(source) && ttNativeExpressAd != null) {
            // tt express ads supply their own view. The wrapper neither caches nor inflates
            // anything, and `render()` later attaches listeners and starts the network render.
            return ttNativeExpressAd.getExpressAdView();
        } else if ("gdt".equalsIgnoreCase(source) && gdtFeedAd != null) {
            // gdt native path. It is cached in `gdtView`, apart from `adView`, because it uses the
            // gdt-specific layouts and `GDTAdViewHolder` types.
            if (gdtView != null) return gdtView;
            int width = 0;
            int height = 0;
            int templateType = 0;
            if (gdtFeedAd == null)
                return view;
            Context context = AdUnionTool.getAdTool().getContext();
            if (adInfo != null) {
                width = (int) (adInfo.expressViewWidth * ((float) (context.getResources().getDisplayMetrics().densityDpi) / DisplayMetrics.DENSITY_DEFAULT));
                height = (int) (adInfo.expressViewHeight * ((float) (context.getResources().getDisplayMetrics().densityDpi) / DisplayMetrics.DENSITY_DEFAULT));
                templateType = adInfo.template;
            }
            // Templates 101–104 pick the gdt template layouts a to d, with d the fallback for 104,
            // and show the ad's single image URL.
            if (templateType == 101
                    || templateType == 102
                    || templateType == 103
                    || templateType == 104) {
                // 自渲染模板
                int layoutId = R.layout.listitem_gdt_ad_template_d;
                if (templateType == 101) {
                    layoutId = R.layout.listitem_gdt_ad_template_a;
                } else if (templateType == 102) {
                    layoutId = R.layout.listitem_gdt_ad_template_b;
                } else if (templateType == 103) {
                    layoutId = R.layout.listitem_gdt_ad_template_c;
                }
                gdtView = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null);
                gdtView.setLayoutParams(new ViewGroup.LayoutParams(width == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : width,
                        height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height));
                gdtViewHolder = new GDTAdViewHolder.LargeAdViewHolder(gdtView);
                String imgUrl = gdtFeedAd.getImgUrl();
                GDTAdViewHolder.LargeAdViewHolder largeAdViewHolder = (GDTAdViewHolder.LargeAdViewHolder) gdtViewHolder;
                Glide.with(context).load(imgUrl).into(largeAdViewHolder.mLargeImage);
                if(templateType == 104){
                    LotteryView lotteryView = gdtView.findViewById(R.id.lottery);
                    lotteryView.setExpressViewWidth((int) adInfo.expressViewWidth);
                }
            } else if (gdtFeedAd.getAdPatternType() == 4 || gdtFeedAd.getAdPatternType() == 1) { // 大图
                gdtView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.listitem_gdt_ad_large_pic, null);
                gdtView.setLayoutParams(new ViewGroup.LayoutParams(width == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : width,
                        height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height));
                gdtViewHolder = new GDTAdViewHolder.LargeAdViewHolder(gdtView);
                String imgUrl = gdtFeedAd.getImgUrl();
                Glide.with(context).load(imgUrl).into(((GDTAdViewHolder.LargeAdViewHolder) gdtViewHolder).mLargeImage);
            } else if (gdtFeedAd.getAdPatternType() == 2 && adInfo.template != 105) { //视频
                gdtView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.listitem_gdt_ad_video, null);
                gdtView.setLayoutParams(new ViewGroup.LayoutParams(width == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : width,
                        height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height));
                gdtViewHolder = new GDTAdViewHolder.VideoAdViewHolder(gdtView);
            } else if (gdtFeedAd.getAdPatternType() == 3) { // 三小图
                gdtView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.listitem_gdt_ad_group_pic, null);
                gdtView.setLayoutParams(new ViewGroup.LayoutParams(width == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : width,
                        height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height));
                gdtViewHolder = new GDTAdViewHolder.GroupAdViewHolder(gdtView);
                List<String> imgList = gdtFeedAd.getImgList();
                String imgUrl1 = imgList.get(0);
                String imgUrl2 = imgList.get(1);
                String imgUrl3 = imgList.get(2);
                Glide.with(context).load(imgUrl1).into(((GDTAdViewHolder.GroupAdViewHolder) gdtViewHolder).mGroupImage1);
                Glide.with(context).load(imgUrl2).into(((GDTAdViewHolder.GroupAdViewHolder) gdtViewHolder).mGroupImage2);
                Glide.with(context).load(imgUrl3).into(((GDTAdViewHolder.GroupAdViewHolder) gdtViewHolder).mGroupImage3);
            } else { // 默认小图
                gdtView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.listitem_gdt_ad_small_pic, null);
                gdtView.setLayoutParams(new ViewGroup.LayoutParams(width == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : width,
                        height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height));
                gdtViewHolder = new GDTAdViewHolder.SmallAdViewHolder(gdtView);
                String imgUrl = gdtFeedAd.getImgUrl();
                Glide.with(context).load(imgUrl).into(((GDTAdViewHolder.SmallAdViewHolder) gdtViewHolder).mSmallImage);
            }
            return gdtView;
        } else if ("gdt".equalsIgnoreCase(source) && gdtExpressFeedAd != null) {
            // The gdt express ad object is itself the view, returned directly and drawn by its own
            // `render()`.
            return gdtExpressFeedAd;
        } else if ("ssp".equalsIgnoreCase(source) && sspFeedAd != null) {
            // With slot type 0, a new `FeedNativeView` is built on the current activity on every
            // call and filled with the ssp native data. Because this view is not cached in
            // `adView`, `render()` attaches only a dislike listener for this case.
            if (slot != null && slot.getSlotType() == 0) {
                view = new FeedNativeView(UnionActivityUtils.getInstance().getCurrentActivity());
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                ((FeedNativeView) view).setAdData((XAdNativeResponse) sspFeedAd);
                return view;
            }
            // The other ssp native slots reuse the cached view, as the adx and tt feed paths do.
            if (adView != null) return adView;
            if (sspFeedAd == null) return view;
            int width = 0;
            int height = 0;
            int templateType = 0;
            Context context = AdUnionTool.getAdTool().getContext();
            if (adInfo != null) {
                width = (int) (adInfo.expressViewWidth * ((float) (context.getResources().getDisplayMetrics().densityDpi) / DisplayMetrics.DENSITY_DEFAULT));
                height = (int) (adInfo.expressViewHeight * ((float) (context.getResources().getDisplayMetrics().densityDpi) / DisplayMetrics.DENSITY_DEFAULT));
                templateType = adInfo.template;
            }

            // The ssp native path honours only templates 101–103, with layout a as the default.
            // Template 104 has no lottery layout here and falls through to the image checks.
            if (templateType == 101
                    || templateType == 102
                    || templateType == 103) {
                int layoutId = R.layout.listitem_ad_template_a;
                if (templateType == 101) {
                    layoutId = R.layout.listitem_ad_template_a;
                } else if (templateType == 102) {
                    layoutId = R.layout.listitem_ad_template_b;
                } else if (templateType == 103) {
                    layoutId = R.layout.listitem_ad_template_c;
                }
                adView = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null);
                adView.setLayoutParams(new ViewGroup.LayoutParams(width == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : width,
                        height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height));
                viewHolder = new AdViewHolder.LargeAdViewHolder(adView);
                String imgUrl = sspFeedAd.getImageUrl();
                Glide.with(context).load(imgUrl).into(((AdViewHolder.LargeAdViewHolder) viewHolder).mLargeImage);
            } else if (!TextUtils.isEmpty(sspFeedAd.getImageUrl()) || templateType == 100) { // 大图
                adView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.listitem_ad_large_pic, null);
                adView.setLayoutParams(new ViewGroup.LayoutParams(width == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : width,
                        height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height));
                viewHolder = new AdViewHolder.LargeAdViewHolder(adView);
                String imgUrl = sspFeedAd.getImageUrl();
                Glide.with(context).load(imgUrl).into(((AdViewHolder.LargeAdViewHolder) viewHolder).mLargeImage);
            } else if (sspFeedAd.getMultiPicUrls() != null && sspFeedAd.getMultiPicUrls().size() >= 3) { // 三小图
                adView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.listitem_ad_group_pic, null);
                adView.setLayoutParams(new ViewGroup.LayoutParams(width == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : width,
                        height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height));
                viewHolder = new AdViewHolder.GroupAdViewHolder(adView);
                String imgUrl1 = sspFeedAd.getMultiPicUrls().get(0);
                String imgUrl2 = sspFeedAd.getMultiPicUrls().get(1);
                String imgUrl3 = sspFeedAd.getMultiPicUrls().get(2);
                Glide.with(context).load(imgUrl1).into(((AdViewHolder.GroupAdViewHolder) viewHolder).mGroupImage1);
                Glide.with(context).load(imgUrl2).into(((AdViewHolder.GroupAdViewHolder) viewHolder).mGroupImage2);
                Glide.with(context).load(imgUrl3).into(((AdViewHolder.GroupAdViewHolder) viewHolder).mGroupImage3);
            } else {
                // The small layout shows the icon URL, not the main image URL, since reaching this
                // point means the main image URL was empty.
                adView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.listitem_ad_small_pic, null);
                adView.setLayoutParams(new ViewGroup.LayoutParams(width == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : width,
                        height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height));
                viewHolder = new AdViewHolder.SmallAdViewHolder(adView);
                String imgUrl = sspFeedAd.getIconUrl();
                Glide.with(context).load(imgUrl).into(((AdViewHolder.SmallAdViewHolder) viewHolder).mSmallImage);
            }
            // The ssp logo is loaded by URL into the holder's logo view for every layout on this
            // path, then made visible.
            String imgUrl = sspFeedAd.getBaiduLogoUrl();
            Glide.with(context).load(imgUrl).into(viewHolder.mLogo);
            viewHolder.mLogo.setVisibility(View.VISIBLE);
            view = adView;
        } else if ("ssp".equalsIgnoreCase(source) && sspExpressFeedAd != null) {
            // ssp express ads supply their own view, which `render()` later wires up and renders
            // through the network.
            return sspExpressFeedAd.getExpressAdView();
        } else if ("ks".equalsIgnoreCase(source) && ksFeedAd != null) {
            // The ks view is requested from the network on the current activity at every call and
            // kept in `ksView`, so the ks click and show callbacks report the latest one.
            ksView = view = ksFeedAd.getFeedView(UnionActivityUtils.getInstance().getCurrentActivity());
        } else if ("noah".equalsIgnoreCase(source) && noahFeedAd != null) {
            // noah views come from the network on the current activity and are not cached by the
            // wrapper.
            return noahFeedAd.getView(UnionActivityUtils.getInstance().getCurrentActivity());
        }
        return view;
    }

    /**
     * Binds listeners and fills text for the ad built by `getView()`. Because `rendered` is set at
     * the end no matter what, calling this before `getView()` on the adx, tt feed, gdt native or
     * ssp native paths binds nothing, and later calls return early.
     */
    @Override
    public void render() {
        if (rendered) return;
        if ("adx".equalsIgnoreCase(source) && adxFeedAd != null) {
            // Local copies are captured by the listener below, so its exposure callback reports
            // the view that existed at render time even after `release()` clears the field.
            ViewGroup adView = this.adView;
            AdViewHolder viewHolder = this.viewHolder;
            if (viewHolder != null && adxFeedAd != null) {
                if (viewHolder.mTitle != null)
                    viewHolder.mTitle.setText(adxFeedAd.getDescreption());
                if (viewHolder.mDescription != null)
                    viewHolder.mDescription.setText(adxFeedAd.getTitle());
                if (viewHolder.mAction != null) {
                    // Type 5 shows the download label and any other type the landing-page label.
                    // `getType()` exposes the same code for adx ads.
                    viewHolder.mAction.setText(adxFeedAd.getType() == 5 ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                }
                // The cached root view is passed as both arguments, so the whole ad area is both
                // the bound view and the click target.
                adxFeedAd.registerInteraction(adView, adView, new LiquidFeedAd.AdInteractionListener() {

                    @Override
                    public void onAdExposed() {
                        // `isClickEffect()` is evaluated when the event fires, not when the
                        // listener is registered, so it reflects state at that moment.
                        boolean isClickEffect = isClickEffect();
                        if (interactionListener != null)
                            interactionListener.onAdShow(adView, isClickEffect);
                    }

                    @Override
                    public void onAdClick(View view) {
                        boolean isClickEffect = isClickEffect();
                        if (interactionListener != null)
                            interactionListener.onAdClicked(view, isClickEffect);
                    }
                });
                // Download-type adx ads get a download listener whose callbacks all do nothing.
                if (adxFeedAd.getType() == 5) { // 下载类型广告
                    adxFeedAd.setDownloadListener(new LiquidFeedAd.DownloadListener() {
                        @Override
                        public void onDownloadStart() {

                        }

                        @Override
                        public void onDownloadPaused() {

                        }

                        @Override
                        public void onDownloadProgress(int percent) {

                        }

                        @Override
                        public void onDownloadFinished() {

                        }

                        @Override
                        public void onDownloadFailed() {

                        }

                        @Override
                        public void onInstalled() {

                        }
                    });
                }
            }
        } else if ("tt".equalsIgnoreCase(source) && ttFeedAd != null) {
            ViewGroup adView = this.adView;
            AdViewHolder viewHolder = this.viewHolder;
            if (viewHolder != null && ttFeedAd != null) {
                if (viewHolder.mTitle != null)
                    viewHolder.mTitle.setText(ttFeedAd.getDescription());
                if (viewHolder.mDescription != null)
                    viewHolder.mDescription.setText(ttFeedAd.getTitle());
                if (viewHolder.mAction != null) {
                    viewHolder.mAction.setText(ttFeedAd.getButtonText());
                }
                // The root view is the only entry in both the click list and the creative list, so
                // any tap on the ad goes through the same click callback.
                List<View> clickViews = new ArrayList<>();
                clickViews.add(adView);
                List<View> creativeViews = new ArrayList<>();
                creativeViews.add(adView);
                ttFeedAd.registerViewForInteraction(adView, clickViews, creativeViews, new TTFeedAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int i) {
                        boolean isClickEffect = isClickEffect();
                        if (interactionListener != null)
                            interactionListener.onAdClicked(view, isClickEffect);
                    }

                    @Override
                    public void onAdCreativeClick(View view, int i) {

                    }

                    @Override
                    public void onAdShow(View view, int i) {
                        boolean isClickEffect = isClickEffect();
                        if (interactionListener != null)
                            interactionListener.onAdShow(view, isClickEffect);
                    }
                });
                // tt download ads get a listener whose callbacks are all empty.
                if (ttFeedAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) { // 下载类型广告
                    ttFeedAd.setDownloadListener(new TTAppDownloadListener() {
                        @Override
                        public void onIdle() {

                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {

                        }
                    });
                }
            }
        } else if ("tt".equalsIgnoreCase(source) && ttNativeExpressAd != null) {
            // The dislike, interaction and download listeners are attached before the network
            // `render()` call below, so render failures and early show events have somewhere to
            // go.
            if (ttNativeExpressAd != null) {
                ttNativeExpressAd.setDislikeCallback(UnionActivityUtils.getInstance().getCurrentActivity(), new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onShow() {

                    }

                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        if (dislikeCallback != null)
                            dislikeCallback.onSelected(position);
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onRefuse() {

                    }
                });
                ttNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int i) {
                        boolean isClickEffect = isClickEffect();
                        if (interactionListener != null)
                            interactionListener.onAdClicked(view, isClickEffect);
                    }

                    @Override
                    public void onAdShow(View view, int i) {
                        boolean isClickEffect = isClickEffect();
                        if (interactionListener != null)
                            interactionListener.onAdShow(view, isClickEffect);
                    }

                    // A render failure becomes `onAdError`, with the numeric code turned into a
                    // string, the message wrapped in an `Exception` and the express view passed as
                    // both views.
                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        boolean isClickEffect = isClickEffect();
                        if (interactionListener != null)
                            interactionListener.onAdError(code + "", new Exception(msg), view, view, isClickEffect);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                    }
                });
                if (ttNativeExpressAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) { // 下载类型广告
                    ttNativeExpressAd.setDownloadListener(new TTAppDownloadListener() {
                        @Override
                        public void onIdle() {
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                        }
                    });
                }
            }
            // Starts the network's own drawing of the express view returned by `getView()`.
            // Success and failure arrive in the listener above.
            ttNativeExpressAd.render();
        } else if ("gdt".equalsIgnoreCase(source) && gdtFeedAd != null) {
            // The gdt view and holder are copied into locals, and the event listener below reports
            // that view on exposure, error and click.
            ViewGroup gdtView = this.gdtView;
            GDTAdViewHolder gdtViewHolder = this.gdtViewHolder;
            if (gdtViewHolder != null && gdtFeedAd != null) {
                if (gdtViewHolder.mTitle != null)
                    gdtViewHolder.mTitle.setText(gdtFeedAd.getDesc());
                if (gdtViewHolder.mDescription != null)
                    gdtViewHolder.mDescription.setText(gdtFeedAd.getTitle());
                if (gdtViewHolder.mAction != null) {
                    // An app ad gets the download label; anything else gets the landing-page
                    // label.
                    gdtViewHolder.mAction.setText(gdtFeedAd.isAppAd() ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                }
                gdtFeedAd.setNativeAdEventListener(new NativeADEventListener() {
                    @Override
                    public void onADExposed() {
                        boolean isClickEffect = isClickEffect();
                        if (interactionListener != null)
                            interactionListener.onAdShow(gdtView, isClickEffect);
                    }

                    @Override
                    public void onADStatusChanged() {

                    }

                    @Override
                    public void onADError(AdError adError) {
                        boolean isClickEffect = isClickEffect();
                        if (interactionListener != null)
                            interactionListener.onAdError(adError.getErrorCode() + "", new Exception(adError.getErrorMsg()), gdtView, gdtView, isClickEffect);
                    }

                    @Override
                    public void onADClicked() {
                        boolean isClickEffect = isClickEffect();
                        if (interactionListener != null)
                            interactionListener.onAdClicked(gdtView, isClickEffect);
                    }
                });
                // The clickable views are the action button when the layout has one, plus
                // `mAdGroup`, which is added even if null.
                List<View> clickViews = new ArrayList<>();
                if (gdtViewHolder.mAction != null)
                    clickViews.add(gdtViewHolder.mAction);
                clickViews.add(gdtViewHolder.mAdGroup);
                Context context = AdUnionTool.getAdTool().getContext();
                // Placement of the network's logo inside the bound container: bottom-right, with
                // margins read from the module's dimension resources.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                layoutParams.rightMargin = (int) context.getResources()
                        .getDimension(R.dimen.ad_logo_margin_right);
                layoutParams.bottomMargin = (int) context.getResources()
                        .getDimension(R.dimen.ad_logo_margin_bottom);
                // Binding uses the current activity and the holder's container. Exposure and
                // clicks are reported through the event listener set above.
                gdtFeedAd.bindAdToView(UnionActivityUtils.getInstance().getCurrentActivity(),
                        gdtViewHolder.mContainer, layoutParams, clickViews);
                // A video view (pattern type 2 outside the templates) binds the media view and
                // starts playback. The video autoplays muted, with cover image, progress bar and
                // detail page enabled, and no user control.
                if (gdtViewHolder instanceof GDTAdViewHolder.VideoAdViewHolder) {  // 视频广告类型
                    GDTAdViewHolder.VideoAdViewHolder videoAdViewHolder =
                            (GDTAdViewHolder.VideoAdViewHolder) gdtViewHolder;
                    VideoOption.Builder builder = new VideoOption.Builder();
                    builder.setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS);
                    builder.setAutoPlayMuted(true);
                    builder.setNeedCoverImage(true);
                    builder.setNeedProgressBar(true);
                    builder.setEnableDetailPage(true);
                    builder.setEnableUserControl(false);
                    VideoOption videoOption = builder.build();
                    // Media events are received but every callback is empty, so no video state
                    // reaches the interaction listener.
                    gdtFeedAd.bindMediaView(videoAdViewHolder.mVideo, videoOption, new NativeADMediaListener() {
                        @Override
                        public void onVideoInit() {
                        }

                        @Override
                        public void onVideoLoading() {
                        }

                        @Override
                        public void onVideoReady() {
                        }

                        @Override
                        public void onVideoStart() {
                        }

                        @Override
                        public void onVideoPause() {
                        }

                        @Override
                        public void onVideoResume() {
                        }

                        @Override
                        public void onVideoCompleted() {
                        }

                        @Override
                        public void onVideoError(AdError adError) {
                        }

                        @Override
                        public void onVideoStop() {
                        }

                        @Override
                        public void onVideoLoaded(int i) {
                        }

                        @Override
                        public void onVideoClicked() {
                        }
                    });
                    // Playback starts right after the media view is bound, in line with the
                    // always-autoplay option built above.
                    gdtFeedAd.startVideo();
                }
            }
        } else if ("gdt".equalsIgnoreCase(source) && gdtExpressFeedAd != null) {
            // gdt express ads draw themselves. No listener is attached here, so their events do
            // not reach `interactionListener` through this class.
            gdtExpressFeedAd.render();
        } else if ("ssp".equalsIgnoreCase(source) && sspFeedAd != null) {
            // The ssp native ad is copied into a local too, because the click listener below calls
            // `handleClick()` on it.
            ViewGroup adView = this.adView;
            AdViewHolder viewHolder = this.viewHolder;
            NativeResponse sspFeedAd = this.sspFeedAd;
            // Binding proceeds either when `getView()` built both a view and a holder, or when the
            // slot type is 0, whose `FeedNativeView` has neither.
            if ((adView != null && viewHolder != null || slot != null && slot.getSlotType() == 0) && sspFeedAd != null) {
                // For slot type 0 (getView() builds a FeedNativeView, with no adView or holder)
                // only a dislike listener is attached. Index 0 is always passed on to the callback.
                if (slot != null && slot.getSlotType() == 0) {
                    ((XAdNativeResponse) sspFeedAd).setAdDislikeListener(new NativeResponse.AdDislikeListener() {
                        @Override
                        public void onDislikeClick() {
                            if (dislikeCallback != null)
                                dislikeCallback.onSelected(0);
                        }
                    });
                } else {
                    if (viewHolder.mTitle != null)
                        viewHolder.mTitle.setText(sspFeedAd.getTitle());
                    if (viewHolder.mDescription != null)
                        viewHolder.mDescription.setText(sspFeedAd.getDesc());
                    if (viewHolder.mAction != null) {
                        viewHolder.mAction.setText(sspFeedAd.getAdActionType() == 2 ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                    }
                    // The impression is recorded as soon as `render()` runs on the cached view,
                    // not when the view becomes visible.
                    sspFeedAd.recordImpression(adView);
                    adView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The caller's click callback runs only when the network reports that
                            // it handled the click.
                            boolean success = sspFeedAd.handleClick(v);
                            if (success) {
                                if (interactionListener != null)
                                    interactionListener.onAdClicked(v, isClickEffect());
                            }
                        }
                    });
                }
            }
        } else if ("ssp".equalsIgnoreCase(source) && sspExpressFeedAd != null) {
            // The close, privacy, dislike and interaction listeners are attached before `render()`
            // is called on the express response.
            if (sspExpressFeedAd != null) {
                sspExpressFeedAd.setAdCloseListener(new ExpressResponse.ExpressAdCloseListener() {
                    @Override
                    public void onAdClose() {
                        if (interactionListener != null)
                            interactionListener.onAdDismiss();
                    }
                });
                sspExpressFeedAd.setAdPrivacyListener(new ExpressResponse.ExpressAdPrivacyListener() {
                    @Override
                    public void onPrivacyShow(String url) {
                        // Opening the privacy page is reported as a show event, and closing it as
                        // a dismiss. That show event passes `adView`, which `getView()` does not
                        // set on this path.
                        if (interactionListener != null)
                            interactionListener.onAdShow(adView, isClickEffect());
                    }

                    @Override
                    public void onPrivacyClose(String url) {
                        if (interactionListener != null)
                            interactionListener.onAdDismiss();
                    }
                });
                sspExpressFeedAd.setAdDislikeListener(new ExpressResponse.ExpressDislikeListener() {
                    @Override
                    public void onDislikeSelected(int index) {
                        if (dislikeCallback != null)
                            dislikeCallback.onSelected(index);
                    }
                });
                sspExpressFeedAd.setInteractionListener(new ExpressResponse.ExpressInteractionListener() {

                    @Override
                    public void onAdClick(View view, String str) {
                        if (interactionListener != null)
                            interactionListener.onAdClicked(view, isClickEffect());
                    }

                    @Override
                    public void onAdShow(View view, String str) {
                        if (interactionListener != null)
                            interactionListener.onAdShow(view, isClickEffect());
                    }

                    @Override
                    public void onAdFail(String err) {
                        // Express failures carry no code, so the error code sent is an empty
                        // string.
                        if (interactionListener != null)
                            interactionListener.onAdError("", new Exception(err), adView, adView, isClickEffect());
                    }

                    @Override
                    public void onDownloadAppConfirmDialogLinstener() {
                    }

                    @Override
                    public void onDownloadAppFinished() {
                    }

                    @Override
                    public void onDownloadAppStarted() {
                    }

                });
            }
            sspExpressFeedAd.render();
        } else if ("ks".equalsIgnoreCase(source)) {
            if (ksFeedAd != null) {
                ksFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        if (interactionListener != null)
                            interactionListener.onAdClicked(ksView, isClickEffect());
                    }

                    @Override
                    public void onAdShow() {
                        if (interactionListener != null) {
                            interactionListener.onAdShow(ksView, isClickEffect());
                        }

                    }

                    @Override
                    public void onDislikeClicked() {
                        // The ks dislike carries no position, so index 0 is passed to the dislike
                        // callback.
                        if (dislikeCallback != null)
                            dislikeCallback.onSelected(0);
                    }

                    @Override
                    public void onDownloadTipsDialogShow() {
                    }

                    @Override
                    public void onDownloadTipsDialogDismiss() {
                    }

                    @Override
                    public void onDownloadTipsDialogCancel() {
                    }
                });
            }
        }
        // Set whatever branch ran, including when nothing was bound, so each wrapper can be
        // rendered at most once.
        rendered = true;
    }

    /**
     * Only gdt native ads are resumed; the adx and tt express branches are empty and other sources
     * are ignored.
     */
    @Override
    public void resume() {
        if ("adx".equalsIgnoreCase(source) && adxFeedAd != null) {

        } else if ("tt".equalsIgnoreCase(source) && ttNativeExpressAd != null) {

        } else if ("gdt".equalsIgnoreCase(source) && gdtFeedAd != null) {
            gdtFeedAd.resume();
        }
    }

    /**
     * Callbacks read this field when events fire, so the listener can be set or replaced after
     * `render()`.
     */
    @Override
    public void setInteractionListener(InteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    @Override
    public InteractionListener getInteractionListener() {
        return interactionListener != null ? interactionListener : null;
    }

    @Override
    public void setDislikeCallback(DislikeCallback dislikeCallback) {
        this.dislikeCallback = dislikeCallback;
    }

    @Override
    public DislikeCallback getDislikeCallback() {
        return dislikeCallback != null ? dislikeCallback : null;
    }

    /**
     * Replaces the tt express ad that `getType()`, `getView()`, `render()` and `release()` use for
     * the "tt" source. It does not change the source tag.
     */
    @Override
    public void setTtNativeExpressAd(TTNativeExpressAd ttNativeExpressAd) {
        this.ttNativeExpressAd = ttNativeExpressAd;
    }

    @Override
    public TTNativeExpressAd getTtNativeExpressAd() {
        return ttNativeExpressAd;
    }

    /**
     * Replaces the ks ad. A new ad set after `render()` has no listener attached, because
     * `render()` does not run twice.
     */
    @Override
    public void setKsFeedAd(KsFeedAd ksFeedAd) {
        this.ksFeedAd = ksFeedAd;
    }

    @Override
    public KsFeedAd getKsFeedAd() {
        return ksFeedAd;
    }

    /**
     * Replaces the gdt express ad returned by `getView()` and checked by `isValid()` when the
     * source is "gdt".
     */
    @Override
    public void setGdtExpressFeedAd(NativeExpressADView gdtExpressFeedAd) {
        this.gdtExpressFeedAd = gdtExpressFeedAd;
    }

    @Override
    public NativeExpressADView getGdtExpressFeedAd() {
        return gdtExpressFeedAd;
    }

    /**
     * Replaces the ssp native ad, which `getView()` and `render()` read only when the source is
     * "ssp".
     */
    @Override
    public void setSspFeedAd(NativeResponse sspFeedAd) {
        this.sspFeedAd = sspFeedAd;
    }

    @Override
    public NativeResponse getSspFeedAd() {
        return sspFeedAd;
    }

    @Override
    public ExpressResponse getSspExpressFeedAd() {
        return sspExpressFeedAd;
    }

    @Override
    public NativeAd getNoahFeedAd() {
        return noahFeedAd;
    }

    /**
     * Null or empty input is ignored. If no list is held yet, the caller's list is kept itself,
     * not copied. Later calls then `addAll` into that same list.
     */
    @Override
    public void setClickViews(List<View> clickViews) {
        if (clickViews != null && clickViews.size() != 0) {
            if (this.clickViews == null || this.clickViews.size() == 0) {
                this.clickViews = clickViews;
            } else {
                this.clickViews.addAll(clickViews);
            }
        }
    }

    /**
     * A new `AdInfo` changes the CPM, title, validity time and `getWfSort()` at once. It affects
     * layout choice only if `getView()` has not yet cached a view.
     */
    @Override
    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    /**
     * Returns "" when there is no `AdInfo`, otherwise `adInfo.wfSort` as it stands.
     */
    @Override
    public String getWfSort() {
        if (adInfo == null) return "";
        return adInfo.wfSort;
    }
}
