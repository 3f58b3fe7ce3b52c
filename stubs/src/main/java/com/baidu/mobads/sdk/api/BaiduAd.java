// Stand-in helper (no Baidu type): the price and bidding record shared by the Baidu ad types.
package com.baidu.mobads.sdk.api;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * An ad's price is BDAdConfig.ecpm as it was when the ad was built. A win or loss notice is kept
 * as sent, so a caller can read it back, and answered with a successful bidding result.
 */
abstract class BaiduAd {

    private final int ecpm = BDAdConfig.ecpm;

    /**
     * The last win and loss notices, as sent.
     */
    public LinkedHashMap<String, Object> winNotice;
    public LinkedHashMap<String, Object> lossNotice;

    public String getECPMLevel() {
        return String.valueOf(ecpm);
    }

    public void biddingSuccess(LinkedHashMap<String, Object> info, BiddingListener listener) {
        winNotice = info;
        if (listener != null) {
            listener.onBiddingResult(true, "", new HashMap<String, Object>());
        }
    }

    public void biddingFail(LinkedHashMap<String, Object> info, BiddingListener listener) {
        lossNotice = info;
        if (listener != null) {
            listener.onBiddingResult(true, "", new HashMap<String, Object>());
        }
    }
}
