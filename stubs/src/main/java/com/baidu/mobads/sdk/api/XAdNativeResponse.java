// Stand-in for Baidu's XAdNativeResponse: the self-render feed ad the loader builds.
package com.baidu.mobads.sdk.api;

/**
 * A tap on the dislike button of the FeedNativeView that shows it calls the dislike listener.
 */
public class XAdNativeResponse extends NativeResponse {

    private NativeResponse.AdDislikeListener dislikeListener;

    XAdNativeResponse(String unitId) {
        super(unitId);
    }

    public void setAdDislikeListener(NativeResponse.AdDislikeListener listener) {
        dislikeListener = listener;
    }

    void dislikeClick() {
        if (dislikeListener != null) {
            dislikeListener.onDislikeClick();
        }
    }
}
