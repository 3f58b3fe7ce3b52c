// Stand-in for the CSJ/TT ad SDK's load kind com.bytedance.sdk.openadsdk.TTAdLoadType.
package com.bytedance.sdk.openadsdk;

/** Whether a request preloads for a cache or loads for a show; the stand-in answers both alike. */
public enum TTAdLoadType {
    PRELOAD,
    LOAD
}
