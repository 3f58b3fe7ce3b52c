/*
 * Reports download milestones of a CSJ download-type splash ad, each at most once per listener.
 * The first onDownloadActive reports that the download started; the first onDownloadFinished
 * reports completion and, when the splash has adInfo, registers an install monitor for its package
 * name. Paused, failed, installed and idle events are ignored.
 */
package com.lannevel.union.sdk.banner;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.lannevel.union.sdk.adload.TtAdLoader;
import com.lannevel.union.sdk.report.AdEventReporter;

final class CsjDownloadListener implements TTAppDownloadListener {
    /**
     * These flags are never reset, so repeated progress callbacks give one report each for the
     * life of this listener.
     */
    private boolean downloadStarted;
    private boolean downloadFinished;
    final UnionSplashAdImpl splashAd;

    CsjDownloadListener(UnionSplashAdImpl splashAd) {
        this.splashAd = splashAd;
    }


    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        if (!downloadStarted) {
            AdEventReporter.reportDownloadActive(splashAd.adInfo);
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
            AdEventReporter.reportDownloadFinished(splashAd.adInfo);
            // The finish report is sent even when adInfo is null; only the install monitor needs
            // its package name.
            if (splashAd.adInfo != null) {
                TtAdLoader.addInstallMonitor(splashAd.adInfo.packageName, splashAd.adInfo);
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
