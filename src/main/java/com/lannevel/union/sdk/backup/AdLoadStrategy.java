/*
 * Defines the contract shared by the backfill loaders here, which start a load from a platform
 * string, route it to one ad network and report whether loading is done.
 */
package com.lannevel.union.sdk.backup;

import com.lannevel.union.sdk.UnionRewardVideoAd;

import java.util.List;

public interface AdLoadStrategy {
    void startLoad(String s);

    void loadAd(String adPlat, String result);

    boolean isDone();

    void onResponse(Object ad);

    void onRewardVideo(List<String> adSettings, UnionRewardVideoAd unionRewardVideoAd);

    void onLoadFailed(String errorMsg);

    void release();

    boolean shouldRetry(int errorCode, String errorMsg);

}
