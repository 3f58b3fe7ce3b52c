package com.lannevel.adx.sdk.base;

/**
 * Global switches the host may set.
 */
public final class AdConstant {
    /** True: banner ads take the full width. */
    public static boolean isAdFullWidth;
    /** True: banner ads take the height they need. */
    public static boolean isAdAutoHeight;

    private AdConstant() {
    }
}
