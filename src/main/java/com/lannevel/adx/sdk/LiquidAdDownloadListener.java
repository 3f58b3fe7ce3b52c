package com.lannevel.adx.sdk;

/**
 * Callbacks of an app download started by a click on an ADX ad.
 */
public interface LiquidAdDownloadListener {
    void onDownloadStart();

    void onDownloadPaused();

    void onDownloadProgress(int percent);

    void onDownloadFinished();

    void onDownloadFailed();

    void onInstalled();
}
