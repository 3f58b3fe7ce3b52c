// Stand-in for the CSJ/TT ad SDK's ad picture (the type of TTFeedAd.getImageList() entries).
package com.bytedance.sdk.openadsdk;

/** A picture of an ad. The stand-in's ads come from no server, so their picture has no URL (null). */
public class TTImage {

    private final String imageUrl;

    TTImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
