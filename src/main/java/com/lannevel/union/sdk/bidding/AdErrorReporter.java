package com.lannevel.union.sdk.bidding;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.report.AdEventReporter;

/**
 * Reports a network's raw load error (its own code and message).
 */
public final class AdErrorReporter {

    public static void reportAdError(UnionAdSlot slot, int code, String msg, String source) {
        AdEventReporter.reportLoadFail(slot, source, code, msg);
    }
}
