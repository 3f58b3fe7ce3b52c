package com.lannevel.union.sdk.banner;

import com.qq.e.ads.rewardvideo.RewardVideoADListener;

/**
 * GDT's reward video listener with the holder its callbacks fill and drive.
 */
public abstract class RewardVideoAdCallback implements RewardVideoADListener {
    public AdRequestHolder holder = new AdRequestHolder("gdt");
    /** Whether the once-per-ad click report was sent. */
    protected boolean clicked;
}
