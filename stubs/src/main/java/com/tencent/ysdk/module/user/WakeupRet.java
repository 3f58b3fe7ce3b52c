/*
 * Stand-in for YSDK's wake-up result (com.tencent.ysdk.module.user.WakeupRet): a type only.
 */
package com.tencent.ysdk.module.user;

public class WakeupRet {
}
