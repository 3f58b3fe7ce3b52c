package com.lannevel.adx.sdk;

/**
 * The host's callback that a network SDK has finished its initialisation.
 */
public interface UnionCustomController {
    void onInitEnd(String platform);
}
