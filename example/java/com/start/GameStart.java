/*
 * Runs the whole app under Robolectric as a single test. It starts one local server carrying the
 * game-server and ADX routes on ports 18443 and 18080, builds the Unity activity, and drives the
 * main looper until UnityPlayer has recorded a message. It then initialises the ad SDK against the
 * port-18080 endpoint, asks for one reward video and prints whichever callback answers. The main
 * looper is idled by hand in both waits, because under Robolectric posted main-thread work runs
 * only when idled. The server is stopped in finally whatever happens.
 */
package com.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.BaseApplication;
import com.android.utils.ConfigHelper;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.adload.UnionAdLoader;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import standin.AdxRoutes;
import standin.GameServerRoutes;
import standin.StandInServer;

/**
 * The start: Robolectric is the host. It launches the app (the manifest's application) and does the game's part.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

    @Test
    public void start() throws Exception {
        // Robolectric creates the manifest's application before the test body runs, so
        // BaseApplication.onCreate has already set the static context that is read here.
        System.out.println("app started: " + BaseApplication.getContext().getPackageName());
        // All routes are added before start. Port 18443 matches AppConfigManager's base domain
        // "localhost:18443", and 18080 is the ADX endpoint passed to init below.
        StandInServer server = AdxRoutes.addTo(GameServerRoutes.addTo(new StandInServer())).start(18443, 18080);
        // Sets the server certificate's PEM text as a system property before the activity is
        // built, so it is already in place when the activity starts.
        System.setProperty("retrofithttp.trust", StandInServer.CERTIFICATE.certificatePem());
        try {
            // setup() drives the activity through create, start and resume. Because
            // BaseApplication registered ActivityManagerUtils, this activity becomes the one it
            // reports as current.
            UnityPlayerActivity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
            ConfigHelper.getConfigEntity(game, null);
            // Waits at most 500 rounds of 10 ms, about 5 s. It stops at the first recorded message
            // and idles the main looper each round so posted work can run.
            for (int i = 0; i < 500 && UnityPlayer.messages.isEmpty(); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            for (String[] message : UnityPlayer.messages) {
                System.out.println("Unity got " + message[1] + ": " + message[2]);
            }

            // The game starts the ad SDK with the ADX endpoint and its networks' app ids.
            Map<String, String> appIds = new HashMap<>();
            appIds.put(AdUnionTool.GDT, "1110001");
            appIds.put(AdUnionTool.TT, "5000001");
            appIds.put(AdUnionTool.KS, "600001");
            appIds.put(AdUnionTool.SSP, "b7000001");
            appIds.put(AdUnionTool.SIGMOB, "8000001&sigmob-key");
            appIds.put(AdUnionTool.NOAH, "noah-9000001");
            appIds.put(AdUnionTool.OPPO, "30000001");
            appIds.put(AdUnionTool.APP_LOG, "mea-1");
            // The endpoint has no trailing slash, which matches AdxManager appending paths that
            // begin with "/" to the ADX URL it holds.
            AdUnionTool.getAdTool().init((Application) BaseApplication.getContext(), "http://localhost:18080", true,
                    appIds, null);

            // Then asks for a reward video of slot 1001 through the ADX.
            final String[] answer = {null};
            // answer is a one-element array so the anonymous listener can write to it. It stays
            // null until onLoad or onError runs.
            UnionAdLoader.loadRewardVideoAd2(new UnionAdSlot(1001, ""), "adx",
                    new UnionRewardVideoAd.UnionRewardVideoAdListener() {
                        @Override
                        public void onLoad(UnionRewardVideoAd ad) {
                            answer[0] = "reward video loaded: slot " + ad.getAdInfo().slotId + ", source "
                                    + ad.getAdInfo().source + ", valid " + ad.isValid();
                        }

                        @Override
                        public void onError(int code, String message) {
                            answer[0] = "reward video error " + code + ": " + message;
                        }
                    }, null, false);
            // Waits at most 1000 rounds of 10 ms, about 10 s, and idles the main looper each round
            // so callbacks posted there are delivered.
            for (int i = 0; i < 1000 && answer[0] == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // A null answer means neither callback ran within the wait.
            System.out.println(answer[0] == null ? "reward video: no answer" : answer[0]);
        } finally {
            // Stopping in finally frees both ports even when building the activity or loading the
            // ad throws.
            server.stop();
        }
    }
}
