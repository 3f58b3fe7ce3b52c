package com.lannevel.adx.sdk.ad.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.jzvd.Jzvd;

/**
 * The draw video ad's player: tells its listener when playback (re)starts, plays, completes or fails,
 * and when the player comes on screen or leaves it (always in pairs).
 */
public class DrawVideoPlayer extends Jzvd {
    private VideoStateListener videoStateListener;
    private boolean shown;

    public DrawVideoPlayer(Context context) {
        super(context);
    }

    public DrawVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoUrl(String url) {
        setUp(url, "");
    }

    public void setVideoStateListenerListener(VideoStateListener listener) {
        videoStateListener = listener;
    }

    /**
     * Plays the video from its start; the listener resets what it shows over the video first.
     */
    @Override
    public void startVideo() {
        if (videoStateListener != null) {
            videoStateListener.onPlayReset();
        }
        super.startVideo();
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        if (videoStateListener != null) {
            videoStateListener.onVideoStart();
        }
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        if (videoStateListener != null) {
            videoStateListener.onVideoComplete();
        }
    }

    @Override
    public void onStateError() {
        super.onStateError();
        if (videoStateListener != null) {
            videoStateListener.onVideoFailed();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setShown(isShown());
    }

    @Override
    protected void onDetachedFromWindow() {
        setShown(false);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        setShown(isAttachedToWindow() && isShown());
    }

    /**
     * Tells the listener when the player comes on screen (attached, and it and its parents visible)
     * or leaves it.
     */
    private void setShown(boolean visible) {
        if (visible == shown) {
            return;
        }
        shown = visible;
        if (videoStateListener != null) {
            if (visible) {
                videoStateListener.onVideoShow();
            } else {
                videoStateListener.onVideoHide();
            }
        }
    }

    public interface VideoStateListener {
        void onPlayReset();

        void onVideoStart();

        void onVideoComplete();

        void onVideoFailed();

        void onVideoShow();

        void onVideoHide();
    }
}
