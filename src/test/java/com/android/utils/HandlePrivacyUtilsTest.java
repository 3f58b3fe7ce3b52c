/*
 * Checks the privacy agreement flow through HandlePrivacyUtils.handleUserAgreement on a plain
 * activity, with a listener that records which callbacks fire and in what order. On a first run a
 * dialog shows. Its privacy and user-rule links leave it open; agreeing closes it and makes the
 * next call answer onAgreeAlready without a dialog, while refusing leaves the next call to show
 * the dialog again.
 */
package com.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.unity3d.player.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The privacy agreement: shown on the first run until agreed.
 */
@RunWith(RobolectricTestRunner.class)
public class HandlePrivacyUtilsTest {

    private Activity activity;
    private final List<String> heard = new ArrayList<>();
    /**
     * Records each callback by name so a test can compare the whole sequence at once.
     */
    private final HandlePrivacyUtils.OnPrivacyListener listener = new HandlePrivacyUtils.OnPrivacyListener() {
        @Override
        public void onAgreeAlready() {
            heard.add("agreeAlready");
        }

        @Override
        public void onAgreeAndEnter() {
            heard.add("agreeAndEnter");
        }

        @Override
        public void onRefuseAndExist() {
            heard.add("refuse");
        }

        @Override
        public void onClickPrivacy() {
            heard.add("privacy");
        }

        @Override
        public void onClickUserRule() {
            heard.add("userRule");
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Asserts what every first run must do: show the dialog and report the first-show event.
     */
    private Dialog firstRunDialog() {
        HandlePrivacyUtils.handleUserAgreement(activity, listener);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(Shell.events().contains("b_first_show_agreement {}"));
        return dialog;
    }

    @Test
    public void agreeingEntersAndLaterRunsAgreeAlready() {
        Dialog dialog = firstRunDialog();
        dialog.findViewById(R.id.tv_privacy).performClick();
        dialog.findViewById(R.id.tv_user_rule).performClick();
        // The two link clicks report their callbacks but must leave the dialog open.
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_agree).performClick();
        // Runs posted work so the agreement's effects are complete before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(Shell.events().contains("b_click_enter {}"));

        HandlePrivacyUtils.handleUserAgreement(activity, listener);
        // The latest dialog is still the first one, so the second call showed no new dialog.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        assertEquals(Arrays.asList("privacy", "userRule", "agreeAndEnter", "agreeAlready"), heard);
    }

    @Test
    public void refusingExitsAndAsksAgainNextRun() {
        Dialog dialog = firstRunDialog();
        dialog.findViewById(R.id.btn_refuse).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Shell.events().contains("b_click_cancel {}"));
        assertEquals(Arrays.asList("refuse"), heard);

        // Refusing stores no agreement, so the next call must show a dialog again.
        HandlePrivacyUtils.handleUserAgreement(activity, listener);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
