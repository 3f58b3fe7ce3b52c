/*
 * Checks VerifyNoUtils against the local game server. The need-check comes from the server and is
 * stored, and the stored value is used when the server is down. checkAndShowDialog first shows a
 * notice whose confirm button opens the input dialog. Empty or wrong-length input is refused
 * without a request, a refused ID locks the submit button for a countdown, and an accepted one
 * closes the dialog, tells Unity and clears the stored flag. postVerifyRequest is also checked
 * directly.
 */
package com.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.appbox.baseutils.PrefsUtils;
import com.unity3d.player.R;
import com.unity3d.player.UnityPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * Real-name check against the stand-in game server, whose rule takes a resident ID with a valid check character.
 */
@RunWith(RobolectricTestRunner.class)
public class VerifyNoUtilsTest {

    /**
     * Refusal toasts end with this text; tests check only the suffix, since the toast may begin
     * with more.
     */
    private static final String REFUSED = "错误，请重试";

    private StandInServer server;
    private VerifyNoUtils verify;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = Shell.startServer();
        verify = new VerifyNoUtils(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.messages.clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Collects the asynchronous answer of isNeedVerified and runs the main looper until it
     * arrives.
     */
    private boolean needVerified() throws InterruptedException {
        List<Boolean> answer = new ArrayList<>();
        verify.isNeedVerified(answer::add);
        Shell.idleUntil(() -> !answer.isEmpty());
        return answer.get(0);
    }

    @Test
    public void needVerifiedFromServerElseFromCache() throws Exception {
        // False is stored first, so a true answer can only have come from the server, which must
        // also store it.
        PrefsUtils.putBoolean("is_need_verify", false);
        assertTrue(needVerified());
        assertTrue(PrefsUtils.getBoolean("is_need_verify", false));

        PrefsUtils.putBoolean("is_need_verify", false);
        server.stop();
        // With the server stopped, the stored value answers, here the false just put back.
        assertFalse(needVerified());
    }

    /** Opens the notice, then the input dialog, and answers the input dialog's views. */
    private Dialog openInput() throws InterruptedException {
        verify.checkAndShowDialog(activity);
        Shell.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) notice.findViewById(R.id.tv_content)).getText().toString().startsWith("未成年人防沉迷政策通知"));
        notice.findViewById(R.id.btn_confirm).performClick();
        assertFalse(notice.isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Toasts are reset before the click, so a test reads only the toast this click produced.
     */
    private static Button submit(Dialog input, String name, String id) {
        ((EditText) input.findViewById(R.id.et_name)).setText(name);
        ((EditText) input.findViewById(R.id.et_id)).setText(id);
        Button button = input.findViewById(R.id.btn_submit);
        ShadowToast.reset();
        button.performClick();
        return button;
    }

    @Test
    public void emptyOrWrongLengthIdIsRefusedLocally() throws Exception {
        Dialog input = openInput();
        // An empty name is refused even with an 18-character ID, and a 10-character ID is refused
        // even with a name; neither reaches the server.
        submit(input, "", "11010519491231002X");
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(REFUSED));
        submit(input, "张三", "1101051949");
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(REFUSED));
        assertTrue(input.isShowing());
        assertEquals(0, server.received("/identity_a/v").size());
    }

    @Test
    public void refusedIdLocksTheButtonAcceptedOneCallsUnity() throws Exception {
        Dialog input = openInput();
        // This ID differs from the accepted one only in its last character, so the server refuses
        // it and the button is disabled.
        Button button = submit(input, "张三", "110105194912310021");
        Shell.idleUntil(() -> !button.isEnabled());
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(REFUSED));
        // Five seconds into the lock the label counts 15 left, so the lock runs 20 seconds; after
        // 16 more, 21 in all, the button is enabled with its normal label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("15秒后重试", button.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertTrue(button.isEnabled());
        assertEquals("提交", button.getText().toString());

        submit(input, "张三", "11010519491231002X");
        // An accepted ID closes the dialog, sends onYSDKLoginSuccess to Unity and stores
        // is_need_verify as false.
        Shell.idleUntil(() -> !input.isShowing());
        assertEquals("onYSDKLoginSuccess", UnityPlayer.messages.get(0)[1]);
        assertFalse(PrefsUtils.getBoolean("is_need_verify", true));

        // The server now knows the player, so the next check only tells so.
        verify.checkAndShowDialog(activity);
        Shell.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("已在防沉迷系统实名过，可直接进入游戏", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void postVerifyRequestAnswersOnTheMainThread() throws Exception {
        List<String> answers = new ArrayList<>();
        // Both requests run at once, so the answers are checked with contains rather than by
        // position.
        verify.postVerifyRequest("http://localhost:18080/identity_a/v", "app", "key", "张三", "11010519491231002X",
                (success, message) -> answers.add(success + " " + message));
        verify.postVerifyRequest("http://localhost:18080/identity_a/v", "app", "key", "张三", "110105194912310021",
                (success, message) -> answers.add(success + " " + message));
        Shell.idleUntil(() -> answers.size() == 2);
        // success reports that the server answered, not that it accepted the ID: the refused ID
        // also yields true, with code 0 in the body.
        assertTrue(answers.contains("true {\"code\":1,\"msg\":\"ok\"}"));
        assertTrue(answers.contains("true {\"code\":0,\"msg\":\"refused\"}"));
        // The request is sent as a form body that includes typeId=3001.
        assertTrue(server.received("/identity_a/v").get(0).body.contains("typeId=3001"));

        verify.postVerifyRequest("http://localhost:18080/none", "app", "key", "张三", "11010519491231002X",
                (success, message) -> answers.add(success + " " + message));
        Shell.idleUntil(() -> answers.size() == 3);
        // An unknown path gives HTTP 404, reported as false with a message carrying the status.
        assertEquals("false 服务器返回错误: 404", answers.get(2));
    }
}
