/*
 * Stand-in for YSDK's relation result (com.tencent.ysdk.module.user.UserRelationRet): a type only.
 */
package com.tencent.ysdk.module.user;

public class UserRelationRet {
}
