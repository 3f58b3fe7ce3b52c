// Stand-in for the CSJ/TT ad SDK's splash error com.bytedance.sdk.openadsdk.CSJAdError.
package com.bytedance.sdk.openadsdk;

/** A code and message, as a splash load that could not be filled reports them. */
public class CSJAdError {

    private final int code;
    private final String msg;

    CSJAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
