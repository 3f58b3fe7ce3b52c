/*
 * Stand-in for the WeChat OpenSDK's response (com.tencent.mm.opensdk.modelbase.BaseResp).
 */
package com.tencent.mm.opensdk.modelbase;

public class BaseResp {

    public int errCode;
    public String errStr;
    private final int type;

    public BaseResp(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
