// Stand-in for the CSJ/TT ad SDK's constants com.bytedance.sdk.openadsdk.TTAdConstant.
package com.bytedance.sdk.openadsdk;

/** Values of getImageMode() and getInteractionType(). */
public class TTAdConstant {

    /** A feed ad with one large picture. */
    public static final int IMAGE_MODE_LARGE_IMG = 3;
    /** A feed ad with three small pictures. */
    public static final int IMAGE_MODE_GROUP_IMG = 4;
    /** An ad that downloads an app on click. */
    public static final int INTERACTION_TYPE_DOWNLOAD = 4;
}
