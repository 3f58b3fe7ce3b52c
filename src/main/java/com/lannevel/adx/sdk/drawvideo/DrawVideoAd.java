/*
 * Wraps one bid as a draw-style video ad. The getters read the first asset of the bid's native
 * payload once the bid passes AdBidHelper's checks, and otherwise return empty defaults. render()
 * inflates the layout once, binds the texts and icons, routes button clicks through
 * AdBidHelper.handleClick, and listens to player state to fire trackers, callbacks and the detail
 * animation. The viewHolder field is shared with DrawVideoAnimListener, whose delayed callbacks
 * read it later, so destroy() nulls it to stop them. Listeners must be set before render() to
 * receive onRenderSuccess, and startVideo() has an effect only after render().
 */
package com.lannevel.adx.sdk.drawvideo;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidAdDownloadListener;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.adx.sdk.R;
import com.lannevel.adx.sdk.ad.AdBidHelper;
import com.lannevel.adx.sdk.ad.video.DrawVideoPlayer;
import com.lannevel.adx.sdk.ad.widget.DrawVideoWidget;
import com.lannevel.adx.sdk.entity.AdItem;
import com.lannevel.adx.sdk.tracker.LiquidAdTracker;

public final class DrawVideoAd implements LiquidDrawVideoAd {
    /**
     * The running intro animation on the detail container, kept so a replay or destroy() can
     * cancel it before another one starts.
     */
    private Animator detailAnimator;
    /**
     * Package-visible so DrawVideoAnimListener can reach the widgets. It is null before render()
     * and after destroy(), and every delayed callback checks for that.
     */
    DrawVideoWidget viewHolder;
    private LiquidDrawVideoAd.InteractionListener interactionListener;
    private LiquidAdDownloadListener downloadListener;
    private LiquidDrawVideoAd.VideoCallbackListener videoCallbackListener;
    /**
     * Start of the current visible period. For example, a show at 10000 ms and a hide at 13500 ms
     * report an exposure of 3500 ms.
     */
    private long lastShowTime = 0L;
    private boolean canInterruptVideoPlay;
    /**
     * Set once by render(). A non-null value is what makes later render() calls do nothing.
     */
    private View view;
    private AdItem.Bid bid;

    public DrawVideoAd(AdItem.Bid bid) {
        this.bid = bid;
    }

    @Override
    public final String getId() {
        // The `+ ""` turns the id into a String whatever its type. A null or invalid bid yields an
        // empty string.
        return this.bid != null && AdBidHelper.isValid(bid) ?
                this.bid.getAdmnative().getAdId() + "" : "";
    }

    @Override
    public final int getType() {
        return this.bid != null && AdBidHelper.isValid(bid) ?
                this.bid.getAction() : 0;
    }

    @Override
    public final View getView() {
        // Detaches the view from any current parent so the caller can add it to a new container,
        // because Android refuses to add a child that already has a parent. Returns null before
        // render().
        if (this.view != null && this.view.getParent() != null) {
            ViewGroup parent = (ViewGroup) this.view.getParent();
            parent.removeView(this.view);
        }
        return view;
    }

    @Override
    public final String getActiveText() {
        if (bid != null && AdBidHelper.isValid(bid)) {
            // Codes 3, 4 and 5 share one label, and 10 and 12 share another. Unknown codes, a null
            // bid and an invalid bid all get the default label.
            switch (bid.getAction()) {
                case 3:
                case 4:
                case 5:
                    return "立即下载 >";
                case 10:
                    return "立即关注 >";
                case 12:
                    return "立即关注 >";
                case 9:
                    return "立即添加 >";
                case 11:
                    return "直接开聊 >";
                default:
                    return "立即查看 >";
            }
        }
        return "立即查看 >";
    }

