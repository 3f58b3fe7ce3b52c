/*
 * Stand-in for YSDK's anti-addiction instruction (com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet).
 */
package com.tencent.ysdk.module.antiaddiction.model;

public class AntiAddictRet {

    public int ret;
    public int type;
    public int modal;
    public String url;
    /** The instruction's text. */
    public String content;

    @Override
    public String toString() {
        return "AntiAddictRet{ret=" + ret + ", type=" + type + ", modal=" + modal + ", url=" + url + "}";
    }
}
