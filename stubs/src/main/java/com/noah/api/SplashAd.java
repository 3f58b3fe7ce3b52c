// Stand-in for the Noah ad SDK's splash ad (com.noah.api.SplashAd): fills from the slot key, shows a plain view.
package com.noah.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.noah.replace.ISplashRewardListener;

import java.util.Map;

/**
 * One splash ad. getAd answers on the main looper after it returns: an empty slot key gets
 * onAdError, any other gets onAdLoaded with an ad at the price {@link NoahSdk#price}.
 * showSplashAd puts a plain view into the container (a click on it is a click on the ad), then
 * reports the show and the time-over. The last bidding notice is kept in the bidding fields.
 */
public final class SplashAd {

    private static int loadCount;

    private final String slotKey;
    private final String adId;
    private final double price;
    private final AdListener listener;
    private boolean shown;

    /**
     * Whether the last notice was a win; null while none was sent.
     */
    public Boolean biddingWin;
    public int biddingEcpm;
    public int biddingReason;
    public BiddingInfoList biddingInfoList;

    private SplashAd(String slotKey, AdListener listener) {
        this.slotKey = slotKey;
        this.adId = "noah-splash-" + (++loadCount);
        this.price = NoahSdk.price;
        this.listener = listener;
    }

    public static void getAd(Context context, Map<String, String> requestInfo, final String slotKey, final AdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(slotKey)) {
                listener.onAdError(new AdError(1001, "no ad for an empty slot key"));
                return;
            }
            listener.onAdLoaded(new SplashAd(slotKey, listener));
        });
    }

    public double getPrice() {
        return price;
    }

    public String getAdId() {
        return adId;
    }

    /**
     * The slot key the ad was loaded for.
     */
    public String getOriginData() {
        return slotKey;
    }

    /**
     * True until shown.
     */
    public boolean isValid() {
        return !shown;
    }

    public void showSplashAd(ViewGroup container) {
        shown = true;
        if (container != null) {
            FrameLayout adView = new FrameLayout(container.getContext());
            adView.setOnClickListener(view -> listener.onAdClicked(this));
            container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onAdShown(this);
            listener.onAdTimeOver(this);
        });
    }

    public void sendNotification(boolean isWin, int ecpm, int reason, BiddingInfoList infoList) {
        biddingWin = isWin;
        biddingEcpm = ecpm;
        biddingReason = reason;
        biddingInfoList = infoList;
    }

    /**
     * Load and show events of splash ads.
     */
    public interface AdListener {

        void onAdLoaded(SplashAd ad);

        void onAdError(AdError error);

        void onAdExtraStat(int type, String message, Map<String, String> extra);

        void onAdClicked(SplashAd ad);

        void onAdShown(SplashAd ad);

        void onInterceptClick(int type, Map<String, String> extra);

        void onAdReward(ISplashRewardListener rewardListener);

        void onAdSkip(SplashAd ad);

        void onAdTimeOver(SplashAd ad);

        void onSplashLpShow(boolean shown);
    }
}
