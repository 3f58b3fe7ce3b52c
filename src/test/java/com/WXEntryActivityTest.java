/*
 * Checks each WeChat callback screen against three answers: a successful login, a share and a
 * failed login. A helper starts a screen with the answer in its intent extras and returns it after
 * setup. A receiver registered before each test collects the codes of local "wx_login" broadcasts.
 * Every case expects the screen to finish; only a successful login broadcasts its code and reports
 * events, and only a share shows a toast.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.utils.Shell;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The WeChat callback screen, in each of its five packages, started by the host with WeChat's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    /**
     * All five classes must behave alike; each test loops over them in this order.
     */
    private static final List<Class<? extends Activity>> SCREENS = Arrays.asList(
            com.gardalin.wanls.wxapi.WXEntryActivity.class,
            com.selvavio.screw.wxapi.WXEntryActivity.class,
            com.sytatia.cwpme.wxapi.WXEntryActivity.class,
            com.thread.wgmxa.wxapi.WXEntryActivity.class,
            com.valnoria.fklft.wxapi.WXEntryActivity.class);

    private final List<String> codes = new ArrayList<>();
    /**
     * Collects each broadcast code in arrival order, so one list can be compared with what the
     * screens sent.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            codes.add(intent.getStringExtra("code"));
        }
    };

    @Before
    public void listen() {
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .registerReceiver(receiver, new IntentFilter("wx_login"));
    }

    private static Activity answer(Class<? extends Activity> screen, int type, int errCode, String code) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra(WXAPIFactory.EXTRA_TYPE, type)
                .putExtra(WXAPIFactory.EXTRA_ERR_CODE, errCode)
                .putExtra(WXAPIFactory.EXTRA_CODE, code);
        // setup runs create, start and resume, so by the time it returns the screen has handled
        // the answer.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void loginBroadcastsTheCodeAndFinishes() {
        List<String> expected = new ArrayList<>();
        for (Class<? extends Activity> screen : SCREENS) {
            // Each code carries the screen's class name, so the final comparison also proves the
            // order and that no screen sent another's code.
            assertTrue(answer(screen, SendAuth.Resp.TYPE, 0, "code-" + screen.getName()).isFinishing());
            expected.add("code-" + screen.getName());
        }
        // Local broadcasts are delivered through the main looper, so codes stays empty until it is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(expected, codes);
        assertTrue(Shell.events().contains("wx_login_page {}"));
        assertTrue(Shell.events().stream().anyMatch(e -> e.startsWith("wx_login_status") && e.contains("errCode=0")));
    }

    @Test
    public void shareToastsAndFinishes() {
        for (Class<? extends Activity> screen : SCREENS) {
            // Reset for each screen, so the toast checked is this screen's own and not one left by
            // the previous screen.
            ShadowToast.reset();
            assertTrue(answer(screen, ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX, 0, null).isFinishing());
            assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, codes.size());
    }

    @Test
    public void errorOnlyFinishes() {
        for (Class<? extends Activity> screen : SCREENS) {
            // Error code -2 on a login answer: the screen must finish without broadcasting or
            // showing a toast.
            assertTrue(answer(screen, SendAuth.Resp.TYPE, -2, null).isFinishing());
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, codes.size());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
