package com.lannevel.union.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.AdxServerBase;
import com.lannevel.union.sdk.banner.AdRequestConfig;
import com.lannevel.union.sdk.bidding.AdCacheStore;
import com.lannevel.union.sdk.bidding.AdPreloader;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * With the stand-in ADX server of AdxServerBase running, before each test starts the union SDK with
 * every network's app id and opens the game's activity. Holds what several tests share: the
 * recorder of a video's show and a reward video load that waits for the fill.
 */
public abstract class UnionTestBase extends AdxServerBase {
    /** The networks with a reward video loader. */
    static final List<String> REWARD_NETWORKS = Arrays.asList("gdt", "tt", "ks", "ssp", "smb", "noah", "op");

    protected Activity activity;
    /** What a listener heard, in order. */
    protected final List<String> events = new ArrayList<>();

    /** Writes what a reward or full-screen video's show tells into events. */
    protected final class PlayRecorder implements UnionRewardVideoAd.RewardAdInteractionListener,
            UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener {
        @Override
        public void onAdShow() {
            events.add("show");
        }

        @Override
        public void onAdVideoBarClick() {
            events.add("click");
        }

        @Override
        public void onAdClose() {
            events.add("close");
        }

        @Override
        public void onVideoComplete() {
            events.add("complete");
        }

        @Override
        public void onVideoError() {
            events.add("error");
        }

        @Override
        public void onSkippedVideo() {
            events.add("skip");
        }

        @Override
        public void onRewardVerify(boolean rewardVerify, int rewardType, int rewardAmount, String rewardName) {
            events.add("reward " + rewardVerify + " " + rewardType);
        }

        @Override
        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
            events.add("reward");
        }
    }

    protected final PlayRecorder playListener = new PlayRecorder();

    @Before
    public void startSdk() {
        for (java.util.Map<?, ?> cache : new java.util.Map<?, ?>[]{AdCacheStore.rewardVideoCache, AdCacheStore.highPriceRewardCache,
                AdCacheStore.biddingRewardCache, AdCacheStore.timedBiddingCache, AdCacheStore.fullScreenCache,
                AdCacheStore.fullBiddingCache, AdCacheStore.interactionCache, AdCacheStore.interactionBiddingCache,
                AdCacheStore.biddingFeedCache, AdCacheStore.generalCache, AdCacheStore.drawCache, AdCacheStore.splashCache}) {
            cache.clear();
        }
        Map<String, String> appIds = new HashMap<>();
        appIds.put(AdUnionTool.GDT, "1110001");
        appIds.put(AdUnionTool.TT, "5000001");
        appIds.put(AdUnionTool.KS, "600001");
        appIds.put(AdUnionTool.SSP, "b7000001");
        appIds.put(AdUnionTool.SIGMOB, "8000001&sigmob-key");
        appIds.put(AdUnionTool.NOAH, "noah-9000001");
        appIds.put(AdUnionTool.OPPO, "30000001");
        appIds.put(AdUnionTool.APP_LOG, "mea-1");
        AdUnionTool.getAdTool().init((Application) RuntimeEnvironment.getApplication(), ADX_URL, true,
                appIds, null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        await(() -> AdTool.getAdTool().getAdxManager().getSplashTimeout() == 4000);
    }

    /** A slot of the stand-in settings with the network's unit. */
    protected static UnionAdSlot slot(long slotId, String unitId) {
        UnionAdSlot slot = new UnionAdSlot(slotId, unitId);
        slot.setCpm("12.5");
        return slot;
    }

    /** Loads a reward video through the network's loader and waits for the fill. */
    static UnionRewardVideoAd awaitRewardVideo(String source, UnionAdSlot slot) {
        final UnionRewardVideoAd[] loaded = {null};
        AdPreloader.loadRewardVideo(source, slot, AdRequestConfig.create(false, new UnionRewardVideoAd.UnionRewardVideoAdListener() {
            @Override
            public void onLoad(UnionRewardVideoAd ad) {
                loaded[0] = ad;
            }

            @Override
            public void onError(int code, String message) {
            }
        }, null, null, "06"));
        await(source, () -> loaded[0] != null);
        return loaded[0];
    }

    /** Runs the main looper for a while, for things that should not happen. */
    protected static void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
