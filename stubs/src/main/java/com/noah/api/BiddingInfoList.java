// Stand-in for the Noah ad SDK's list of bidding records (com.noah.api.BiddingInfoList) sent with a notice.
package com.noah.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The bidders' results of one round, built with {@link #newBuilder()}.
 */
public final class BiddingInfoList {

    public final List<BiddingInfo> items;

    private BiddingInfoList(List<BiddingInfo> items) {
        this.items = Collections.unmodifiableList(items);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {

        private final List<BiddingInfo> items = new ArrayList<>();

        private Builder() {
        }

        public Builder add(BiddingInfo info) {
            items.add(info);
            return this;
        }

        public BiddingInfoList build() {
            return new BiddingInfoList(new ArrayList<>(items));
        }
    }
}
