// Stand-in for Baidu's RewardVideoAd: loads on the main looper, and a show plays it through to its reward.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * load answers onAdLoaded, or onAdFailed for an empty unit id. A show of a ready ad answers, on
 * the main looper, onAdShow, playCompletion, onRewardVerify(true) and onAdClose(1); the ad is not
 * ready once shown.
 */
public class RewardVideoAd extends BaiduAd {

    private final String unitId;
    private final RewardVideoAdListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean loaded;
    private boolean shown;

    public RewardVideoAd(Activity activity, String unitId, RewardVideoAdListener listener, boolean useSurfaceView) {
        this.unitId = unitId;
        this.listener = listener;
    }

    public void setUserId(String userId) {
    }

    public void setExtraInfo(String extraInfo) {
    }

    public void setRequestParameters(RequestParameters parameters) {
    }

    public void load() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(unitId)) {
                    listener.onAdFailed("no ad for an empty unit id");
                    return;
                }
                loaded = true;
                listener.onAdLoaded();
            }
        });
    }

    public boolean isReady() {
        return loaded && !shown;
    }

    /**
     * The stand-in video is never skipped, so there is no skip dialog.
     */
    public void setShowDialogOnSkip(boolean show) {
    }

    public void show() {
        if (!isReady()) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                shown = true;
                listener.onAdShow();
                listener.playCompletion();
                listener.onRewardVerify(true);
                listener.onAdClose(1f);
            }
        });
    }

    public interface RewardVideoAdListener {

        void onAdLoaded();

        void onAdFailed(String msg);

        void onAdShow();

        void onAdClick();

        void onAdClose(float playScale);

        void onAdSkip(float playScale);

        void onRewardVerify(boolean rewarded);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void playCompletion();
    }
}
