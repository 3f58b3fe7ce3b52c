/*
 * Fixed KsVideoPlayConfig reporting no show scene, portrait playback, no thirty-second skip and
 * muted sound.
 */
package com.lannevel.union.sdk.adload;

import com.kwad.sdk.api.KsVideoPlayConfig;

public final class KsFixedVideoPlayConfig implements KsVideoPlayConfig {
    @Override
    public final String getShowScene() {
        return null;
    }

    @Override
    public final boolean isShowLandscape() {
        return false;
    }

    @Override
    public final boolean isSkipThirtySecond() {
        return false;
    }

    @Override
    public final boolean isVideoSoundEnable() {
        return false;
    }

    /**
     * Each setter ignores its argument, so these values never change.
     */
    @Override
    public final void setShowLandscape(boolean z) {}

    @Override
    public final void setShowScene(String s) {}

    @Override
    public final void setSkipThirtySecond(boolean z) {}

    @Override
    public final void setVideoSoundEnable(boolean z) {}
}
