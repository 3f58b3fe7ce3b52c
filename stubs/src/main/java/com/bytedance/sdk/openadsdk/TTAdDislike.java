// Stand-in for the CSJ/TT ad SDK's dislike dialog com.bytedance.sdk.openadsdk.TTAdDislike and its callback.
package com.bytedance.sdk.openadsdk;

/** Holds the dislike callback type only; the stand-in shows no dislike dialog. */
public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();

        /** Only some callers handle it. */
        default void onRefuse() {
        }
    }
}
