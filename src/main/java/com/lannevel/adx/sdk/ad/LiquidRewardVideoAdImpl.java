/*
 * Adapts one ADX bid to LiquidRewardVideoAd and plays its video in a full-screen dialog. The
 * player's show and hide callbacks drive the show, impression and exposure reports, and
 * lastShowTime holds the start of the current on-screen span. Completion reports the complete
 * event and grants the reward. Dismissal by the close control or the back key releases the players
 * and tells the listener the ad closed.
 */
package com.lannevel.adx.sdk.ad;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.jzvd.Jzvd;

import com.lannevel.adx.sdk.LiquidRewardVideoAd;
import com.lannevel.adx.sdk.R;
import com.lannevel.adx.sdk.ad.video.DrawVideoPlayer;
import com.lannevel.adx.sdk.entity.AdItem;
import com.lannevel.adx.sdk.tracker.LiquidAdTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * The reward-video answer built from one ADX bid.
 */
public final class LiquidRewardVideoAdImpl implements LiquidRewardVideoAd {
    private final AdItem.Bid bid;
    /**
     * Milliseconds when the player last came on screen; onVideoHide subtracts it, so a span from
     * 1000 to 16000 reports 15000.
     */
    private long lastShowTime;

    public LiquidRewardVideoAdImpl(AdItem.Bid bid) {
        this.bid = bid;
    }

    @Override
    public List<String> getAdxBackupList() {
        // A missing backup list becomes a new empty list, so callers can test isEmpty without a
        // null check.
        return bid.getBackup() != null ? bid.getBackup() : new ArrayList<>();
    }

    @Override
    public String getPayload() {
        return bid.getAdSystem();
    }

    @Override
    public String getUuid() {
        return bid.getUuid();
    }

    @Override
    public String getExtraInfo() {
        return bid.getExtraInfo();
    }

    /**
     * A download ad.
     */
    @Override
    public boolean isApp() {
        // Actions 3, 4 and 5 are the ones AdBidHelper.handleClick hands to the download manager.
        return bid.getAction() >= 3 && bid.getAction() <= 5;
    }

    /**
     * A full-screen dialog that plays the bid's video, with the ad's title as its click bar and a
     * close control. The end of the video grants the reward; leaving earlier grants none.
     */
    @Override
    public void showRewardVideoAd(Activity activity, final RewardAdInteractionListener listener) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        View view = LayoutInflater.from(activity).inflate(R.layout.ad_reward_video, null);
        DrawVideoPlayer videoPlayer = view.findViewById(R.id.reward_video_player);
        final TextView actionButton = view.findViewById(R.id.reward_video_action);
        // Needs a displayable bid: without native content or with no assets this line throws
        // before anything is shown.
        AdItem.Bid.Admnative.Assets assets = bid.getAdmnative().getAssets().get(0);
        videoPlayer.setVideoUrl(assets.getVideoUrl());
        videoPlayer.setVideoStateListenerListener(new DrawVideoPlayer.VideoStateListener() {
            @Override
            public void onPlayReset() {
            }

            @Override
            public void onVideoStart() {
            }

            @Override
            public void onVideoComplete() {
                // Reports first, then tells the listener of completion and then of the reward, in
                // that order.
                LiquidAdTracker.complete(bid);
                listener.onVideoComplete();
                listener.onRewardVerify();
            }

            @Override
            public void onVideoFailed() {
            }

            @Override
            public void onVideoShow() {
                // Stamps the start of this span before reporting, and runs again on each return to
                // the screen.
                lastShowTime = System.currentTimeMillis();
                LiquidAdTracker.show(bid);
                LiquidAdTracker.impress(bid);
                listener.onAdShow();
            }

            @Override
            public void onVideoHide() {
                LiquidAdTracker.exposure(bid, System.currentTimeMillis() - lastShowTime);
            }
        });
        actionButton.setText(assets.getTitle());
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No download listener is passed, so a failed download only reaches the log.
                AdBidHelper.handleClick(actionButton, bid, 0, null);
                listener.onAdClicked();
            }
        });
        view.findViewById(R.id.reward_video_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The back key dismisses too. The player leaving the screen reports the exposure.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Stops and releases playback before the listener hears of the close.
                Jzvd.releaseAllVideos();
                listener.onAdClose();
            }
        });
        dialog.setContentView(view);
        dialog.show();
        // Starts after show so the player is attached; startVideo first calls onPlayReset, which
        // does nothing here.
        videoPlayer.startVideo();
    }
}
