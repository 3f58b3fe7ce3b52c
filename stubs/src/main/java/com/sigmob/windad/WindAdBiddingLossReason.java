// Stand-in for the Sigmob ad SDK's bidding loss reasons (com.sigmob.windad.WindAdBiddingLossReason).
package com.sigmob.windad;

/**
 * Why an ad lost a bidding round; the code goes into the loss notice under LOSS_REASON.
 */
public enum WindAdBiddingLossReason {

    LOSS_REASON_LOW_PRICE(1);

    private final int code;

    WindAdBiddingLossReason(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
