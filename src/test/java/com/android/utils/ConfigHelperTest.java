/*
 * Checks ConfigHelper.getConfigEntity against the local game server. A successful fetch sends an
 * encrypted request, parses the answer, passes it to Unity, caches it and later shows a notice. A
 * failed fetch uses the cached JSON when there is one, and an answer without data leaves the cache
 * as it was. Each test starts the server, clears the helper's static config and Unity's recorded
 * messages, and builds a game activity; the server is stopped afterwards.
 */
package com.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.appbox.baseutils.AesUtils;
import com.appbox.baseutils.PrefsUtils;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;

/**
 * Remote config: fetched from the stand-in game server, or from the cache when the server is down.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigHelperTest {

    private StandInServer server;
    private UnityPlayerActivity game;
    private final List<Object> answers = new ArrayList<>();
    private final ConfigHelper.ConfigCallback callback = new ConfigHelper.ConfigCallback() {
        @Override
        public void onSuccess(ConfigHelper.ConfigEntity configEntity) {
            answers.add(configEntity);
        }

        @Override
        public void onError(Exception exception) {
            answers.add(exception);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = Shell.startServer();
        // The held config and result are static; clearing them keeps one test's config from
        // answering the next test at once.
        ConfigHelper.configEntity = null;
        ConfigHelper.result = null;
        UnityPlayer.messages.clear();
        game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void fetchesDecryptsParsesAndTellsUnity() throws Exception {
        ConfigHelper.getConfigEntity(game, callback);
        // The answer comes from another thread, so the test runs the main looper until the
        // callback has added something.
        Shell.idleUntil(() -> !answers.isEmpty());

        // The request body is JSON whose data field holds the AES-encrypted request; decrypting it
        // shows that the package name and an empty ira array were sent.
        JSONObject sent = new JSONObject(AesUtils.decrypt(new JSONObject(server.received("/config").get(0).body).getString("data")));
        assertEquals("com.unity3d.player", sent.getString("package"));
        assertEquals(0, sent.getJSONArray("ira").length());
        ConfigHelper.ConfigEntity entity = (ConfigHelper.ConfigEntity) answers.get(0);
        assertTrue(entity.forbid_screen && entity.use_ysdk);
        String config = StandInServer.data("game_config.json").trim();
        // Each Unity message is an array whose index 1 is the method and index 2 the payload, here
        // the server's config text trimmed.
        assertEquals("onGetConfig", UnityPlayer.messages.get(0)[1]);
        assertEquals(config, UnityPlayer.messages.get(0)[2]);
        assertEquals(config, PrefsUtils.getString("key_config", ""));
        assertTrue(Shell.events().contains("config_values {config_result=" + config + "}"));

        // The notice comes after its delay.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        // Moves the main looper's clock forward by notice_delay milliseconds; no dialog exists
        // before that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(entity.notice_delay));
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(notice.isShowing());
        assertEquals(entity.notice_content, shadowOf(notice).getMessage().toString());

        // Once held, the config answers at once.
        ConfigHelper.getConfigEntity(game, callback);
        assertEquals(entity, answers.get(1));
        // The second call answered from the held entity without a new request, so the server has
        // still seen only one.
        assertEquals(1, server.received("/config").size());
    }

    @Test
    public void serverDownFallsBackToTheCache() throws Exception {
        server.stop();
        ConfigHelper.getConfigEntity(game, callback);
        Shell.idleUntil(() -> !answers.isEmpty());
        // With no cache, a failed fetch reaches onError and nothing goes to Unity.
        assertTrue(answers.get(0) instanceof Exception);
        assertTrue(UnityPlayer.messages.isEmpty());

        // The cache sets ysdk_flag but not use_ysdk, so the entity must keep use_ysdk false; the
        // two keys are parsed separately.
        String cached = "{\"forbid_screen\":true,\"ysdk_flag\":true}";
        PrefsUtils.putString("key_config", cached);
        ConfigHelper.getConfigEntity(game, callback);
        Shell.idleUntil(() -> answers.size() == 2);
        ConfigHelper.ConfigEntity entity = (ConfigHelper.ConfigEntity) answers.get(1);
        assertTrue(entity.ysdk_flag);
        assertFalse(entity.use_ysdk);
        assertEquals(cached, UnityPlayer.messages.get(0)[2]);
        assertTrue(ConfigHelper.isForbidScreen());
        assertNotNull(ConfigHelper.getConfigResult());
    }

    @Test
    public void unreadableAnswerKeepsTheCache() throws Exception {
        String cached = "{\"forbid_screen\":true,\"ysdk_flag\":true}";
        PrefsUtils.putString("key_config", cached);
        // A 200 answer with code 0 and no data must not overwrite the cached JSON.
        server.route("/config", request -> new StandInServer.Answer(200, "{\"code\":0,\"msg\":\"busy\"}"));
        ConfigHelper.getConfigEntity(game, callback);
        Shell.idleUntil(() -> !answers.isEmpty());
        assertEquals(cached, PrefsUtils.getString("key_config", ""));
    }
}
