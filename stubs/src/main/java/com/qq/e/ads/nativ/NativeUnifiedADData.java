// Stand-in for GDT's NativeUnifiedADData: one self-render video ad.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;

import java.util.ArrayList;
import java.util.List;

/**
 * Every stand-in self-render ad is a landing-page video ad (pattern 2) whose title and description
 * are its unit id; it has no images (the URLs are null). Binding it to a view reports its exposure
 * on the main looper and makes the given click views report clicks. Its video plays, start then
 * completion on the main looper, when startVideo is called or when it is bound with
 * {@link VideoOption.AutoPlayPolicy#ALWAYS}.
 */
public class NativeUnifiedADData {

    private final String unitId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private NativeADEventListener eventListener;
    private NativeADMediaListener mediaListener;
    private boolean videoStarted;
    private boolean destroyed;

    NativeUnifiedADData(String unitId) {
        this.unitId = unitId;
    }

    public int getAdPatternType() {
        return 2;
    }

    public boolean isValid() {
        return !destroyed;
    }

    public void destroy() {
        destroyed = true;
    }

    /**
     * Nothing is paused in the stand-in, so there is nothing to resume.
     */
    public void resume() {
    }

    public String getTitle() {
        return unitId;
    }

    public String getDesc() {
        return unitId;
    }

    public String getImgUrl() {
        return null;
    }

    public List<String> getImgList() {
        return new ArrayList<>();
    }

    public String getIconUrl() {
        return null;
    }

    public boolean isAppAd() {
        return false;
    }

    public int getAppStatus() {
        return 0;
    }

    public int getProgress() {
        return 0;
    }

    /**
     * A landing-page ad has no app information.
     */
    public AppMiitInfo getAppMiitInfo() {
        return null;
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        eventListener = listener;
    }

    public void bindAdToView(Context context, ViewGroup container, FrameLayout.LayoutParams logoParams, List<View> clickViews) {
        bindAdToView(context, container, logoParams, clickViews, null);
    }

    public void bindAdToView(Context context, ViewGroup container, FrameLayout.LayoutParams logoParams, List<View> clickViews, List<View> creativeViews) {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener != null) {
                    eventListener.onADClicked();
                }
            }
        };
        List<View> views = new ArrayList<>();
        if (clickViews != null) {
            views.addAll(clickViews);
        }
        if (creativeViews != null) {
            views.addAll(creativeViews);
        }
        for (View view : views) {
            view.setOnClickListener(click);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (eventListener != null) {
                    eventListener.onADExposed();
                }
            }
        });
    }

    public void bindMediaView(View mediaView, VideoOption option, NativeADMediaListener listener) {
        mediaListener = listener;
        if (option != null && option.getAutoPlayPolicy() == VideoOption.AutoPlayPolicy.ALWAYS) {
            startVideo();
        }
    }

    /**
     * Plays the bound video once.
     */
    public void startVideo() {
        if (mediaListener == null || videoStarted) {
            return;
        }
        videoStarted = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                mediaListener.onVideoStart();
                mediaListener.onVideoCompleted();
            }
        });
    }

    /**
     * App information of an app ad.
     */
    public interface AppMiitInfo {

        String getAppName();
    }
}
