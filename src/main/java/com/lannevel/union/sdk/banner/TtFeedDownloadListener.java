/*
 * Reports the download of a tt feed ad's app. The first active callback reports download start;
 * the first finished callback reports download finish and registers the ad's package with
 * TtAdLoader for install monitoring. Two flags keep each report to once per listener instance. A
 * failure only logs, and the other callbacks are empty.
 */
package com.lannevel.union.sdk.banner;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.adload.TtAdLoader;
import com.lannevel.union.sdk.report.AdEventReporter;

/**
 * 信息流下载回调
 */
public final class TtFeedDownloadListener implements TTAppDownloadListener {
    final FullScreenVideoAdImpl adImpl;
    private boolean downloadActiveReported;
    private boolean downloadFinishedReported;

    public TtFeedDownloadListener(FullScreenVideoAdImpl feedAdImpl) {
        this.adImpl = feedAdImpl;
    }

    @Override
    public final void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        // The SDK can call this repeatedly as progress changes; the flag lets only the first call
        // report.
        if (!downloadActiveReported) {
            BLogger.d("UAD_LOG", "头条模版信息流广告下载开始");
            AdEventReporter.reportDownloadActive(adImpl.adInfo);
            downloadActiveReported = true;
        }
    }

    @Override
    public final void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        BLogger.d("UAD_LOG", "头条模版信息流广告下载出错");
    }

    @Override
    public final void onDownloadFinished(long totalBytes, String fileName, String appName) {
        if (!downloadFinishedReported) {
            BLogger.d("UAD_LOG", "头条模版信息流广告下载完成");
            AdEventReporter.reportDownloadFinished(adImpl.adInfo);
            // The finish is reported even without ad info, but install monitoring needs adInfo for
            // the package name.
            if (null != adImpl.adInfo) {
                String packageName = adImpl.adInfo.packageName;
                BLogger.d("UAD_LOG", "准备安装头条广告 "+packageName);
                TtAdLoader.addInstallMonitor(packageName, adImpl.adInfo);
            }
            downloadFinishedReported = true;
        }
    }

    @Override
    public final void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
    }

    @Override
    public final void onIdle() {
    }

    @Override
    public final void onInstalled(String fileName, String appName) {
    }
}
