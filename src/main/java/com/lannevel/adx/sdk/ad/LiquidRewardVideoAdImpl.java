package com.lannevel.adx.sdk.ad;

import com.lannevel.adx.sdk.LiquidRewardVideoAd;
import com.lannevel.adx.sdk.entity.AdItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The reward-video answer built from one ADX bid.
 */
public final class LiquidRewardVideoAdImpl implements LiquidRewardVideoAd {
    private final AdItem.Bid bid;

    public LiquidRewardVideoAdImpl(AdItem.Bid bid) {
        this.bid = bid;
    }

    @Override
    public List<String> getAdxBackupList() {
        return bid.getBackup() != null ? bid.getBackup() : new ArrayList<>();
    }

    @Override
    public String getPayload() {
        return bid.getAdSystem();
    }

    @Override
    public String getUuid() {
        return bid.getUuid();
    }

    @Override
    public String getExtraInfo() {
        return bid.getExtraInfo();
    }

    /**
     * A download ad.
     */
    @Override
    public boolean isApp() {
        return bid.getAction() >= 3 && bid.getAction() <= 5;
    }
}
