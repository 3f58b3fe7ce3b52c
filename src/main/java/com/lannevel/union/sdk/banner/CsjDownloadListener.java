package com.lannevel.union.sdk.banner;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.lannevel.union.sdk.adload.TtAdLoader;
import com.lannevel.union.sdk.report.AdEventReporter;

/**
 * The flags keep the start and finish reports to at most once per listener, even if these
 * callbacks are called many times. Pause, failure and install events are ignored.
 */
final class CsjDownloadListener implements TTAppDownloadListener {
    private boolean downloadStarted;
    private boolean downloadFinished;
    final com.lannevel.union.sdk.banner.UnionSplashAdImpl outer;

    CsjDownloadListener(UnionSplashAdImpl outer) {
        this.outer = outer;
    }


    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        if (!downloadStarted) {
            AdEventReporter.reportDownloadStart(outer.adInfo);
            downloadStarted = true;
        }
    }

    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        if (!downloadFinished) {
            AdEventReporter.reportDownloadFinish(outer.adInfo);
            // The finish is still reported when adInfo is null, but the install monitor is
            // registered only when adInfo is present.
            if (outer.adInfo != null) {
                TtAdLoader.addInstallMonitor(outer.adInfo.packageName, outer.adInfo);
            }
            downloadFinished = true;
        }
    }

    @Override
    public void onInstalled(String fileName, String appName) {

    }

    @Override
    public void onIdle() {

    }
}
