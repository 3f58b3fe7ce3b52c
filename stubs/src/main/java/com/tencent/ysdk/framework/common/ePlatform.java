/*
 * Stand-in for YSDK's login platforms (com.tencent.ysdk.framework.common.ePlatform).
 */
package com.tencent.ysdk.framework.common;

public enum ePlatform {
    Guest
}
