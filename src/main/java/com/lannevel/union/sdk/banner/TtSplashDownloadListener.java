/*
 * Reports the app download started from a tt splash ad. The first active callback reports download
 * start; the first finished callback reports download finish and starts install monitoring through
 * TtAdLoader. Each report has its own flag, so it happens once per listener instance. A failure
 * only logs, and pause, idle and installed do nothing.
 */
package com.lannevel.union.sdk.banner;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.adload.TtAdLoader;
import com.lannevel.union.sdk.report.AdEventReporter;

/**
 * 头条开屏下载回调
 */
public final class TtSplashDownloadListener implements TTAppDownloadListener {
    final FullScreenVideoAdImpl adImpl;
    private boolean downloadActiveReported;
    private boolean downloadFinishedReported;

    public TtSplashDownloadListener(FullScreenVideoAdImpl feedAdImpl) {
        this.adImpl = feedAdImpl;
    }

    @Override
    public final void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        // The flag is set after the report, so later progress calls are ignored.
        if (!downloadActiveReported) {
            BLogger.d("UAD_LOG", "头条开屏广告下载开始");
            AdEventReporter.reportDownloadActive(adImpl.adInfo);
            downloadActiveReported = true;
        }
    }

    @Override
    public final void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        BLogger.d("UAD_LOG", "头条开屏广告下载出错");
    }

    @Override
    public final void onDownloadFinished(long totalBytes, String fileName, String appName) {
        if (!downloadFinishedReported) {
            BLogger.d("UAD_LOG", "头条开屏广告下载完成");
            AdEventReporter.reportDownloadFinished(adImpl.adInfo);
            // adInfo supplies the package name to monitor; without it only the finish report is
            // sent.
            if (null != adImpl.adInfo) {
                String packageName = adImpl.adInfo.packageName;
                BLogger.d("UAD_LOG", "准备安装头条开屏广告 "+packageName);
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
