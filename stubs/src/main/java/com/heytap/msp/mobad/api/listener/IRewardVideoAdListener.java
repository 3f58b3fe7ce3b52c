// Stand-in for the Oppo (heytap) ad SDK's reward video callbacks (com.heytap.msp.mobad.api.listener.IRewardVideoAdListener).
package com.heytap.msp.mobad.api.listener;

/**
 * Load and play events of one reward video.
 */
public interface IRewardVideoAdListener {

    void onAdSuccess();

    void onAdFailed(String message);

    void onAdFailed(int code, String message);

    void onAdClick(long id);

    void onVideoPlayStart();

    void onVideoPlayError(String message);

    void onVideoPlayComplete();

    void onVideoPlayClose(long position);

    void onReward(Object... data);

    void onLandingPageOpen();

    void onLandingPageClose();
}
