/*
 * Shows the privacy agreement dialog on first launch and turns the user's choice into
 * OnPrivacyListener calls. While the is_first_enter preference is true, which is its default, it
 * reports B_FIRST_SHOW_AGREEMENT, shows the dialog and, when the dialog is dismissed, calls
 * onAgreeAndEnter or onRefuseAndExist. Otherwise it calls onAgreeAlready at once. This class only
 * reads the flag and never writes it.
 */
package com.android.utils;

import android.app.Activity;
import android.content.DialogInterface;

import com.android.utils.dialog.DialogHelper;
import com.appbox.baseutils.LogUtils;
import com.appbox.baseutils.PrefsUtils;

public class HandlePrivacyUtils {

    private static final String TAG = "HandlePrivacyUtils";

    /**
     * 首次进入时弹出隐私协议弹窗，否则直接回调已同意
     *
     * @param activity          activity
     * @param privacyListener   privacyListener
     */
    public static void handleUserAgreement(final Activity activity,
                                           final OnPrivacyListener privacyListener) {
        if (PrefsUtils.getBoolean("is_first_enter", true)) {
            // A one-element array lets the button listener set a flag that the dismiss listener
            // later reads; it records whether the single button was pressed before dismissal.
            final boolean[] singleBtnClicked = {false};
            ReportUtils.onEvent(BDEventConstants.B_FIRST_SHOW_AGREEMENT, null);
            DialogHelper.showPrivacyDialog(activity, new DialogHelper.OnPrivacyBtnClickListener() {
                @Override
                public void onSingleBtnClick() {
                    singleBtnClicked[0] = true;
                }

                @Override
                public void onClickPrivacy() {
                    // 用户点击 隐私政策
                    if (privacyListener != null) {
                        privacyListener.onClickPrivacy();
                    }
                }

                @Override
                public void onClickUserRule() {
                    // 用户点击 用户协议
                    if (privacyListener != null) {
                        privacyListener.onClickUserRule();
                    }
                }
            }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    LogUtils.log(TAG, "infoProtectedDialog onDismiss");
                    if (privacyListener != null) {
                        // Every dismissal in which onSingleBtnClick did not run is reported as
                        // agreement; only an earlier single-button click means refusal.
                        if (!singleBtnClicked[0]) {
                            privacyListener.onAgreeAndEnter();
                        } else {
                            privacyListener.onRefuseAndExist();
                        }
                    }
                }
            });
        } else {
            if (privacyListener != null) {
                privacyListener.onAgreeAlready();
            }
        }
    }

    /**
     * Every callback is skipped when the listener passed in is null, including the final agree or
     * refuse decision.
     */
    public interface OnPrivacyListener {
         // 非首启进入
        void onAgreeAlready();

        // 点击 同意并进入
        void onAgreeAndEnter();

        // 点击 退出
        void onRefuseAndExist();

        // 查看隐私政策
        void onClickPrivacy();

        // 查看用户协议
        void onClickUserRule();

    }

}
