// Stand-in for the Sigmob ad SDK's init callback (com.sigmob.windad.OnInitializationListener).
package com.sigmob.windad;

/**
 * Result of {@link WindAds#init}.
 */
public interface OnInitializationListener {

    void onInitializationSuccess();

    void onInitializationFail(String message);
}
