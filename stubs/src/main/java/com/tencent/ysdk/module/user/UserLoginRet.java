/*
 * Stand-in for YSDK's login result (com.tencent.ysdk.module.user.UserLoginRet).
 */
package com.tencent.ysdk.module.user;

public class UserLoginRet {

    public int flag;

    @Override
    public String toString() {
        return "UserLoginRet{flag=" + flag + "}";
    }
}
