/*
 * Loads a draw video ad for slot 3001 from the ADX server, renders its view, plays its video on
 * Robolectric's media player and clicks its action button. Listener callbacks are collected in
 * events, and report requests are counted on the server. A second test destroys the ad partway
 * through playback to check that the callbacks arriving after destroy raise nothing.
 */
package com.lannevel.adx.sdk.drawvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.AdxServerBase;
import com.lannevel.adx.sdk.LiquidAdSlot;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.adx.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DrawVideoAdTest extends AdxServerBase {

    /**
     * initAndAwaitSettings runs first because a draw load answers from the fetched settings. The
     * error callback is left empty, so a failed load shows up only as a timeout in await.
     */
    private DrawVideoAd loadAd() {
        initAndAwaitSettings();
        final List<LiquidDrawVideoAd> loaded = new ArrayList<>();
        AdTool.getAdTool().getAdxManager().loadDrawVideoAd(new LiquidAdSlot.Builder().setSlotId(3001).build(),
                new LiquidDrawVideoAd.DrawVideoAdListener() {
                    @Override
                    public void onError(int code, String message) {
                    }

                    @Override
                    public void onLoad(List<LiquidDrawVideoAd> ads) {
                        loaded.addAll(ads);
                    }
                });
        await(() -> !loaded.isEmpty());
        return (DrawVideoAd) loaded.get(0);
    }

    @Test
    public void rendersPlaysAndReportsShowAndClick() {
        DrawVideoAd ad = loadAd();
        final List<String> events = new ArrayList<>();
        ad.setInteractionListener(new LiquidDrawVideoAd.InteractionListener() {
            @Override
            public void onRenderFail(View view, String msg, int code) {
                events.add("fail");
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                events.add("rendered");
            }

            @Override
            public void onAdClicked(View view, int type) {
                events.add("clicked");
            }

            @Override
            public void onAdShow(View view, int type) {
                events.add("shown");
            }
        });
        ad.setVideoCallbackListener(new LiquidDrawVideoAd.VideoCallbackListener() {
            @Override
            public void onVideoAdStartPlay() {
                events.add("playing");
            }

            @Override
            public void onVideoAdComplete() {
                events.add("complete");
            }

            @Override
            public void onVideoError(int errorCode, int extraCode) {
                events.add("error");
            }
        });

        // render fills in the title and description. The show report is not sent yet, because the
        // view is not on screen.
        ad.render();
        View view = ad.getView();
        assertEquals("Draw video(ownflow)", ((TextView) view.findViewById(R.id.draw_video_title)).getText().toString());
        assertTrue(((TextView) view.findViewById(R.id.draw_video_desc)).getText().toString().startsWith("Watch this"));

        // on screen: the show report and the impression tracker reach the ADX
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).create();
        activity.get().setContentView(view);
        activity.start().resume().visible();
        await(() -> reports("adx_show") == 1 && reports("imp?ad=3001") == 1);

        // Robolectric's media player needs media info for the exact data source before playback.
        // Here it is 15000 ms long with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ad.getVideoUrl()), new ShadowMediaPlayer.MediaInfo(15000, 0));
        ad.startVideo();
        shadowOf(Looper.getMainLooper()).idle();
        // 16 seconds of looper time pass the 15-second clip, so completion fires and the end cover
        // becomes visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals(View.VISIBLE, view.findViewById(R.id.draw_video_end_cover).getVisibility());

        view.findViewById(R.id.draw_video_action).performClick();
        // One click sends both the adx_click report and the click tracker, then opens the landing
        // URL built from the report path and ad id.
        await(() -> reports("adx_click") == 1 && reports("click?ad=3001") == 1);
        Intent landing = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("http://localhost:18080/adx/report/landing/3001", landing.getDataString());
        // The order shows that rendering, playback and the click each fired once. "shown" is not
        // among them, so onAdShow was not called in this flow.
        assertEquals("[rendered, playing, complete, clicked]", events.toString());
    }

    @Test
    public void destroyWhilePlayingThenVideoEndsDoesNotCrash() {
        DrawVideoAd ad = loadAd();
        ad.render();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ad.getVideoUrl()), new ShadowMediaPlayer.MediaInfo(15000, 0));
        // frames follow the clock, so destroy comes mid-animation as on a device
        ShadowChoreographer.setPaused(true);
        ad.startVideo();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ad.destroy();
        // After destroy, the looper runs past the clip's end so any completion callback still
        // queued gets a chance to run. The test passes as long as nothing throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
    }
}
