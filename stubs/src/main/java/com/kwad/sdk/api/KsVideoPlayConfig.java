// Stand-in for the Kuaishou ad SDK's video play settings com.kwad.sdk.api.KsVideoPlayConfig.
package com.kwad.sdk.api;

/** How a video ad plays; the stand-in plays every video the same way. */
public interface KsVideoPlayConfig {
    String getShowScene();

    boolean isShowLandscape();

    boolean isSkipThirtySecond();

    boolean isVideoSoundEnable();

    void setShowLandscape(boolean showLandscape);

    void setShowScene(String showScene);

    void setSkipThirtySecond(boolean skipThirtySecond);

    void setVideoSoundEnable(boolean videoSoundEnable);
}