    @Override
    public final void startVideo() {
        // Posting to the main looper lets callers use this from any thread. viewHolder is checked
        // when the runnable runs, so a destroy() in between makes it a no-op.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (viewHolder != null) {
                    // Releases every Jzvd player first so that only this ad's video plays.
                    Jzvd.releaseAllVideos();
                    viewHolder.videoPlayer.startVideo();
                }
            }
        });
    }

    @Override
    public final String getTitle() {
        if (bid != null && AdBidHelper.isValid(bid)) {
            // Only the first asset is read. In debug mode the ad system is appended, so a title
            // "T" with system "S" becomes "T(S)".
            AdItem.Bid.Admnative.Assets assets = bid.getAdmnative().getAssets().get(0);
            String title = assets.getTitle();
            if (AdTool.getAdTool().isDebug()) {
                return title + "(" + bid.getAdSystem() + ")";
            }
            return title;
        }
        return "";
    }

    @Override
    public final String getDescription() {
        if (bid != null && AdBidHelper.isValid(bid)) {
            AdItem.Bid.Admnative.Assets assets = bid.getAdmnative().getAssets().get(0);
            return assets.getData();
        }
        return "";
    }

    @Override
    public final double getDuration() {
        if (bid != null && AdBidHelper.isValid(bid)) {
            AdItem.Bid.Admnative.Assets assets = bid.getAdmnative().getAssets().get(0);
            return assets.getDuration();
        }
        return 0;
    }

    @Override
    public final String getIconUrl() {
        if (bid != null && AdBidHelper.isValid(bid)) {
            AdItem.Bid.Admnative.Assets assets = bid.getAdmnative().getAssets().get(0);
            return assets.getLogoUrl();
        }
        return "";
    }

    @Override
    public final String getVideoUrl() {
        if (bid != null && AdBidHelper.isValid(bid)) {
            AdItem.Bid.Admnative.Assets assets = bid.getAdmnative().getAssets().get(0);
            return assets.getVideoUrl();
        }
        return "";
    }

    @Override
    public final String getPayload() {
        // Unlike the getters above, these use isDisplayable and return null rather than an empty
        // string when the check fails.
        if (AdBidHelper.isDisplayable(bid)) {
            return bid.getAdSystem();
        }
        return null;
    }

    @Override
    public final String getUuid() {
        if (AdBidHelper.isDisplayable(bid)) {
            return bid.getUuid();
        }
        return null;
    }

    @Override
    public final String getExtraInfo() {
        if (AdBidHelper.isDisplayable(bid)) {
            return bid.getExtraInfo();
        }
        return null;
    }

    @Override
    public final void render() {
        // Builds the view only on the first call, so repeat calls neither rebind anything nor fire
        // onRenderSuccess again.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(AdTool.getAdTool().getContext());
            view = inflater.inflate(R.layout.ad_draw_video, null);
            viewHolder = new DrawVideoWidget(view);

            //render video
            viewHolder.videoPlayer.setVisibility(View.VISIBLE);
            viewHolder.videoPlayer.NORMAL_ORIENTATION = Configuration.ORIENTATION_PORTRAIT;
            viewHolder.videoPlayer.setVideoUrl(getVideoUrl());

            viewHolder.videoPlayer.setVideoStateListenerListener(new DrawVideoPlayer.VideoStateListener() {
                @Override
                public void onPlayReset() {
                    if (detailAnimator != null) {
                        detailAnimator.cancel();
                        detailAnimator = null;
                    }
                    viewHolder.endCover.setVisibility(View.GONE);
                    viewHolder.detailPanel.setVisibility(View.GONE);
                    // -1000 is the same off-screen offset that the detail toggle checks before
                    // bringing the container back.
                    viewHolder.detailPanel.setTranslationX(-1000);
                    viewHolder.detailContainer.setTranslationX(0);
                    viewHolder.actionButton.setVisibility(View.GONE);
                    viewHolder.actionButton.setSelected(false);
                    viewHolder.detailContainer.setVisibility(View.VISIBLE);
                    detailAnimator = AnimatorInflater.loadAnimator(AdTool.getAdTool().getContext(), R.animator.draw_video_detail_anim);
                    detailAnimator.setTarget(viewHolder.detailContainer);
                    detailAnimator.addListener(new DrawVideoAnimListener(DrawVideoAd.this));
                    detailAnimator.start();
                }

                @Override
                public void onVideoStart() {
                    if (videoCallbackListener != null) {
                        videoCallbackListener.onVideoAdStartPlay();
                    }
                }

                @Override
                public void onVideoComplete() {
                    // Completion is tracked before the end cover with its replay button appears.
                    LiquidAdTracker.complete(bid);
                    viewHolder.endCover.setVisibility(View.VISIBLE);
                    if (videoCallbackListener != null) {
                        videoCallbackListener.onVideoAdComplete();
                    }
                }

                @Override
                public void onVideoFailed() {
                    if (videoCallbackListener != null) {
                        videoCallbackListener.onVideoError(60009, -1);
                    }
                }

                @Override
                public void onVideoShow() {
                    // Records when the ad became visible and hides any end cover or detail panel
                    // left over from an earlier showing.
                    lastShowTime = System.currentTimeMillis();
                    if (viewHolder != null) {
                        viewHolder.endCover.setVisibility(View.GONE);
                        viewHolder.detailPanel.setVisibility(View.GONE);
                    }
                    if (bid != null) {
                        LiquidAdTracker.show(bid);
                        LiquidAdTracker.impress(bid);
                    }
                }

                @Override
                public void onVideoHide() {
                    // Reports the time since onVideoShow, then clears the start time for the next
                    // showing.
                    LiquidAdTracker.exposure(bid, System.currentTimeMillis() - lastShowTime);
                    lastShowTime = 0L;
                }
            });

            // Without an icon URL both icon views are hidden instead of being loaded.
            if (!TextUtils.isEmpty(getIconUrl())) {
                Glide.with(AdTool.getAdTool().getContext()).load(getIconUrl()).into(viewHolder.iconView);
                Glide.with(AdTool.getAdTool().getContext()).load(getIconUrl()).into(viewHolder.detailIconView);
            } else {
                viewHolder.iconView.setVisibility(View.GONE);
                viewHolder.detailIconView.setVisibility(View.GONE);
            }
            viewHolder.titleView.setText(getTitle());
            viewHolder.descriptionView.setText(getDescription());
            viewHolder.actionButton.setText(getActiveText());

            viewHolder.detailTitleView.setText(getTitle());
            viewHolder.detailDescriptionView.setText(getDescription());
            viewHolder.detailActionButton.setText(getActiveText());

            // Builds the trailing " ad" badge. The span covers characters 1 to 3 ("ad"), so the
            // logo, sized 28×16 dp, replaces that text. The leading space separates it from the
            // description, and append() puts it after the text set above.
            Drawable drawable = AdTool.getAdTool().getContext().getResources().getDrawable(R.mipmap.draw_video_ad_logo_icon);
            drawable.setBounds(0, 0, dipToPx(AdTool.getAdTool().getContext(), 28), dipToPx(AdTool.getAdTool().getContext(), 16));
            ImageSpan imageSpan = new ImageSpan(drawable);
            SpannableString spannableString = new SpannableString(" ad");
            spannableString.setSpan(imageSpan, 1, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            viewHolder.descriptionView.append(spannableString);
            viewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes 0 here and 1 from the detail button, so handleClick can tell the two
                    // buttons apart. The interaction listener is notified after handleClick
                    // returns.
                    AdBidHelper.handleClick(viewHolder.actionButton, bid,
                            0, downloadListener);
                    if (interactionListener != null) {
                        interactionListener.onAdClicked(v, getType());
                    }
                }
            });
            viewHolder.replayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startVideo();
                }
            });
            viewHolder.detailActionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdBidHelper.handleClick(viewHolder.detailActionButton, bid,
                            1, downloadListener);
                    if (interactionListener != null) {
                        interactionListener.onAdClicked(v, getType());
                    }
                }
            });
            // The detail button is selected from the start, while the main action button is only
            // selected 5 s into the detail animation.
            viewHolder.detailActionButton.setSelected(true);
            viewHolder.detailToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Slides the detail panel back off-screen over 300 ms. On end, the container
                    // slides back only if the panel actually reached -1000, so an interrupted
                    // slide leaves the container where it is.
                    viewHolder.detailPanel.animate().translationX(-1000).setDuration(300).setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (viewHolder.detailPanel.getTranslationX() == -1000) {
                                viewHolder.detailContainer.animate().translationX(0).setDuration(300).start();
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    }).start();
                }
            });

            if (interactionListener != null) {
                // Fires once, on the first render, with the freshly inflated root view.
                interactionListener.onRenderSuccess(view, view.getWidth(), view.getHeight());
            }
        }
    }

    @Override
    public final void setInteractionListener(LiquidDrawVideoAd.InteractionListener listener) {
        interactionListener = listener;
    }

    @Override
    public final void setDownloadListener(LiquidAdDownloadListener listener) {
        downloadListener = listener;
    }

    @Override
    public final void setVideoCallbackListener(LiquidDrawVideoAd.VideoCallbackListener listener) {
        videoCallbackListener = listener;
    }

    @Override
    public final void setCanInterruptVideoPlay(boolean canInterruptVideoPlay) {
        this.canInterruptVideoPlay = canInterruptVideoPlay;
    }

    @Override
    public final void destroy() {
        // Stops the player, then drops the bid, views and listeners. Afterwards the getters return
        // their empty defaults and startVideo() does nothing.
        if (viewHolder != null) {
            // Resets the player before viewHolder is nulled, since the player cannot be reached
            // afterwards.
            viewHolder.videoPlayer.reset();
        }
        bid = null;
        view = null;
        viewHolder = null;
        // Cancelling the animator also keeps its listener from sliding in a detail panel that no
        // longer belongs to a live ad.
        if (detailAnimator != null) {
            detailAnimator.cancel();
            detailAnimator = null;
        }
        interactionListener = null;
        downloadListener = null;
        videoCallbackListener = null;
    }

    private static int dipToPx(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel. For example, 28 dp at density 1.5 gives 42.5, which
        // truncates to 42.
        return (int) (dpValue * density + 0.5f);
    }
}
