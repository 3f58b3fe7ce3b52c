/*
 * Runs YSDKUtils' guest login, its retry limit, the handling of unregistered accounts and the
 * anti-addiction prompts under Robolectric. The tests call the YSDKApi listeners directly, then
 * read back the calls YSDKApi records and the messages UnityPlayer receives. Every test starts
 * from newProcess, which resets the static state YSDKUtils keeps, and from an activity in front to
 * host the dialogs and popups. Work posted to the main looper runs only when a test idles it, so
 * most steps idle the looper before asserting.
 */
package com.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.unity3d.player.R;
import com.unity3d.player.UnityPlayer;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * YSDK guest login and anti-addiction, driven through the YSDK stand-in's listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class YSDKUtilsTest {

    @Before
    public void setUp() throws Exception {
        // Static fields survive from one test method to the next in the same JVM, so without this
        // reset a previous test's init flag or retry count would carry over.
        newProcess();
        // The activity in front, where the prompts show.
        Robolectric.buildActivity(Activity.class).setup();
    }

    /** YSDKUtils keeps its state for the process; this clears it as a new process would start. */
    private static void newProcess() throws Exception {
        YSDKUtils.isInit = false;
        YSDKUtils.mAntiAddictExecuteState = false;
        // Both fields are set through reflection with setAccessible. An int field is zeroed and a
        // field of any other type is set to false, so this list must hold only int or boolean
        // fields.
        for (String field : new String[]{"retry", "registerWindowClosed"}) {
            java.lang.reflect.Field f = YSDKUtils.class.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, f.getType() == int.class ? (Object) 0 : (Object) false);
        }
        // A loginFlag of 0 is what the first login test treats as success: it expects
        // onYSDKLoginSuccess.
        YSDKApi.calls.clear();
        YSDKApi.loginFlag = 0;
        UnityPlayer.messages.clear();
    }

    /**
     * Counts the recorded "login Guest" calls, that is, the number of guest sign-in attempts made
     * so far.
     */
    private static int logins() {
        return Collections.frequency(YSDKApi.calls, "login Guest");
    }

    /**
     * Requires init to have registered userListener. Idling the main looper afterwards lets any
     * dialog or toast the notification posts appear before the caller asserts.
     */
    private static void notifyLogin(int flag) {
        UserLoginRet ret = new UserLoginRet();
        ret.flag = flag;
        YSDKApi.userListener.OnLoginNotify(ret);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The content is set to "type N" so a test can match a dialog's message to the instruction it
     * came from. ret keeps its default.
     */
    private static AntiAddictRet instruction(int type, int modal) {
        AntiAddictRet ret = new AntiAddictRet();
        ret.type = type;
        ret.modal = modal;
        ret.url = "https://example.com/limit";
        ret.content = "type " + type;
        return ret;
    }

    @Test
    public void loginInitsSignsInAndRetriesAtMostThreeTimes() {
        // With loginFlag 0, the first login calls init and then signs in once. The one Unity
        // message carries the method name as its second element.
        YSDKUtils.login();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("init", YSDKApi.calls.get(0));
        assertEquals(1, logins());
        assertEquals("onYSDKLoginSuccess", UnityPlayer.messages.get(0)[1]);

        // Flag 3000 makes the attempt fail. The test expects three more attempts, for 1 + 3 = 4 in
        // all. A further login call adds none, because the retry count is reset only by
        // newProcess, and no second Unity message is sent.
        YSDKApi.loginFlag = 3000;
        YSDKUtils.login();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, logins());
        YSDKUtils.login();
        assertEquals(4, logins());
        assertEquals(1, UnityPlayer.messages.size());
    }

    @Test
    public void unregisteredFlagsPromptOrToast() {
        YSDKUtils.init();
        // The register window has not closed yet, so flag 3101 brings up no prompt.
        notifyLogin(3101);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Once the window-close listener has fired, the same flag shows a prompt. Pressing its
        // positive button makes exactly one guest login.
        YSDKApi.antiRegisterWindowCloseListener.onWindowClose();
        notifyLogin(3101);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, logins());

        // Flag 3103 shows a toast instead of a prompt and records the u_show_register_dialog event
        // in Shell.
        notifyLogin(3103);
        assertEquals("您的账号没有进行实名认证，请完成实名认证后重试", ShadowToast.getTextOfLatestToast());
        assertTrue(Shell.events().contains("u_show_register_dialog {}"));
    }

    @Test
    public void antiAddictionTypesOneAndTwoShowTheirPrompt() throws Exception {
        YSDKUtils.init();
        // A type 1 instruction shows its content in a dialog and reports execution with its type.
        // Pressing the positive button logs out.
        YSDKApi.antiAddictListener.onLoginLimitNotify(instruction(1, 1));
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("type 1", shadowOf(prompt).getMessage().toString());
        assertTrue(YSDKApi.calls.contains("reportAntiAddictExecute 1"));
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(YSDKApi.calls.contains("logout"));

        // A closed prompt lets the next instruction show; an in-game notice with ret != 0 is not passed on.
        YSDKApi.calls.clear();
        // A notice with ret 1 is not reported. The next one, which keeps the default ret, is
        // reported and shown.
        AntiAddictRet ignored = instruction(2, 0);
        ignored.ret = 1;
        YSDKApi.antiAddictListener.onTimeLimitNotify(ignored);
        assertFalse(YSDKApi.calls.contains("reportAntiAddictExecute 2"));
        YSDKApi.antiAddictListener.onTimeLimitNotify(instruction(2, 0));
        prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("type 2", shadowOf(prompt).getMessage().toString());
        assertTrue(YSDKApi.calls.contains("reportAntiAddictExecute 2"));
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Unlike type 1, a confirmed type 2 prompt does not log out.
        assertFalse(YSDKApi.calls.contains("logout"));
    }

    @Test
    public void antiAddictionTypeThreeShowsTheWebPopup() {
        YSDKUtils.init();
        // Type 3 opens a popup window whose web view loads the instruction's url. Its close button
        // dismisses the popup and logs out, after which a type 1 instruction can show its dialog
        // again.
        YSDKApi.antiAddictListener.onLoginLimitNotify(instruction(3, 1));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        WebView page = popup.getContentView().findViewById(R.id.pop_window_webview);
        assertEquals("https://example.com/limit", shadowOf(page).getLastLoadedUrl());
        assertTrue(YSDKApi.calls.contains("reportAntiAddictExecute 3"));

        popup.getContentView().findViewById(R.id.pop_window_close).performClick();
        assertFalse(popup.isShowing());
        assertTrue(YSDKApi.calls.contains("logout"));
        // Closed, the next instruction shows again.
        YSDKApi.antiAddictListener.onLoginLimitNotify(instruction(1, 0));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void typeThreeWithNoActivityInFrontHoldsOffNothing() {
        YSDKUtils.init();
        // With the newest activity paused, a type 3 instruction shows no popup. After it resumes,
        // the next type 3 shows one, so the first instruction left nothing waiting.
        ActivityController<Activity> front = Robolectric.buildActivity(Activity.class).setup().pause();
        YSDKApi.antiAddictListener.onLoginLimitNotify(instruction(3, 0));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        front.resume();
        YSDKApi.antiAddictListener.onLoginLimitNotify(instruction(3, 0));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }
}
