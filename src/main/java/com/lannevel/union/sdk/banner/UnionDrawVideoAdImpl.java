/*
 * Wraps one draw-style video ad from one of four ad sources behind UnionDrawVideoAd, with the
 * source string set by the matching constructor; the "tt" source is split into a feed ad and an
 * express ad by which field is non-null. setInteractionListener() does the main work for each
 * source. It builds or obtains the ad view, connects the SDK's click, show, video and download
 * callbacks to the caller's listeners and to AdEventReporter, and leads to a render-success
 * callback. For tt feed and gdt ads it also fills drawView, so getDrawView() returns null for them
 * until that call has run. render() starts adx playback or replays the tt feed detail intro, and
 * that intro needs the holder that setInteractionListener() builds. Timing, countdown and
 * animation state live in fields shared by these callbacks, and release() and destroy() tear that
 * state down.
 */
package com.lannevel.union.sdk.banner;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsDrawAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.adload.TtAdLoader;
import com.lannevel.union.sdk.bidding.AdCacheStore;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.ui.DrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.GDTDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.KSDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.MarqueeTextView;
import com.lannevel.union.sdk.ui.TTDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.UnionSDKDialog;
import com.lannevel.union.sdk.utils.UIUtils;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Each constructor assigns exactly one SDK field. The per-source branches then test source,
 * together with that field or with adInfo, before acting, so a wrapper never touches an SDK it was
 * not built with.
 */
public final class UnionDrawVideoAdImpl implements UnionDrawVideoAd {

    /**
     * Set only by the constructors to "tt", "ks", "adx" or "gdt" and compared with
     * equalsIgnoreCase throughout. getSource() returns it unchanged. source() returns
     * adInfo.source instead, which is a separate value.
     */
    private String source;
    private NativeUnifiedADData gdtAdData;
    private TTDrawFeedAd ttDrawFeedAd;
    private LiquidDrawVideoAd liquidDrawVideoAd;
    private TTNativeExpressAd ttExpressAd;
    private KsDrawAd ksDrawAd;
    /**
     * Holder for the tt feed layout used in scenes 1, 2 and 3. It is assigned in
     * setInteractionListener() and read later by that path's exposure callback and countdown
     * ticks.
     */
    TTDrawVideoAdViewHolder ttViewHolder;

    AdInfo adInfo;
    /**
     * Construction time in epoch milliseconds. getCacheTime() and isValid() both measure age from
     * here, so the lifetime starts when the wrapper is built, not when the ad is shown.
     */
    private long createTime = 0;
    UnionAdSlot adSlot;
    /**
     * View built by setInteractionListener() for tt feed and gdt ads. getDrawView() returns it for
     * those two sources, and release() clears it.
     */
    private View drawView;
    InteractionListener interactionListener;
    KSDrawVideoAdViewHolder ksViewHolder;
    /**
     * Holder for the tt feed layout used outside scenes 1 to 3. render() and that layout's close
     * handler dereference it, so setInteractionListener() must have assigned it before render()
     * runs on this path.
     */
    DrawVideoAdViewHolder drawVideoViewHolder;
    private GDTDrawVideoAdViewHolder gdtViewHolder;
    /**
     * Intro animator for the tt feed detail panel. render() cancels any earlier one before
     * inflating a new one, so two animators never drive the same views.
     */
    private Animator detailAnimator;
    /**
     * Main-looper handler that runs the delayed action-button steps of the intro. release()
     * empties its queue when an animator exists, which drops steps that have not run yet.
     */
    private final Handler detailHandler = new Handler(Looper.getMainLooper());

    /**
     * Set on every video start. The pause handlers report the time elapsed since this value and
     * then zero it.
     */
    long playStartTime = 0;//上一次的播放开始时间

    /**
     * Layout mode. The tt feed constructor reads it from the slot, the ks and gdt constructors
     * take it as an argument, and the express and adx constructors leave it at 0. Scene 1 adds the
     * reward text and countdown. Scene 3 hides the info panel and slides it in after exposure. In
     * the gdt layout, scene 0 selects the detail card.
     */
    int scene;

    /**
     * tt feed ad. This is the only constructor that reads the scene from adSlot, so a null adSlot
     * throws here.
     */
    public UnionDrawVideoAdImpl(TTDrawFeedAd drawFeedAd, AdInfo adInfo, UnionAdSlot adSlot) {
        source = "tt";
        this.ttDrawFeedAd = drawFeedAd;
        this.adInfo = adInfo;
        this.createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
        this.scene = adSlot.getScene();
    }

    /**
     * tt express ad. It shares the "tt" tag with the feed constructor; later branches tell the two
     * apart by whether ttExpressAd or ttDrawFeedAd is non-null.
     */
    public UnionDrawVideoAdImpl(TTNativeExpressAd ttExpressAd, AdInfo adInfo, UnionAdSlot adSlot) {
        source = "tt";
        this.ttExpressAd = ttExpressAd;
        this.adInfo = adInfo;
        this.createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
    }

    /**
     * ks ad with an explicit scene. The scene gates the countdown in its play callbacks.
     */
    public UnionDrawVideoAdImpl(KsDrawAd ksDrawAd, AdInfo adInfo, int scene, UnionAdSlot adSlot) {
        source = "ks";
        this.ksDrawAd = ksDrawAd;
        this.adInfo = adInfo;
        this.scene = scene;
        this.createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
    }

    /**
     * adx ad. getDrawView(), getId(), getTitle() and getVideoDuration() read from the wrapped
     * object rather than from adInfo.
     */
    public UnionDrawVideoAdImpl(LiquidDrawVideoAd liquidDrawVideoAd, AdInfo adInfo, UnionAdSlot adSlot) {
        source = "adx";
        this.liquidDrawVideoAd = liquidDrawVideoAd;
        this.adInfo = adInfo;
        this.createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
    }

    /**
     * gdt ad with an explicit scene. The scene decides how createGdtAdView() fills the inflated
     * layout.
     */
    public UnionDrawVideoAdImpl(NativeUnifiedADData ad, AdInfo adInfo, int scene, UnionAdSlot adSlot) {
        source = "gdt";
        this.gdtAdData = ad;
        this.adInfo = adInfo;
        this.scene = scene;
        this.adSlot = adSlot;
        this.createTime = System.currentTimeMillis();
    }

    /**
     * Destroys only the gdt and tt feed SDK objects. release() nulls ttDrawFeedAd without
     * destroying it, so if release() runs first this method skips the tt feed ad. Neither method
     * clears gdtAdData.
     */
    @Override
    public void destroy() {
        if (gdtAdData != null) {
            gdtAdData.destroy();
        }

        if (ttDrawFeedAd != null) {
            ttDrawFeedAd.destroy();
        }
    }

    @Override
    public AdInfo getAdInfo() {
        return adInfo;
    }

    /**
     * Age in whole seconds, returned as a string. Integer division drops the remainder, so 65,400
     * ms since construction gives "65".
     */
    @Override
    public String getCacheTime() {
        return (System.currentTimeMillis() - createTime) / 1000 + "";
    }

    /**
     * Returns adInfo.cpm as stored, or "0" when no adInfo is attached.
     */
    @Override
    public String getCpm() {
        if (adInfo != null) {
            return adInfo.cpm;
        }
        return "0";
    }

