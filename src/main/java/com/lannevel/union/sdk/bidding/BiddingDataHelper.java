package com.lannevel.union.sdk.bidding;

import com.lannevel.adx.sdk.entity.BiddingReportData;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.banner.AdInfo;

/**
 * The price a bidding notice reports when the computed one would be inconsistent. A win notice
 * tells the winner the runner-up's price, which can't be above the winner's own; a loss notice
 * tells the loser the winning price, which can't be below the loser's own. In either case the
 * report carries the bound and the other ad's network; otherwise its source is empty and the
 * caller keeps its own price.
 */
public final class BiddingDataHelper {

    public static BiddingReportData buildWinData(String source, UnionRewardVideoAd winner, UnionRewardVideoAd other) {
        BiddingReportData data = new BiddingReportData();
        double winnerCpm = cpm(winner);
        double otherCpm = cpm(other);
        if (winnerCpm > 0 && otherCpm > winnerCpm) {
            data.setSource(other.getAdInfo().source);
            data.setReportCpm(winnerCpm);
        }
        return data;
    }

    public static BiddingReportData buildLossData(String source, UnionRewardVideoAd winner, UnionRewardVideoAd loser) {
        BiddingReportData data = new BiddingReportData();
        double winnerCpm = cpm(winner);
        double loserCpm = cpm(loser);
        if (winnerCpm >= 0 && loserCpm > winnerCpm) {
            data.setSource(winner.getAdInfo().source);
            data.setReportCpm(loserCpm);
        }
        return data;
    }

    /**
     * The ad's cpm in yuan, or -1 when there is none.
     */
    private static double cpm(UnionRewardVideoAd ad) {
        AdInfo info = ad == null ? null : ad.getAdInfo();
        if (info == null) {
            return -1;
        }
        try {
            return Double.parseDouble(info.cpm);
        } catch (Exception e) {
            return -1;
        }
    }
}
