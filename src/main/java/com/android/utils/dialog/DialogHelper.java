package com.android.utils.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

import com.android.utils.ActivityManagerUtils;
import com.android.utils.BDEventConstants;
import com.android.utils.ReportUtils;
import com.android.utils.YSDKUtils;
import com.appbox.baseutils.PrefsUtils;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.unity3d.player.R;

/**
 * The app shell's dialogs: privacy agreement, in-game notice and the anti-addiction prompts.
 */
public class DialogHelper {

    /**
     * Shows the in-game notice after the delay (ms), on the main thread, unless the activity has gone by then.
     */
    public static void showNoticeContentDialg(final Activity activity, final String content, long delay) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                new AlertDialog.Builder(activity)
                        .setTitle("公告")
                        .setMessage(content)
                        .setPositiveButton("知道了", null)
                        .show();
            }
        }, delay);
    }

    /**
     * Shows the privacy agreement and returns it. It cannot be cancelled, so it closes only through its two
     * buttons: "暂不使用" tells the listener first, "同意并进入" stores the consent. The two links stay on the dialog.
     */
    public static Dialog showPrivacyDialog(Activity activity, final OnPrivacyBtnClickListener listener) {
        final Dialog dialog = new Dialog(activity, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_privacy);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.findViewById(R.id.tv_privacy).setOnClickListener(v -> {
            ReportUtils.onEvent(BDEventConstants.U_CLICK_SHOW_PRIVACY, null);
            listener.onClickPrivacy();
        });
        dialog.findViewById(R.id.tv_user_rule).setOnClickListener(v -> {
            ReportUtils.onEvent(BDEventConstants.U_CLICK_SHOW_AGREEMENT, null);
            listener.onClickUserRule();
        });
        dialog.findViewById(R.id.btn_refuse).setOnClickListener(v -> {
            ReportUtils.onEvent(BDEventConstants.B_CLICK_CANCEL, null);
            listener.onSingleBtnClick();
            dialog.dismiss();
        });
        dialog.findViewById(R.id.btn_agree).setOnClickListener(v -> {
            ReportUtils.onEvent(BDEventConstants.B_CLICK_ENTER, null);
            PrefsUtils.putString("is_first_enter", "false");
            dialog.dismiss();
        });
        dialog.show();
        return dialog;
    }

    /**
     * Asks again for the real-name registration on the activity in front, whose button signs in again.
     */
    public static void showATDialog() {
        final Activity activity = ActivityManagerUtils.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> new AlertDialog.Builder(activity)
                .setMessage("根据国家防沉迷规定，请完成实名认证后进入游戏")
                .setCancelable(false)
                .setPositiveButton("重新登录", (dialog, which) -> YSDKUtils.login())
                .show());
    }

    /**
     * Shows the instruction's text on the activity in front; closing it signs out when the instruction is modal.
     *
     * @return true when the prompt is shown, false when no activity is in front
     */
    public static boolean showATDialog(final AntiAddictRet ret) {
        final Activity activity = ActivityManagerUtils.getInstance().getCurrentActivity();
        if (activity == null) {
            return false;
        }
        activity.runOnUiThread(() -> new AlertDialog.Builder(activity)
                .setMessage(ret.content)
                .setCancelable(false)
                .setPositiveButton("确定", (dialog, which) -> {
                    YSDKUtils.mAntiAddictExecuteState = false;
                    if (ret.modal == 1) {
                        YSDKApi.logout();
                    }
                })
                .show());
        return true;
    }

    public interface OnPrivacyBtnClickListener {
        void onSingleBtnClick();

        void onClickPrivacy();

        void onClickUserRule();
    }
}
