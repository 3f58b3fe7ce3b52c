/*
 * Defines the network-neutral draw video ad and its callback contracts. Load results arrive
 * through UnionDrawVideoAdListener; render outcome, show and click through InteractionListener;
 * playback progress through VideoListener; and the app download prompt through
 * CustomItemClickListener, which the game supplies with setCustomItemClickListener.
 */
package com.lannevel.union.sdk;

import android.view.View;

import com.lannevel.union.sdk.banner.AdInfo;

import java.util.List;

/**
 * One loaded draw (vertical feed) video ad, shown as the view of getDrawView() after render().
 */
public interface UnionDrawVideoAd {

    void destroy();

    void release();

    void render();

    void resume();

    AdInfo getAdInfo();

    void setAdInfo(AdInfo adInfo);

    String getCacheTime();

    String getCpm();

    String getId();

    String getSource();

    String getTitle();

    String getWfSort();

    String source();

    int getProType();

    double getVideoDuration();

    boolean isValid();

    View getDrawView();

    void setCustomItemClickListener(CustomItemClickListener l);

    void setInteractionListener(InteractionListener listener);

    void setVideoListener(VideoListener videoListener);

    interface InteractionListener {
        /**
         * Gives the rendered view with its width and height, so the game can size the slot it
         * places it in.
         */
        void onRenderSuccess(View view, float width, float height);

        void onRenderFail(View view, String msg, int code);

        void onAdClick(View view, int type);

        void onAdShow(View view, int type);
    }

    interface VideoListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onVideoAdComplete();

        void onProgressUpdate(long current, long duration);
    }

    /**
     * The title click of an app ad: the game confirms the download.
     */
    interface CustomItemClickListener {
        void onDownload();

        void onCancel();

        void onTitleClick(int type);
    }

    /**
     * onLoad takes a list, since one request may yield several ads.
     */
    interface UnionDrawVideoAdListener {
        void onLoad(List<UnionDrawVideoAd> ads);

        void onError(int code, String message);
    }
}
