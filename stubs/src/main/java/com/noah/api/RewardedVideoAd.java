// Stand-in for the Noah ad SDK's reward video ad (com.noah.api.RewardedVideoAd): fills from the slot key.
package com.noah.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * One reward video. getAd answers on the main looper after it returns: an empty slot key gets
 * onAdError, any other gets onAdLoaded with an ad at the price {@link NoahSdk#price} and a session
 * id of its own. show reports the show, video start and end, the reward and the close. The last
 * bidding notice is kept in the bidding fields.
 */
public final class RewardedVideoAd {

    private static int loadCount;

    private final String sessionId;
    private final double price;
    private final AdListener listener;

    /**
     * Whether the last notice was a win; null while none was sent.
     */
    public Boolean biddingWin;
    public int biddingEcpm;
    public int biddingReason;
    public BiddingInfoList biddingInfoList;

    private RewardedVideoAd(String slotKey, AdListener listener) {
        this.sessionId = slotKey + "-" + (++loadCount);
        this.price = NoahSdk.price;
        this.listener = listener;
    }

    public static void getAd(Context context, final String slotKey, final AdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(slotKey)) {
                listener.onAdError(new AdError(1001, "no ad for an empty slot key"));
                return;
            }
            listener.onAdLoaded(new RewardedVideoAd(slotKey, listener));
        });
    }

    public double getPrice() {
        return price;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void show() {
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onAdShown(this);
            listener.onVideoStart(this);
            listener.onVideoEnd(this);
            listener.onRewarded(this);
            listener.onAdClosed(this);
        });
    }

    public void sendNotification(boolean isWin, int ecpm, int reason, BiddingInfoList infoList) {
        biddingWin = isWin;
        biddingEcpm = ecpm;
        biddingReason = reason;
        biddingInfoList = infoList;
    }

    /**
     * Load and play events of reward videos.
     */
    public interface AdListener {

        void onAdLoaded(RewardedVideoAd ad);

        void onAdError(AdError error);

        void onAdShown(RewardedVideoAd ad);

        void onAdClicked(RewardedVideoAd ad);

        void onRewarded(RewardedVideoAd ad);

        void onVideoStart(RewardedVideoAd ad);

        void onVideoEnd(RewardedVideoAd ad);

        void onAdClosed(RewardedVideoAd ad);
    }
}
