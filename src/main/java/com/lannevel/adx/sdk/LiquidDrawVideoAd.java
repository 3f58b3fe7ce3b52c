/*
 * Declares a full-screen vertical video ad: getters for its id, type, view and content, calls to
 * render, start and destroy it, and nested listener types for loading, rendering and clicks, and
 * playback.
 */
package com.lannevel.adx.sdk;

import android.view.View;

import java.util.List;

/**
 * A draw (full-screen vertical) video ad of the ADX.
 */
public interface LiquidDrawVideoAd {
    String getId();

    int getType();

    View getView();

    String getActiveText();

    void startVideo();

    String getTitle();

    String getDescription();

    double getDuration();

    String getIconUrl();

    String getVideoUrl();

    String getPayload();

    String getUuid();

    String getExtraInfo();

    void render();

    void setInteractionListener(LiquidDrawVideoAd.InteractionListener listener);

    /**
     * Takes the shared LiquidAdDownloadListener directly, whereas the feed ad declares its own
     * empty subinterface of it.
     */
    void setDownloadListener(LiquidAdDownloadListener listener);

    void setVideoCallbackListener(LiquidDrawVideoAd.VideoCallbackListener listener);

    void setCanInterruptVideoPlay(boolean canInterruptVideoPlay);

    void destroy();

    /**
     * A successful load hands over a list, so one request may yield several ads.
     */
    interface DrawVideoAdListener {
        void onError(int code, String message);

        void onLoad(List<LiquidDrawVideoAd> ads);
    }

    interface InteractionListener {
        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);

        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);
    }

    interface VideoCallbackListener {
        void onVideoAdStartPlay();

        void onVideoAdComplete();

        void onVideoError(int errorCode, int extraCode);
    }
}
