/*
 * Stand-in for the WeChat OpenSDK's constants (com.tencent.mm.opensdk.constants.ConstantsAPI).
 */
package com.tencent.mm.opensdk.constants;

public final class ConstantsAPI {

    /** The command type of a share response. */
    public static final int COMMAND_SENDMESSAGE_TO_WX = 2;

    private ConstantsAPI() {
    }
}
