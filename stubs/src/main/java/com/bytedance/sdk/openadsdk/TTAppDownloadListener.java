// Stand-in for the CSJ/TT ad SDK's app-download listener com.bytedance.sdk.openadsdk.TTAppDownloadListener.
package com.bytedance.sdk.openadsdk;

/** Progress of an app an ad downloads. The stand-in's ads download nothing, so it is never called. */
public interface TTAppDownloadListener {
    void onIdle();

    void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFinished(long totalBytes, String fileName, String appName);

    void onInstalled(String fileName, String appName);
}
