/*
 * Checks reward videos for every network in REWARD_NETWORKS, plus the ADX's own ad. Loads go
 * through a config built around one shared listener that fills either loaded or error. Shows use
 * the base class's playListener, which writes into events. The play test requires show first, a
 * verified reward of type 1, close last and the reward count raised by one. The error test covers
 * a null slot, an empty unit, and an empty unit with a strategy, while the ADX test drives its
 * player past the video's length, closes it by hand and checks the reports.
 */
package com.lannevel.union.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lannevel.union.sdk.adload.UnionAdLoader;
import com.lannevel.union.sdk.banner.AdRequestConfig;
import com.lannevel.union.sdk.bidding.AdPreloader;
import com.lannevel.union.sdk.utils.UnionRewardAdCountUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/**
 * Job 3: a reward video loads through each network's loader, and its show plays through to the
 * reward and the close, counting the show.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoTest extends UnionTestBase {
    private UnionRewardVideoAd loaded;
    private String error;

    /**
     * Shared by all three tests and only records, so each pass resets loaded and error before it
     * loads.
     */
    private final UnionRewardVideoAd.UnionRewardVideoAdListener loadListener = new UnionRewardVideoAd.UnionRewardVideoAdListener() {
        @Override
        public void onLoad(UnionRewardVideoAd ad) {
            loaded = ad;
        }

        @Override
        public void onError(int code, String message) {
            error = code + ":" + message;
        }
    };

    @Test
    public void eachNetworkLoadsAndPlaysToTheReward() {
        for (String source : REWARD_NETWORKS) {
            loaded = null;
            error = null;
            events.clear();
            // The config's fourth argument is the strategy, left null here and filled in only in
            // the no-fill case of the next test.
            AdPreloader.loadRewardVideo(source, slot(1001, "91001"), AdRequestConfig.create(false, loadListener, null, null, "06"));
            await(() -> loaded != null || error != null);
            assertNotNull(source + " " + error, loaded);
            assertEquals(source, loaded.getAdInfo().source);
            assertTrue(source, loaded.isValid());

            // Read before the show, so the check after the close expects exactly one more: 4
            // before means 5 after.
            int count = UnionRewardAdCountUtils.getRewardAdCount();
            loaded.setRewardAdInteractionListener(playListener);
            loaded.showRewardVideoAd(activity);
            await(() -> events.contains("close"));
            assertEquals(source, "show", events.get(0));
            // "reward true 1" can come only from the four-argument onRewardVerify, with the reward
            // verified and of type 1; the three-argument form records just "reward".
            assertTrue(source + " " + events, events.contains("reward true 1"));
            assertEquals(source + " " + events, "close", events.get(events.size() - 1));
            assertEquals(source, count + 1, UnionRewardAdCountUtils.getRewardAdCount());
        }
    }

    @Test
    public void eachNetworkAnswersANullSlotAndANoFill() {
        for (String source : REWARD_NETWORKS) {
            // No slot: the listener hears an error, reported under the loader's network, and no
            // request is made.
            error = null;
            // With no slot the listener must hear an error, and the error report must carry
            // slot_id "0" with this loader's network as its source.
            AdPreloader.loadRewardVideo(source, null, AdRequestConfig.create(false, loadListener, null, null, "06"));
            await(source + " null slot", () -> error != null);
            await(source + " null slot report", () -> reports("\"event\":\"ad_error\"", "\"source\":\"" + source + "\"",
                    "\"slot_id\":\"0\"") > 0);

            // An empty unit has no fill: without a strategy the listener hears it...
            error = null;
            // An empty unit id gets no fill, and with no strategy in the config the listener's
            // onError is what tells of it.
            AdPreloader.loadRewardVideo(source, slot(1001, ""), AdRequestConfig.create(false, loadListener, null, null, "06"));
            await(source + " no fill", () -> error != null);

            // ...with a running strategy the strategy takes over and the listener hears nothing.
            error = null;
            FallbackTest.RecordingStrategy strategy = new FallbackTest.RecordingStrategy();
            AdPreloader.loadRewardVideo(source, slot(1001, ""), AdRequestConfig.create(false, loadListener, null, strategy, "06"));
            // The wait ends once RecordingStrategy has recorded its first call.
            await(source + " strategy", () -> !strategy.calls.isEmpty());
            // error was reset just before the load, so null here means the listener heard nothing
            // while the strategy ran.
            assertEquals(source, null, error);
        }
    }

    @Test
    public void anAdxOwnAdPlaysToTheRewardAndReports() {
        int count = UnionRewardAdCountUtils.getRewardAdCount();
        // The "adx" source with an empty unit makes the ad come from the ADX itself rather than
        // from a network.
        UnionAdLoader.loadRewardVideoAd2(slot(1001, ""), "adx", loadListener, null, false);
        await(() -> loaded != null || error != null);
        assertNotNull(error, loaded);
        // Gives the ad's video URL a 30000 ms duration and no preparation delay, so the shadow
        // media player knows how long playback lasts.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://localhost:18080/adx/media/1001.mp4"),
                new ShadowMediaPlayer.MediaInfo(30000, 0));
        loaded.setRewardAdInteractionListener(playListener);
        loaded.showRewardVideoAd(activity);
        settle();
        // settle runs the show's setup first; the looper then advances 31 s, one second past the
        // 30 s video, so completion and the reward fire before the close is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        ShadowDialog.getLatestDialog().findViewById(R.id.reward_video_close).performClick();
        await(() -> events.contains("close"));
        assertEquals("[show, complete, reward true 1, close]", events.toString());
        assertEquals(count + 1, UnionRewardAdCountUtils.getRewardAdCount());
        // Each report must be counted exactly once, for both the ADX's own adx_show and
        // adx_complete and the ad_show and ad_video_complete events under source adx, so a doubled
        // report keeps the wait from ending.
        await(() -> reports("adx_show") == 1 && reports("adx_complete") == 1
                && reports("\"event\":\"ad_show\"", "\"source\":\"adx\"") == 1
                && reports("\"event\":\"ad_video_complete\"", "\"source\":\"adx\"") == 1);
    }
}
