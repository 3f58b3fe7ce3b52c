package com.lannevel.union.sdk.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.lannevel.union.sdk.banner.AdInfo;

/**
 * The confirmation asked before an app ad starts its download.
 */
public class UnionSDKDialog {

    public interface OnDownloadDialogBtnClickListener {
        void onDownload();

        void onCancel();
    }

    /**
     * Builds (does not show) the dialog naming the app of the ad. Download and cancel (or back)
     * each call the listener once and close the dialog.
     */
    public static Dialog showDownloadSureDialog(Context context, final OnDownloadDialogBtnClickListener listener, AdInfo info) {
        String appName = info == null ? "" : !TextUtils.isEmpty(info.appName) ? info.appName : info.title;
        final boolean[] answered = {false};
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("确认下载")
                .setMessage("下载 " + (appName == null ? "" : appName) + " ?")
                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        answered[0] = true;
                        if (listener != null) {
                            listener.onDownload();
                        }
                        d.dismiss();
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (!answered[0] && listener != null) {
                    answered[0] = true;
                    listener.onCancel();
                }
            }
        });
        return dialog;
    }
}