    /**
     * The adx, express and ks views come from their SDK objects on each call; the ks view is
     * requested for the current activity. The tt feed and gdt sources return drawView, which stays
     * null until setInteractionListener() has run. An unmatched source returns null.
     */
    @Override
    public View getDrawView() {

        if ("adx".equalsIgnoreCase(source)
                && liquidDrawVideoAd != null) {
            return liquidDrawVideoAd.getView();
        }

        if ("tt".equalsIgnoreCase(source)
                && ttDrawFeedAd != null) {
            return drawView;
        }

        if ("tt".equalsIgnoreCase(source)
                && ttExpressAd != null) {
            return ttExpressAd.getExpressAdView();
        }

        if ("ks".equalsIgnoreCase(source)
                && ksDrawAd != null) {
            return ksDrawAd.getDrawView(UnionActivityUtils.getInstance().getCurrentActivity());
        }

        if ("gdt".equalsIgnoreCase(source)
                && gdtAdData != null) {
            return drawView;
        }

        return null;
    }

    /**
     * adx takes the id from its ad object, and the other three sources take adInfo.id. An adx
     * wrapper whose ad object is null, or any source without adInfo, falls through to the empty
     * string.
     */
    @Override
    public String getId() {
        if ("adx".equalsIgnoreCase(source) && liquidDrawVideoAd != null) {
            return liquidDrawVideoAd.getId();
        } else if ("tt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.id;
        } else if ("ks".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.id;
        } else if ("gdt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.id;
        }
        return "";
    }

    /**
     * -1 stands in when adInfo is missing, so a caller can tell that case apart from a real
     * proType.
     */
    @Override
    public int getProType() {
        if (adInfo == null) {
            return -1;
        } else {
            return adInfo.proType;
        }
    }

    @Override
    public String getSource() {
        return source;
    }

    /**
     * Same selection as getId(): adx asks its ad object, the others read adInfo.title, and the
     * fallback is an empty string.
     */
    @Override
    public String getTitle() {
        if ("adx".equalsIgnoreCase(source) && liquidDrawVideoAd != null) {
            return liquidDrawVideoAd.getTitle();
        } else if ("tt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.title;
        } else if ("ks".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.title;
        } else if ("gdt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.title;
        }
        return "";
    }

    /**
     * Returns seconds as a double. Non-adx sources convert adInfo.durationMs, so 15,500 ms gives
     * 15.5. adx returns its own getDuration() unchanged, and 0 is returned when nothing matches.
     */
    @Override
    public double getVideoDuration() {
        if ("adx".equalsIgnoreCase(source) && liquidDrawVideoAd != null) {
            return liquidDrawVideoAd.getDuration();
        } else if ("tt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.durationMs / 1000.0;
        } else if ("ks".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.durationMs / 1000.0;
        } else if ("gdt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.durationMs / 1000.0;
        }

        return 0;
    }

    /**
     * Returns an empty string, not null, when no adInfo is attached.
     */
    @Override
    public String getWfSort() {
        if (adInfo == null) {
            return "";
        }
        return adInfo.wfSort;
    }

    @Override
    public boolean isValid() {
        // The default lifetime is 20 minutes (1,200,000 ms). A positive adInfo.validTime
        // replaces it; zero or negative keeps the default.
        long time = 20 * 60 * 1000;
        // Example: a validTime of 300,000 makes the ad expire 300,000 ms after construction,
        // whether or not it was ever shown.
        if (adInfo != null && adInfo.validTime > 0) {
            time = adInfo.validTime;//缓存有效期
        }
        // The comparison is strict, so at exactly the limit the ad already counts as invalid.
        return (System.currentTimeMillis() - createTime < time);//缓存未过期
    }

    /**
     * Drops the SDK objects, views, animator and its pending steps, the countdown and all
     * listeners. gdtAdData is left in place here; destroy() handles it. After this,
     * setInteractionListener() binds again, because the listener field is null.
     */
    @Override
    public void release() {
        // adx is destroyed and nulled, the tt feed and ks objects are only nulled, and the express
        // ad is destroyed while its field stays set.
        if (liquidDrawVideoAd != null) {
            liquidDrawVideoAd.destroy();
            liquidDrawVideoAd = null;
        }
        if (ttDrawFeedAd != null) {
            ttDrawFeedAd = null;
        }

        if (ttExpressAd != null) {
            ttExpressAd.destroy();
        }

        if (ksDrawAd != null) {
            ksDrawAd = null;
        }

        // With the holders and view gone and ttDrawFeedAd already null, later render() and
        // setInteractionListener() calls skip the tt feed path.
        drawVideoViewHolder = null;
        gdtViewHolder = null;

        drawView = null;

        // Listeners are removed before cancel(), because cancel() calls onAnimationEnd and that
        // listener would otherwise reveal the detail card. The queued button steps are removed
        // next.
        if (detailAnimator != null) {
            detailAnimator.removeAllListeners();
            detailAnimator.cancel();
            detailHandler.removeCallbacksAndMessages(null);
            detailAnimator = null;
        }
        // Cancelling here stops ticks from writing into a holder after release.
        if (videoCountdownTimer != null) {
            videoCountdownTimer.cancel();
            videoCountdownTimer = null;
        }

        // Any SDK callback that still arrives finds these fields null, so it skips the caller and
        // only reaches AdEventReporter.
        interactionListener = null;
        videoListener = null;
        customItemClickListener = null;
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel for positive values. At density 2.625,
     * 28 dp is 73.5; adding 0.5 gives 74.0, which the cast turns into 74.
     */
    private static int dpToPx(Context context, float dpVal) {
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Only two cases act here: adx starts its video on the main thread, and a tt feed ad outside
     * scenes 1 to 3 replays the detail-panel intro. Every other source and scene returns without
     * doing anything.
     */
    @Override
    public void render() {
        if ("adx".equalsIgnoreCase(source) && liquidDrawVideoAd != null) {

            // The post moves startVideo() onto the main looper whatever thread render() is called
            // from. It runs after render() has returned.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    liquidDrawVideoAd.startVideo();
                }
            });
            return;
        }

