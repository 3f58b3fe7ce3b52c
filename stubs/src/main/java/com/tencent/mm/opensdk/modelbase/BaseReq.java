/*
 * Stand-in for the WeChat OpenSDK's request (com.tencent.mm.opensdk.modelbase.BaseReq): a type only.
 */
package com.tencent.mm.opensdk.modelbase;

public class BaseReq {
}
