/*
 * Stand-in for the WeChat OpenSDK's sign-in messages (com.tencent.mm.opensdk.modelmsg.SendAuth).
 */
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public final class SendAuth {

    private SendAuth() {
    }

    /** The sign-in response; its code is null when WeChat gave none. */
    public static class Resp extends BaseResp {

        /** The stand-in's command type of a sign-in. */
        public static final int TYPE = 1;

        public String code;

        public Resp() {
            super(TYPE);
        }
    }
}