        if ("tt".equalsIgnoreCase(source) && ttDrawFeedAd != null) {
            // Scenes 1 to 3 use the ttViewHolder layout, so only the other layout gets the intro.
            // That layout is held in drawVideoViewHolder, which is assigned by
            // setInteractionListener(), so that call must come first.
            if (scene != 1 && scene != 2 && scene != 3) {
                if (detailAnimator != null) {
                    detailAnimator.cancel();
                    detailAnimator = null;
                }
                // reset the detail card and action button before replaying the intro animation
                drawVideoViewHolder.btn_video_ad_action.setVisibility(View.GONE);
                drawVideoViewHolder.rl_ad_detail_card.setVisibility(View.GONE);
                drawVideoViewHolder.rl_ad_detail_card.setTranslationX(-1000);
                drawVideoViewHolder.rl_ad_detail_card.clearAnimation();
                drawVideoViewHolder.ll_ad_detail.setTranslationX(0);
                drawVideoViewHolder.ll_ad_detail.clearAnimation();
                drawVideoViewHolder.btn_video_ad_action.setSelected(false);
                // A new animator is inflated on every render(), so each call restarts the intro
                // from its first frame on ll_ad_detail.
                detailAnimator = AnimatorInflater.loadAnimator(AdTool.getAdTool().getContext(), R.animator.draw_video_detail_anim);
                detailAnimator.setTarget(drawVideoViewHolder.ll_ad_detail);
                detailAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        // The action button appears 3000 ms and turns selected 5000 ms after the
                        // intro starts, on the main looper; release() removes both steps.
                        detailHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                drawVideoViewHolder.btn_video_ad_action.setVisibility(View.VISIBLE);
                            }
                        }, 3000);
                        detailHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                drawVideoViewHolder.btn_video_ad_action.setSelected(true);
                            }
                        }, 5000);
                    }

                    // When the intro ends, the card that the reset above moved to -1000 px is made
                    // visible and slides back to 0 over 300 ms.
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        drawVideoViewHolder.rl_ad_detail_card.setVisibility(View.VISIBLE);
                        drawVideoViewHolder.rl_ad_detail_card.animate().translationX(0).setDuration(300).start();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                detailAnimator.start();
            }
        }
    }

    /**
     * Inflates the gdt layout into a new gdtViewHolder and fills it by scene. It then registers
     * click areas with the SDK, binds the media view for video ads and installs the event
     * listener. It returns null only for null input. Otherwise the view is returned even if the
     * setup inside the try block threw part way through.
     */
    private View createGdtAdView(NativeUnifiedADData nativeUnifiedADData) {
        if (nativeUnifiedADData == null) {
            return null;
        }
        final Context context = AdUnionTool.getAdTool().getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.listitem_gdt_ad_draw_video, null, false);
        gdtViewHolder = new GDTDrawVideoAdViewHolder(view);
        try {
            // Scene 3 starts with the info panel hidden; the exposure callback slides it in later.
            if (scene == 3) {
                gdtViewHolder.adInfoContainer.setVisibility(View.GONE);
            }

            // Scene 1 shows the reward description. It also shows the countdown text, which the
            // video callbacks update, but only when a positive duration is known.
            if (scene == 1) {
                gdtViewHolder.adInfoContainer.setVisibility(View.VISIBLE);
                if (adInfo != null && adInfo.durationMs > 0) {
                    gdtViewHolder.ad_video_time.setVisibility(View.VISIBLE);
                } else {
                    gdtViewHolder.ad_video_time.setVisibility(View.GONE);
                }
                gdtViewHolder.tv_ad_desc.setText(context.getResources().getString(R.string.ad_draw_reward_desc));
            } else {
                gdtViewHolder.ad_video_time.setVisibility(View.GONE);
                gdtViewHolder.tv_ad_desc.setText(nativeUnifiedADData.getTitle());
            }


            // Both lists start empty and get views that depend on scene and ad type. bindAdToView
            // below receives them as click areas and creative areas.
            List<View> clickViews = new ArrayList<>();
            List<View> creativeViews = new ArrayList<>();
            // Scene 0 swaps the info panel for the detail card. The app name comes from the SDK's
            // app info, with a fallback to adInfo.appName when that info is null or the name is
            // empty.
            if (scene == 0) {
                gdtViewHolder.adInfoContainer.setVisibility(View.GONE);
                gdtViewHolder.rl_ad_detail_card.setVisibility(View.VISIBLE);
                String appName = nativeUnifiedADData.getAppMiitInfo() != null ? nativeUnifiedADData.getAppMiitInfo().getAppName() : "";
                if (TextUtils.isEmpty(appName) && adInfo != null) {
                    appName = adInfo.appName;
                }

                gdtViewHolder.tv_app_name.setText(appName);
                gdtViewHolder.tv_app_desc.setText(nativeUnifiedADData.getTitle());
                // App ads get the download label and the others get the landing label.
                // onADStatusChanged later overwrites this label as the app status changes.
                gdtViewHolder.tv_video_ad_action.setText(nativeUnifiedADData.isAppAd() ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                creativeViews.add(gdtViewHolder.iv_app_icon);
                clickViews.add(gdtViewHolder.tv_video_ad_action);
                Glide.with(context).load(nativeUnifiedADData.getIconUrl()).into(gdtViewHolder.iv_app_icon);
                // Close only hides the card in this view; nothing here shows it again.
                gdtViewHolder.iv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        gdtViewHolder.rl_ad_detail_card.setVisibility(View.GONE);
                    }
                });
            } else {
                gdtViewHolder.ad_title.setText(nativeUnifiedADData.getTitle());
                gdtViewHolder.ad_action.setText(nativeUnifiedADData.isAppAd() ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                // Stores the SDK icon URL on the shared adInfo, which the download dialog below
                // receives. If adInfo is null this line throws, and the catch skips the rest of
                // the binding, bindAdToView included.
                adInfo.iconUrl = nativeUnifiedADData.getIconUrl();
                // For non-app ads the SDK treats a title tap as a creative click. App ads
                // intercept the title tap instead and ask for confirmation.
                if (!nativeUnifiedADData.isAppAd()) {
                    creativeViews.add(gdtViewHolder.layoutTitle);
                } else {
                    gdtViewHolder.layoutTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Dialog alertDialog = UnionSDKDialog.showDownloadSureDialog(context, new UnionSDKDialog.OnDownloadDialogBtnClickListener() {
                                @Override
                                public void onDownload() {
                                    // Confirming replays a tap on layoutAction, which is
                                    // registered as a click area, so the SDK handles it as a tap
                                    // on the action area.
                                    gdtViewHolder.layoutAction.performClick();
                                    if (customItemClickListener != null) {
                                        customItemClickListener.onDownload();
                                    }
                                }

                                @Override
                                public void onCancel() {
                                    if (customItemClickListener != null) {
                                        customItemClickListener.onCancel();
                                    }
                                }
                            }, adInfo);

                            // onTitleClick receives the SDK ad pattern type. It fires on every
                            // title tap, whether or not the dialog is then shown.
                            if (customItemClickListener != null) {
                                customItemClickListener.onTitleClick(nativeUnifiedADData.getAdPatternType());
                            }

                            // The dialog is only shown while the current activity exists and is
                            // neither destroyed nor finishing. Otherwise it is built but never
                            // shown.
                            if (UnionActivityUtils.getInstance().getCurrentActivity() != null && !UnionActivityUtils.getInstance().getCurrentActivity().isDestroyed() && !UnionActivityUtils.getInstance().getCurrentActivity().isFinishing()) {
                                alertDialog.show();
                            }
                        }
                    });
                }
                clickViews.add(gdtViewHolder.layoutAction);
            }

            // Registers both lists with the SDK on layout_container_ad. The try ends here, so an
            // exception anywhere above skips this registration.
            nativeUnifiedADData.bindAdToView(context, gdtViewHolder.layout_container_ad, null, clickViews, creativeViews);
        } catch(Exception ex) {
        }

        // pattern type 2: video ad
        if (nativeUnifiedADData.getAdPatternType() == 2) {
            VideoOption.Builder builder = new VideoOption.Builder();
            builder.setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS);
            builder.setAutoPlayMuted(false);
            builder.setDetailPageMuted(true);
            builder.setNeedProgressBar(false);

            // The media callbacks feed videoListener, AdEventReporter and the scene 1 countdown
            // written into ad_video_time.
            nativeUnifiedADData.bindMediaView(gdtViewHolder.video_layout, builder.build(), new NativeADMediaListener() {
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
                public void onVideoLoaded(int i) {
                    if (videoListener != null) {
                        videoListener.onVideoLoad();
                    }
                }

                @Override
                public void onVideoStart() {
                    // Every start resets the base that the pause report measures from.
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdStartPlay();
                    }

                    // The countdown runs only in scene 1 with a known duration. Any timer left
                    // from an earlier start is cancelled first, so only one timer writes the text.
                    if (scene == 1 && adInfo != null && adInfo.durationMs > 0) {

                        if (videoCountdownTimer != null) {
                            videoCountdownTimer.cancel();
                            videoCountdownTimer = null;
                        }

                        // remainingTime is reset to the full duration on each start, for example
                        // 15,000 ms. Each tick then subtracts 1000, so a resume can restart from
                        // what is left.
                        remainingTime = adInfo.durationMs;
                        BLogger.d("UAD_LOG", "onVideoStart");
                        videoCountdownTimer = new CountDownTimer(remainingTime, 1000) {
                            @Override
                            public void onTick(long l) {
                                try {
                                    // The tick subtracts a fixed 1000 rather than using l. The
                                    // text comes from l / 1000, which truncates, so l = 9,800
                                    // shows "9s". Exceptions from the text update are swallowed
                                    // and the timer keeps running.
                                    remainingTime = remainingTime - 1000;
                                    if (l < 0) {
                                        gdtViewHolder.ad_video_time.setText("0s");
                                    } else {
                                        gdtViewHolder.ad_video_time.setText(l / 1000 + "s");
                                    }

                                } catch (Exception ex) {

                                }

                                BLogger.d("UAD_LOG", "downTime=" + l);
                            }

                            @Override
                            public void onFinish() {

                            }
                        };

                        videoCountdownTimer.start();
                    }
                }

                @Override
                public void onVideoCompleted() {
                    // Completion is reported even without a listener, and the countdown text is
                    // then forced to "0s".
                    AdEventReporter.reportVideoComplete(adInfo);
                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }

                    if (gdtViewHolder.ad_video_time != null) {
                        gdtViewHolder.ad_video_time.setText("0s");
                    }
                }

                @Override
                public void onVideoError(AdError adError) {
                    // Both listener arguments carry the SDK error code. The report uses
                    // adInfo.requestId, the source "gdt", the fixed code 60009 and a
                    // "code:message" string.
                    if (videoListener != null) {
                        videoListener.onVideoError(adError.getErrorCode(), adError.getErrorCode());
                    }
                    AdEventReporter.onError(adInfo.requestId, "gdt", 60009, adError.getErrorCode() + ":" + adError.getErrorMsg());
                }

                @Override
                public void onVideoPause() {
                    // Reports the play time since the last start: a start at t and a pause at t +
                    // 7,000 ms reports 7,000. The base is then zeroed. The timer is cancelled but
                    // remainingTime is kept, so onVideoResume can continue from it.
                    AdEventReporter.onVideoPause(adInfo, System.currentTimeMillis() - playStartTime);
                    playStartTime = 0;
                    if (videoListener != null) {
                        videoListener.onVideoAdPaused();
                    }
                    BLogger.d("UAD_LOG", "onVideoPause");
                    if (videoCountdownTimer != null) {
                        videoCountdownTimer.cancel();
                    }
                }

                @Override
                public void onVideoResume() {
                    if (videoListener != null) {
                        videoListener.onVideoAdContinuePlay();
                    }
                    BLogger.d("UAD_LOG", "onVideoResume");
                    // Any timer is dropped, and a new one starts from remainingTime. remainingTime
                    // begins at 0 and only becomes positive after a scene 1 start with a duration,
                    // so no timer restarts otherwise.
                    if (videoCountdownTimer != null) {
                        videoCountdownTimer.cancel();
                        videoCountdownTimer = null;
                    }

                    if (remainingTime > 0) {
                        videoCountdownTimer = new CountDownTimer(remainingTime, 1000) {
                            @Override
                            public void onTick(long l) {
                                try {
                                    remainingTime = remainingTime - 1000;
                                    if (l < 0) {
                                        gdtViewHolder.ad_video_time.setText("0s");
                                    } else {
                                        gdtViewHolder.ad_video_time.setText(l / 1000 + "s");
                                    }
                                } catch (Exception ex) {

                                }

                                BLogger.d("UAD_LOG", "downTime=" + l);
                            }

                            @Override
                            public void onFinish() {

                            }
                        };

                        videoCountdownTimer.start();
                    }
                }

                @Override
                public void onVideoClicked() {

                }

                @Override
                public void onVideoStop() {
                }
            });
        }


        nativeUnifiedADData.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                // Exposure notifies the caller, reports the show and the extra show data, and
                // calls AdCacheStore.preloadDrawAdWf for the same slot.
                if (interactionListener != null) {
                    interactionListener.onAdShow(null, 0);
                }
                AdEventReporter.reportShow(adInfo);
                AdEventReporter.onShowExtra(adInfo);
                AdCacheStore.getInstance().preloadDrawAdWf(adSlot);

                // The holder is null after release(), so the panel is looked up with a null check
                // before use.
                final RelativeLayout layout = gdtViewHolder != null ? gdtViewHolder.adInfoContainer : null;
                if (layout != null) {
                    try {
                        // Scene 3 only. 3000 ms after exposure the slide is built. 500 ms later
                        // the panel becomes visible and moves from one panel height below its
                        // place up to its place over 400 ms, so it appears 3.5 s after exposure.
                        if (UnionDrawVideoAdImpl.this.scene == 3) {
                            layout.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    if (layout != null) {
                                        final TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 1, TranslateAnimation.RELATIVE_TO_SELF, 0);
                                        animation.setDuration(400);

                                        layout.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                layout.setVisibility(View.VISIBLE);
                                                layout.startAnimation(animation);
                                            }
                                        }, 500);
                                    }
                                }
                            }, 3000);

                        }
                    } catch (Exception ex) {
                    }
                }
            }

            @Override
            public void onADClicked() {
                if (interactionListener != null) {
                    interactionListener.onAdClick(null, 0);
                }
                AdEventReporter.reportClick(adInfo);
            }

            @Override
            public void onADError(AdError adError) {
                if (interactionListener != null) {
                    interactionListener.onRenderFail(null, adError.getErrorMsg(), adError.getErrorCode());
                }
            }

            // Non-app ads get the landing label and stop there. Any exception, such as a null
            // holder after release(), is swallowed.
            @Override
            public void onADStatusChanged() {
                try {
                    if (!nativeUnifiedADData.isAppAd()) {
                        gdtViewHolder.ad_action.setText(R.string.feed_ad_action_landing);
                        return;
                    }

                    // Each listed status sets the compact action label and the detail-card label
                    // to the same text. Status 4 shows the current getProgress() value with a
                    // percent sign. Statuses outside the list fall to the landing label.
                    int status = nativeUnifiedADData.getAppStatus();
                    switch (status) {
                        case 0:
                            gdtViewHolder.ad_action.setText(R.string.feed_ad_action_download);
                            gdtViewHolder.tv_video_ad_action.setText(R.string.feed_ad_action_download);
                            break;
                        case 1:
                            gdtViewHolder.ad_action.setText(R.string.draw_ad_action_open);
                            gdtViewHolder.tv_video_ad_action.setText(R.string.draw_ad_action_open);
                            break;
                        case 4:
                            gdtViewHolder.ad_action.setText("下载" + nativeUnifiedADData.getProgress() + "%");
                            gdtViewHolder.tv_video_ad_action.setText("下载" + nativeUnifiedADData.getProgress() + "%");
                            break;
                        case 8:
                            gdtViewHolder.ad_action.setText("安装");
                            gdtViewHolder.tv_video_ad_action.setText("安装");
                            break;
                        case 16:
                            gdtViewHolder.ad_action.setText("下载失败，重新下载");
                            gdtViewHolder.tv_video_ad_action.setText("下载失败，重新下载");
                            break;
                        case 32:
                            gdtViewHolder.ad_action.setText(R.string.feed_ad_action_download);
                            gdtViewHolder.tv_video_ad_action.setText(R.string.feed_ad_action_download);
                            break;
                        default:
                            gdtViewHolder.ad_action.setText(R.string.feed_ad_action_landing);
                            gdtViewHolder.tv_video_ad_action.setText(R.string.feed_ad_action_landing);
                    }
                } catch(Exception ex) {

                }
            }
        });
        return view;
    }

    /**
     * Receives download-dialog choices and title taps from download app ads in the gdt layout and
     * in the scene 1 to 3 tt feed layout.
     */
    CustomItemClickListener customItemClickListener;
    /**
     * Receives the video events forwarded by every SDK callback. Each forward checks for null, so
     * this may be set at any time.
     */
    VideoListener videoListener;
    /**
     * This ad's own countdown. Starting or resuming it cancels the timer this ad left running,
     * and release() stops it.
     */
    CountDownTimer videoCountdownTimer;
    /**
     * Milliseconds of countdown left. The start callbacks set it to adInfo.durationMs and each
     * tick takes 1000 off, so a later timer can continue from it.
     */
    long remainingTime;

    /**
     * Only gdt ads have a resume hook; the call does nothing for the other sources.
     */
    @Override
    public void resume() {
        if (gdtAdData != null) {
            gdtAdData.resume();
        }
    }

    /**
     * Replaces adInfo for every later getter and report. The registered callbacks read the field
     * on each call, so they see the new value as well.
     */
    @Override
    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    @Override
    public void setCustomItemClickListener(CustomItemClickListener listener) {
        customItemClickListener = listener;
    }

    /**
     * Builds or obtains the view for the source, connects the SDK callbacks and leads to a
     * render-success callback. Only the first listener is kept: later calls return at once while
     * the field is set.
     */
    @Override
    public void setInteractionListener(InteractionListener listener) {
        if (interactionListener != null) {
            return;
        }
        interactionListener = listener;
        if ("adx".equalsIgnoreCase(source) && liquidDrawVideoAd != null) {

            // From the adx ad, only render success reaches the caller; its click, show and failure
            // callbacks are empty. The captured parameter is used, which equals the field at this
            // point.
            liquidDrawVideoAd.setInteractionListener(new LiquidDrawVideoAd.InteractionListener() {
                @Override
                public void onRenderFail(View view, String msg, int code) {

                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    listener.onRenderSuccess(view, width, height);
                }

                @Override
                public void onAdClicked(View view, int type) {

                }

                @Override
                public void onAdShow(View view, int type) {

                }
            });

            // The listener is attached before render(), so a success reported during render()
            // still reaches the caller.
            liquidDrawVideoAd.render();
            return;
        }



        if ("tt".equalsIgnoreCase(source) && ttDrawFeedAd != null) {
            View view = null;
            // Scenes 1 to 3 use listitem_tt_ad_draw_video with ttViewHolder. Other scenes use
            // listitem_ad_draw_video with drawVideoAdViewHolder, later stored in
            // drawVideoViewHolder, which render() animates.
            if (scene == 1 || scene == 2 || scene == 3) {
                ttDrawFeedAd.setCanInterruptVideoPlay(true);
                final Context context = AdUnionTool.getAdTool().getContext();
                view = LayoutInflater.from(context).inflate(R.layout.listitem_tt_ad_draw_video, null, false);
                ttViewHolder = new TTDrawVideoAdViewHolder(view);
                if (scene == 3) {
                    ttViewHolder.adInfoContainer.setVisibility(View.GONE);
                } else {
                    ttViewHolder.adInfoContainer.setVisibility(View.VISIBLE);
                }

                ttViewHolder.video_layout.setVisibility(View.VISIBLE);
                // The SDK's own video view is fetched now but added to video_layout only at the
                // end of this branch, after all listeners are set.
                final View videoAdView = ttDrawFeedAd.getAdView();
                ttDrawFeedAd.setCanInterruptVideoPlay(true);
                if (ttDrawFeedAd.getVideoCoverImage() != null && ttDrawFeedAd.getVideoCoverImage().getImageUrl() != null) {
                    Glide.with(context).load(ttDrawFeedAd.getVideoCoverImage().getImageUrl()).into(ttViewHolder.img_thumb);
                }
                ttViewHolder.ad_title.setText(ttDrawFeedAd.getTitle());
                // interaction type 4: download ad
                ttViewHolder.ad_action.setText(ttDrawFeedAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);

                MarqueeTextView tv_ad_desc = ttViewHolder.tv_ad_desc;
                // Same scene 1 rule as the gdt layout: reward text, plus the countdown text only
                // when a positive duration is known.
                if (scene == 1) {
                    if (adInfo != null && adInfo.durationMs > 0) {
                        ttViewHolder.ad_video_time.setVisibility(View.VISIBLE);
                    } else {
                        ttViewHolder.ad_video_time.setVisibility(View.GONE);
                    }
                    tv_ad_desc.setText(context.getResources().getString(R.string.ad_draw_reward_desc));
                } else {
                    ttViewHolder.ad_video_time.setVisibility(View.GONE);
                    tv_ad_desc.setText(ttDrawFeedAd.getTitle());
                }

                // The container is always a click area. Non-download ads also make the title a
                // click area, while download ads put the confirmation dialog on the title instead.
                // The action area is a click area in both cases.
                List<View> clickViews = new ArrayList<>();
                clickViews.add(ttViewHolder.layout_container_ad);
                List<View> creativeViews = new ArrayList<>();
                if (ttDrawFeedAd.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    clickViews.add(ttViewHolder.layoutTitle);
                } else {
                    ttViewHolder.layoutTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BLogger.d("UAD_LOG", "gdtAdViewHolder.layoutTitle click");
                            Dialog alertDialog = UnionSDKDialog.showDownloadSureDialog(context, new UnionSDKDialog.OnDownloadDialogBtnClickListener() {
                                @Override
                                public void onDownload() {
                                    // Confirming replays a tap on layoutAction, a registered click
                                    // area, so the SDK handles it as an action tap.
                                    ttViewHolder.layoutAction.performClick();
                                    if (customItemClickListener != null) {
                                        customItemClickListener.onDownload();
                                    }
                                }

                                @Override
                                public void onCancel() {
                                    if (customItemClickListener != null) {
                                        customItemClickListener.onCancel();
                                    }
                                }
                            }, adInfo);

                            if (customItemClickListener != null) {
                                // The SDK interaction type is passed as the title-click argument.
                                customItemClickListener.onTitleClick(ttDrawFeedAd.getInteractionType());
                            }

                            // The dialog is only shown while the current activity is alive.
                            if (UnionActivityUtils.getInstance().getCurrentActivity() != null && !UnionActivityUtils.getInstance().getCurrentActivity().isDestroyed() && !UnionActivityUtils.getInstance().getCurrentActivity().isFinishing()) {
                                alertDialog.show();
                            }
                        }
                    });
                }
                clickViews.add(ttViewHolder.layoutAction);
                // Clicks are reported only from onAdCreativeClick; onAdClicked has an empty body.
                ttDrawFeedAd.registerViewForInteraction(ttViewHolder.layout_container_ad, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {

                    @Override
                    public void onAdClicked(View view, TTNativeAd ad) {

                    }

                    @Override
                    public void onAdCreativeClick(View view, TTNativeAd ad) {
                        AdEventReporter.reportClick(adInfo);
                        if (interactionListener != null) {
                            interactionListener.onAdClick(view, 0);
                        }

                    }

                    @Override
                    public void onAdShow(TTNativeAd ad) {
                        if (interactionListener != null) {
                            interactionListener.onAdShow(null, 0);
                        }
                        AdEventReporter.reportShow(adInfo);
                        AdEventReporter.onShowExtra(adInfo);
                        AdCacheStore.getInstance().preloadDrawAdWf(adSlot);

                        final RelativeLayout layout = ttViewHolder != null ? ttViewHolder.adInfoContainer : null;
                        if (layout != null) {
                            try {
                                if (UnionDrawVideoAdImpl.this.scene == 3) {
                                    layout.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {

                                            if (layout != null) {
                                                final TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 1, TranslateAnimation.RELATIVE_TO_SELF, 0);
                                                animation.setDuration(400);

                                                layout.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        layout.setVisibility(View.VISIBLE);
                                                        layout.startAnimation(animation);
                                                    }
                                                }, 500);
                                            }
                                        }
                                    }, 3000);

                                }
                            } catch (Exception ex) {
                            }
                        }
                    }
                });
                // Forwards video events to videoListener and AdEventReporter. In scene 1 the
                // countdown starts as in the gdt layout. A pause cancels it, and no callback in
                // this listener starts it again.
                ttDrawFeedAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                    @Override
                    public void onVideoLoad(TTFeedAd ad) {
                        if (videoListener != null) {
                            videoListener.onVideoLoad();
                        }
                    }

                    @Override
                    public void onVideoError(int errorCode, int extraCode) {
                        if (videoListener != null) {
                            videoListener.onVideoError(errorCode, extraCode);
                        }
                        AdEventReporter.onError(adInfo.requestId, "tt", 60009, errorCode + ":" + extraCode);
                    }

                    @Override
                    public void onVideoAdStartPlay(TTFeedAd ad) {
                        playStartTime = System.currentTimeMillis();
                        if (videoListener != null) {
                            videoListener.onVideoAdStartPlay();
                        }

                        if (scene == 1 && adInfo != null && adInfo.durationMs > 0) {

                            if (videoCountdownTimer != null) {
                                videoCountdownTimer.cancel();
                                videoCountdownTimer = null;
                            }
                            // The countdown restarts from the full duration on every start, with
                            // each tick taking 1000 off remainingTime.
                            remainingTime = adInfo.durationMs;

                            videoCountdownTimer = new CountDownTimer(remainingTime, 1000) {
                                @Override
                                public void onTick(long l) {
                                    try {
                                        remainingTime = remainingTime - 1000;
                                        if (l < 0) {
                                            ttViewHolder.ad_video_time.setText("0s");
                                        } else {
                                            ttViewHolder.ad_video_time.setText(l / 1000 + "s");
                                        }
                                    } catch (Exception ex) {

                                    }
                                    BLogger.d("UAD_LOG", "downTime=" + l);
                                }

                                @Override
                                public void onFinish() {

                                }
                            };

                            videoCountdownTimer.start();
                        }
                    }

                    @Override
                    public void onVideoAdContinuePlay(TTFeedAd ad) {
                        if (videoListener != null) {
                            videoListener.onVideoAdContinuePlay();
                        }
                    }

                    @Override
                    public void onVideoAdPaused(TTFeedAd ad) {
                        // Reports the play time since the last start, zeroes the base and cancels
                        // the countdown.
                        AdEventReporter.onVideoPause(adInfo, System.currentTimeMillis() - playStartTime);
                        playStartTime = 0;
                        if (videoListener != null) {
                            videoListener.onVideoAdPaused();
                        }

                        if (videoCountdownTimer != null) {
                            videoCountdownTimer.cancel();
                        }
                    }

                    @Override
                    public void onVideoAdComplete(TTFeedAd ad) {
                        AdEventReporter.reportVideoComplete(adInfo);
                        if (videoListener != null) {
                            videoListener.onVideoAdComplete();
                        }
                    }

                    @Override
                    public void onProgressUpdate(long current, long duration) {
                        if (videoListener != null) {
                            videoListener.onProgressUpdate(current, duration);
                        }
                    }
                });

                // Download tracking is attached only to download ads. Each listener instance uses
                // its own flags to report the first active event and the first finished event
                // once. On finish it also hands adInfo.packageName to
                // TtAdLoader.addInstallMonitor.
                if (ttDrawFeedAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    ttDrawFeedAd.setDownloadListener(new TTAppDownloadListener() {
                        private boolean downloadActiveReported = false;
                        private boolean downloadFinishedReported = false;

                        @Override
                        public void onIdle() {

                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!downloadActiveReported) {
                                AdEventReporter.reportDownloadActive(adInfo);
                                downloadActiveReported = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            // The flag stops repeated finish callbacks from reporting or adding
                            // the install monitor a second time.
                            if (!downloadFinishedReported) {
                                AdEventReporter.reportDownloadFinished(adInfo);
                                if (adInfo != null) {
                                    TtAdLoader.addInstallMonitor(adInfo.packageName, adInfo);
                                }

                                downloadFinishedReported = true;
                            }
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                        }
                    });
                }

                // removeAllViews() leaves the SDK video view as the only child of video_layout.
                ttViewHolder.video_layout.removeAllViews();
                ttViewHolder.video_layout.addView(videoAdView);
            } else {
                // Scenes other than 1 to 3 use a fuller layout: head and app icons, two
                // descriptions, a progress bar, a detail card with a close button, and the action
                // button that render() animates.
                ttDrawFeedAd.setCanInterruptVideoPlay(true);
                final Context context = AdUnionTool.getAdTool().getContext();
                view = LayoutInflater.from(context).inflate(R.layout.listitem_ad_draw_video, null, false);
                DrawVideoAdViewHolder drawVideoAdViewHolder = new DrawVideoAdViewHolder(view);
                drawVideoAdViewHolder.video_layout.setVisibility(View.VISIBLE);
                final View videoAdView = ttDrawFeedAd.getAdView();

                ttDrawFeedAd.setCanInterruptVideoPlay(true);

                // Both icon views use the icon URL when present; otherwise both fall back to the
                // SDK ad-logo bitmap.
                if (ttDrawFeedAd.getIcon() != null && ttDrawFeedAd.getIcon().getImageUrl() != null) {
                    Glide.with(context).load(ttDrawFeedAd.getIcon().getImageUrl()).into(drawVideoAdViewHolder.iv_head_icon);
                    Glide.with(context).load(ttDrawFeedAd.getIcon().getImageUrl()).into(drawVideoAdViewHolder.iv_app_icon);
                } else {
                    drawVideoAdViewHolder.iv_head_icon.setImageBitmap(ttDrawFeedAd.getAdLogo());
                    drawVideoAdViewHolder.iv_app_icon.setImageBitmap(ttDrawFeedAd.getAdLogo());
                }

                if (ttDrawFeedAd.getVideoCoverImage() != null && ttDrawFeedAd.getVideoCoverImage().getImageUrl() != null) {
                    Glide.with(context).load(ttDrawFeedAd.getVideoCoverImage().getImageUrl()).into(drawVideoAdViewHolder.img_thumb);
                }
                drawVideoAdViewHolder.user_nick_name.setText(ttDrawFeedAd.getTitle());
                drawVideoAdViewHolder.tv_app_name.setText(ttDrawFeedAd.getTitle());

                drawVideoAdViewHolder.tv_desc.setText(ttDrawFeedAd.getDescription());
                drawVideoAdViewHolder.tv_app_desc.setText(ttDrawFeedAd.getDescription());

                // Appends the ad logo inline after the description. The drawable is sized 28 by 16
                // dp in pixels. The ImageSpan covers characters 1 to 3 of " ad", so "ad" is drawn
                // as the image with one space before it.
                Drawable drawable = context.getResources().getDrawable(R.mipmap.draw_video_ad_logo_icon);
                drawable.setBounds(0, 0, dpToPx(context, 28f), dpToPx(context, 16f));
                ImageSpan imageSpan = new ImageSpan(drawable);
                SpannableString spannableString = new SpannableString(" ad");
                spannableString.setSpan(imageSpan, 1, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                drawVideoAdViewHolder.tv_desc.append(spannableString);


                // As in the other layout, video_layout is emptied so the SDK video view is its
                // only child.
                drawVideoAdViewHolder.video_layout.removeAllViews();
                drawVideoAdViewHolder.video_layout.addView(videoAdView);

                // The SDK duration is multiplied by 1000 for the progress-bar maximum, so 12.5
                // gives 12,500. The int cast drops anything below one unit.
                int duration = (int) (ttDrawFeedAd.getVideoDuration() * 1000);

                drawVideoAdViewHolder.pb_ad.setMax(duration);

                // Close slides the detail card back to -1000 px over 300 ms. Only if the card
                // ended exactly there does the detail text slide back to 0. The handler reads
                // drawVideoViewHolder, which is assigned at the end of this branch.
                drawVideoAdViewHolder.iv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        drawVideoViewHolder.rl_ad_detail_card.animate().translationX(-1000).setDuration(300).setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                if (drawVideoViewHolder.rl_ad_detail_card.getTranslationX() == -1000) {
                                    drawVideoViewHolder.ll_ad_detail.animate().translationX(0).setDuration(300).start();
                                }
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {

                            }
                        }).start();
                    }
                });


                // tv_video_ad_action is selected immediately, while btn_video_ad_action only
                // becomes selected 5000 ms into render()'s intro.
                drawVideoAdViewHolder.tv_video_ad_action.setSelected(true);

                // When the SDK button text equals the view_detail string, " >" is appended on both
                // action views; any other text is copied unchanged.
                if (context.getResources().getString(R.string.view_detail).equals(ttDrawFeedAd.getButtonText())) {
                    drawVideoAdViewHolder.btn_video_ad_action.setText(ttDrawFeedAd.getButtonText() + " >");
                    drawVideoAdViewHolder.tv_video_ad_action.setText(ttDrawFeedAd.getButtonText() + " >");
                } else {
                    drawVideoAdViewHolder.btn_video_ad_action.setText(ttDrawFeedAd.getButtonText());
                    drawVideoAdViewHolder.tv_video_ad_action.setText(ttDrawFeedAd.getButtonText());
                }

                // The container and both action views are click areas; the creative list stays
                // empty.
                List<View> clickViews = new ArrayList<>();
                clickViews.add(drawVideoAdViewHolder.layout_container_ad);

                List<View> creativeViews = new ArrayList<>();
                clickViews.add(drawVideoAdViewHolder.btn_video_ad_action);
                clickViews.add(drawVideoAdViewHolder.tv_video_ad_action);

                // Same click and show reporting as the scene 1 to 3 branch, but without the scene
                // 3 slide.
                ttDrawFeedAd.registerViewForInteraction(drawVideoAdViewHolder.layout_container_ad, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {

                    @Override
                    public void onAdClicked(View view, TTNativeAd ad) {

                    }

                    @Override
                    public void onAdCreativeClick(View view, TTNativeAd ad) {
                        AdEventReporter.reportClick(adInfo);
                        if (interactionListener != null) {
                            interactionListener.onAdClick(view, 0);
                        }
                    }

                    @Override
                    public void onAdShow(TTNativeAd ad) {
                        if (interactionListener != null) {
                            interactionListener.onAdShow(null, 0);
                        }
                        AdEventReporter.reportShow(adInfo);
                        AdEventReporter.onShowExtra(adInfo);
                        AdCacheStore.getInstance().preloadDrawAdWf(adSlot);
                    }
                });
                // Same forwarding and error report as the other layout, with no countdown.
                ttDrawFeedAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                    @Override
                    public void onVideoLoad(TTFeedAd ad) {
                        if (videoListener != null) {
                            videoListener.onVideoLoad();
                        }
                    }

                    @Override
                    public void onVideoError(int errorCode, int extraCode) {
                        if (videoListener != null) {
                            videoListener.onVideoError(errorCode, extraCode);
                        }
                        AdEventReporter.onError(adInfo.requestId, "tt", 60009, errorCode + ":" + extraCode);
                    }

                    @Override
                    public void onVideoAdStartPlay(TTFeedAd ad) {
                        playStartTime = System.currentTimeMillis();
                        if (videoListener != null) {
                            videoListener.onVideoAdStartPlay();
                        }
                    }

                    @Override
                    public void onVideoAdContinuePlay(TTFeedAd ad) {
                        if (videoListener != null) {
                            videoListener.onVideoAdContinuePlay();
                        }
                    }

                    // Reports the play time since the last start and zeroes the base; there is no
                    // timer to cancel in this layout.
                    @Override
                    public void onVideoAdPaused(TTFeedAd ad) {
                        AdEventReporter.onVideoPause(adInfo, System.currentTimeMillis() - playStartTime);
                        playStartTime = 0;
                        if (videoListener != null) {
                            videoListener.onVideoAdPaused();
                        }
                    }

                    @Override
                    public void onVideoAdComplete(TTFeedAd ad) {
                        AdEventReporter.reportVideoComplete(adInfo);
                        if (videoListener != null) {
                            videoListener.onVideoAdComplete();
                        }
                    }

                    @Override
                    public void onProgressUpdate(long current, long duration) {
                        if (videoListener != null) {
                            videoListener.onProgressUpdate(current, duration);
                        }
                    }
                });

                // Same once-only download reporting and install monitoring as the scene 1 to 3
                // branch.
                if (ttDrawFeedAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    ttDrawFeedAd.setDownloadListener(new TTAppDownloadListener() {
                        private boolean downloadActiveReported = false;
                        private boolean downloadFinishedReported = false;

                        @Override
                        public void onIdle() {

                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!downloadActiveReported) {
                                AdEventReporter.reportDownloadActive(adInfo);
                                downloadActiveReported = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            if (!downloadFinishedReported) {
                                AdEventReporter.reportDownloadFinished(adInfo);
                                if (adInfo != null) {
                                    TtAdLoader.addInstallMonitor(adInfo.packageName, adInfo);
                                }

                                downloadFinishedReported = true;
                            }
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                        }
                    });
                }

                // Storing the holder lets render() and the close handler above reach these views.
                drawVideoViewHolder = drawVideoAdViewHolder;

            }


            // tt feed ads report success right away with zero width and height, after drawView is
            // set, so getDrawView() already returns it inside the callback.
            drawView = view;
            interactionListener.onRenderSuccess(drawView, 0f, 0f);
            return;
        }
        // gdt follows the same immediate pattern with the view from createGdtAdView(). That view
        // is null only for a null ad, which this condition excludes.
        if ("gdt".equalsIgnoreCase(source) && gdtAdData != null) {
            drawView = createGdtAdView(gdtAdData);
            interactionListener.onRenderSuccess(drawView, 0f, 0f);
            return;
        }
        // Express ads report render success and failure through the SDK listener below, which
        // forwards them to the caller; nothing is reported from this method directly.
        if ("tt".equalsIgnoreCase(source) && ttExpressAd != null) {
            ttExpressAd.setCanInterruptVideoPlay(true);
            // Clicks and shows are forwarded with the SDK's view and type. Exposure also triggers
            // the show reports and preloadDrawAdWf for the slot.
            ttExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    if (interactionListener != null) {
                        interactionListener.onAdClick(view, type);
                    }
                    AdEventReporter.reportClick(adInfo);
                }

                @Override
                public void onAdShow(View view, int type) {
                    if (interactionListener != null) {
                        interactionListener.onAdShow(view, type);
                    }
                    AdEventReporter.reportShow(adInfo);
                    AdEventReporter.onShowExtra(adInfo);
                    AdCacheStore.getInstance().preloadDrawAdWf(adSlot);
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    if (interactionListener != null) {
                        interactionListener.onRenderFail(view, msg, code);
                    }
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    if (interactionListener != null) {
                        interactionListener.onRenderSuccess(view, width, height);
                    }
                }
            });

            // Express video events are forwarded like the feed ones, with no countdown;
            // onClickRetry is empty.
            ttExpressAd.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
                @Override
                public void onVideoLoad() {
                    if (videoListener != null) {
                        videoListener.onVideoLoad();
                    }
                }

                @Override
                public void onVideoError(int errorCode, int extraCode) {
                    if (videoListener != null) {
                        videoListener.onVideoError(errorCode, extraCode);
                    }
                    AdEventReporter.onError(adInfo.requestId, "tt", 60009, errorCode + ":" + extraCode);
                }

                @Override
                public void onVideoAdStartPlay() {
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdStartPlay();
                    }
                }

                @Override
                public void onVideoAdPaused() {
                    AdEventReporter.onVideoPause(adInfo, System.currentTimeMillis() - playStartTime);
                    playStartTime = 0;
                    if (videoListener != null) {
                        videoListener.onVideoAdPaused();
                    }
                }

                @Override
                public void onVideoAdContinuePlay() {
                    if (videoListener != null) {
                        videoListener.onVideoAdContinuePlay();
                    }
                }

                @Override
                public void onProgressUpdate(long current, long duration) {
                    if (videoListener != null) {
                        videoListener.onProgressUpdate(current, duration);
                    }
                }

                @Override
                public void onVideoAdComplete() {
                    AdEventReporter.reportVideoComplete(adInfo);
                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }
                }

                @Override
                public void onClickRetry() {

                }
            });
            // Same once-only download reporting and install monitoring as the tt feed branches.
            if (ttExpressAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                ttExpressAd.setDownloadListener(new TTAppDownloadListener() {
                    private boolean downloadActiveReported = false;
                    private boolean downloadFinishedReported = false;

                    @Override
                    public void onIdle() {

                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        if (!downloadActiveReported) {
                            AdEventReporter.reportDownloadActive(adInfo);
                            downloadActiveReported = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        if (!downloadFinishedReported) {
                            AdEventReporter.reportDownloadFinished(adInfo);
                            if (adInfo != null) {
                                TtAdLoader.addInstallMonitor(adInfo.packageName, adInfo);
                            }

                            downloadFinishedReported = true;
                        }
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {

                    }
                });
            }
            // render() is called last, so every listener is in place before the SDK reports any
            // render or show event.
            ttExpressAd.render();
            return;
        }

        // ks reports success at once, before its listeners are attached. The null check is on the
        // parameter, but the call goes through the field, which holds the same listener.
        if ("ks".equalsIgnoreCase(source) && ksDrawAd != null) {
            if (listener != null) {
                // Width in dp and height from UIUtils, both measured on the current activity, are
                // passed as the render size, together with a ks view obtained for that activity.
                float screenWidthDp = UIUtils.getScreenWidthDp(UnionActivityUtils.getInstance().getCurrentActivity());
                float height = UIUtils.getHeight(UnionActivityUtils.getInstance().getCurrentActivity());

                interactionListener.onRenderSuccess(ksDrawAd.getDrawView(UnionActivityUtils.getInstance().getCurrentActivity()), screenWidthDp, height);

            }

            // Forwards clicks, shows and video events. The start handler runs the scene 1
            // countdown, pause cancels it, and resume restarts it from remainingTime.
            ksDrawAd.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    if (interactionListener != null) {
                        interactionListener.onAdClick(null, 0);
                    }

                    AdEventReporter.reportClick(adInfo);
                }

                @Override
                public void onAdShow() {
                    if (interactionListener != null) {
                        interactionListener.onAdShow(null, 0);
                    }
                    AdEventReporter.reportShow(adInfo);
                    AdEventReporter.onShowExtra(adInfo);
                    AdCacheStore.getInstance().preloadDrawAdWf(adSlot);
                }

                @Override
                public void onVideoPlayStart() {
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdStartPlay();
                    }

                    BLogger.d("UAD_LOG", "onVideoPlayStart");

                    // Same scene 1 countdown as the gdt layout, written to
                    // ksViewHolder.ad_video_time. A write that throws is swallowed, so the timer
                    // keeps running.
                    if (scene == 1 && adInfo != null && adInfo.durationMs > 0) {

                        if (videoCountdownTimer != null) {
                            videoCountdownTimer.cancel();
                            videoCountdownTimer = null;
                        }

                        remainingTime = adInfo.durationMs;

                        videoCountdownTimer = new CountDownTimer(remainingTime, 1000) {
                            @Override
                            public void onTick(long l) {
                                try {
                                    remainingTime = remainingTime - 1000;
                                    if (l < 0) {
                                        ksViewHolder.ad_video_time.setText("0s");
                                    } else {
                                        ksViewHolder.ad_video_time.setText(l / 1000 + "s");
                                    }

                                } catch (Exception ex) {

                                }

                                BLogger.d("UAD_LOG", "downTime=" + l);

                            }

                            @Override
                            public void onFinish() {

                            }
                        };

                        videoCountdownTimer.start();
                    }
                }

                @Override
                public void onVideoPlayEnd() {
                    AdEventReporter.reportVideoComplete(adInfo);
                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }
                }

                // The ks play error carries no code, so the fixed value 403 is passed twice to the
                // listener and reported as "403:403".
                @Override
                public void onVideoPlayError() {
                    if (videoListener != null) {
                        videoListener.onVideoError(403, 403);
                    }
                    AdEventReporter.onError(adInfo.requestId, "ks", 60009, "403:403");
                }

                @Override
                public void onVideoPlayPause() {
                    BLogger.d("UAD_LOG", "onVideoPlayPause");
                    // Reports the play time since the last start, zeroes the base and cancels the
                    // countdown. remainingTime is kept for the resume handler.
                    AdEventReporter.onVideoPause(adInfo, System.currentTimeMillis() - playStartTime);
                    playStartTime = 0;
                    if (videoListener != null) {
                        videoListener.onVideoAdPaused();
                    }

                    if (videoCountdownTimer != null) {
                        videoCountdownTimer.cancel();
                    }
                }

                @Override
                public void onVideoPlayResume() {
                    BLogger.d("UAD_LOG", "onVideoPlayResume");

                    if (videoListener != null) {
                        videoListener.onVideoAdContinuePlay();
                    }

                    // Resume needs scene 1, an adInfo and a remainingTime above zero; the last
                    // holds only after a scene 1 start with a duration. It restarts the countdown
                    // from that value.
                    if (scene == 1 && adInfo != null && remainingTime > 0) {

                        if (videoCountdownTimer != null) {
                            videoCountdownTimer.cancel();
                            videoCountdownTimer = null;
                        }

                        videoCountdownTimer = new CountDownTimer(remainingTime, 1000) {
                            @Override
                            public void onTick(long l) {
                                try {
                                    remainingTime = remainingTime - 1000;
                                    if (l < 0) {
                                        ksViewHolder.ad_video_time.setText("0s");
                                    } else {
                                        ksViewHolder.ad_video_time.setText(l / 1000 + "s");
                                    }
                                } catch (Exception ex) {

                                }

                                BLogger.d("UAD_LOG", "downTime=" + l);


                            }

                            @Override
                            public void onFinish() {

                            }
                        };

                        videoCountdownTimer.start();

                    }
                }
            });
        }
    }


    /**
     * Can be set before or after setInteractionListener(), because every callback reads this field
     * at the time it fires.
     */
    @Override
    public void setVideoListener(VideoListener videoListener) {
        this.videoListener = videoListener;
    }

    /**
     * Returns adInfo.source, or null without adInfo. This is separate from the constructor-set
     * field that getSource() returns.
     */
    @Override
    public String source() {
        if (adInfo != null) {
            return adInfo.source;
        }
        return null;
    }
}
