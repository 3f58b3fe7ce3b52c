/*
 * Stand-in for YSDK's registration-window listener
 * (com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener).
 */
package com.tencent.ysdk.module.antiaddiction.listener;

public interface AntiRegisterWindowCloseListener {

    void onWindowClose();
}
