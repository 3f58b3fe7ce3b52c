// Stand-in for the Oppo (heytap) ad SDK's init callback (com.heytap.msp.mobad.api.listener.IInitListener).
package com.heytap.msp.mobad.api.listener;

/**
 * Result of MobAdManager.init.
 */
public interface IInitListener {

    void onSuccess();

    void onFailed(String message);
}
