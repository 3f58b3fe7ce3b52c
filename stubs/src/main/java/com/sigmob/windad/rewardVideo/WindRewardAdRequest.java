// Stand-in for the Sigmob ad SDK's reward video request (com.sigmob.windad.rewardVideo.WindRewardAdRequest).
package com.sigmob.windad.rewardVideo;

import java.util.Map;

/**
 * What a reward video load asks for: the placement id, with the user id and options the callers leave null.
 */
public final class WindRewardAdRequest {

    public final String placementId;
    public final String userId;
    public final Map<String, Object> options;

    public WindRewardAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
        this.userId = userId;
        this.options = options;
    }
}
