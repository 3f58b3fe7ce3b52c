// Stand-in for Baidu's XAdNativeResponse: the self-render feed ad the loader builds.
package com.baidu.mobads.sdk.api;

/**
 * The stand-in ad has no dislike button, so the dislike listener is never called.
 */
public class XAdNativeResponse extends NativeResponse {

    XAdNativeResponse(String unitId) {
        super(unitId);
    }

    public void setAdDislikeListener(NativeResponse.AdDislikeListener listener) {
    }
}
