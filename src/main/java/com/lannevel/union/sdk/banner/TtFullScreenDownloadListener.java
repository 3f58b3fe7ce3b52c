/*
 * Tracks the app download started from a tt full-screen video ad; bindTtFullScreenListener
 * attaches it only for download-type ads. The first active callback reports download start. The
 * first finished callback reports download finish and hands the package name to TtAdLoader for
 * install monitoring. Each report has its own flag, so repeated callbacks on this instance report
 * nothing more.
 */
package com.lannevel.union.sdk.banner;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.adload.TtAdLoader;
import com.lannevel.union.sdk.report.AdEventReporter;

/**
 * 全屏视频下载回调
 */
final class TtFullScreenDownloadListener implements TTAppDownloadListener {
    final FullScreenVideoAdImpl adImpl;
    private boolean downloadActiveReported;
    private boolean downloadFinishedReported;

    TtFullScreenDownloadListener(FullScreenVideoAdImpl feedAdImpl) {
        this.adImpl = feedAdImpl;
    }

    @Override
    public final void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        // Progress callbacks can arrive many times; only the first one reports.
        if (!downloadActiveReported) {
            BLogger.d("UAD_LOG", "头条全屏视频广告下载开始");
            AdEventReporter.reportDownloadActive(adImpl.adInfo);
            downloadActiveReported = true;
        }
    }

    @Override
    public final void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        BLogger.d("UAD_LOG", "头条全屏视频广告下载出错");
    }

    @Override
    public final void onDownloadFinished(long totalBytes, String fileName, String appName) {
        if (!downloadFinishedReported) {
            BLogger.d("UAD_LOG", "头条全屏视频广告下载完成");
            AdEventReporter.reportDownloadFinished(adImpl.adInfo);
            // Without adInfo the finish is still reported, but there is no package to monitor.
            if (null != adImpl.adInfo) {
                String packageName = adImpl.adInfo.packageName;
                BLogger.d("UAD_LOG", "准备安装头条全屏视频广告 "+packageName);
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
