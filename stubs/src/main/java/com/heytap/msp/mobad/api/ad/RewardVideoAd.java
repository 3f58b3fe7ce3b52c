// Stand-in for the Oppo (heytap) ad SDK's reward video ad (com.heytap.msp.mobad.api.ad.RewardVideoAd): fills from the position id.
package com.heytap.msp.mobad.api.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;

/**
 * One reward video. loadAd answers on the main looper after it returns: an empty position id gets
 * onAdFailed(String), any other fills at the price {@link MobAdManager#ecpm}. showAd reports play
 * start, play complete, the reward and the close. Rank notices are kept in the notice fields.
 */
public final class RewardVideoAd {

    private final String posId;
    private final IRewardVideoAdListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int ecpm;

    /**
     * The second price of the last win notice, or null.
     */
    public Integer winSecondPrice;

    /**
     * The reason of the last loss notice, or null.
     */
    public Integer lossReason;
    public String lossWinBidder;
    public int lossWinPrice;

    public RewardVideoAd(Context context, String posId, IRewardVideoAdListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd(RewardVideoAdParams params) {
        mainHandler.post(() -> {
            if (TextUtils.isEmpty(posId)) {
                listener.onAdFailed("no ad for an empty position id");
                return;
            }
            ecpm = MobAdManager.ecpm;
            listener.onAdSuccess();
        });
    }

    /**
     * The price in fen, 0 before a fill.
     */
    public int getECPM() {
        return ecpm;
    }

    public void showAd() {
        mainHandler.post(() -> {
            listener.onVideoPlayStart();
            listener.onVideoPlayComplete();
            listener.onReward();
            listener.onVideoPlayClose(0L);
        });
    }

    public void notifyRankWin(int secondPrice) {
        winSecondPrice = secondPrice;
    }

    public void notifyRankLoss(int reason, String winBidder, int winPrice) {
        lossReason = reason;
        lossWinBidder = winBidder;
        lossWinPrice = winPrice;
    }
}
