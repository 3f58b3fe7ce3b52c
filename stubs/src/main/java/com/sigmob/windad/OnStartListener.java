// Stand-in for the Sigmob ad SDK's start callback (com.sigmob.windad.OnStartListener).
package com.sigmob.windad;

/**
 * Result of {@link WindAds#start}.
 */
public interface OnStartListener {

    void onStartSuccess();

    void onStartFail(String message);
}
