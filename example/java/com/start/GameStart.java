package com.start;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.BaseApplication;
import com.android.utils.ConfigHelper;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.GameServerRoutes;
import standin.StandInServer;

/**
 * The start: Robolectric is the host. It launches the app (the manifest's application) and does the game's part.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

    @Test
    public void start() throws Exception {
        System.out.println("app started: " + BaseApplication.getContext().getPackageName());
        StandInServer server = GameServerRoutes.addTo(new StandInServer()).start(18443, 18080);
        System.setProperty("retrofithttp.trust", StandInServer.CERTIFICATE.certificatePem());
        try {
            UnityPlayerActivity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
            ConfigHelper.getConfigEntity(game, null);
            for (int i = 0; i < 500 && UnityPlayer.messages.isEmpty(); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            for (String[] message : UnityPlayer.messages) {
                System.out.println("Unity got " + message[1] + ": " + message[2]);
            }
        } finally {
            server.stop();
        }
    }
}
