// Stand-in for the Oppo (heytap) ad SDK's reward video load parameters (com.heytap.msp.mobad.api.params.RewardVideoAdParams).
package com.heytap.msp.mobad.api.params;

/**
 * The fetch timeout of a reward video load, built with {@link Builder}.
 */
public final class RewardVideoAdParams {

    public final long fetchTimeout;

    private RewardVideoAdParams(Builder builder) {
        fetchTimeout = builder.fetchTimeout;
    }

    public static final class Builder {

        private long fetchTimeout;

        public Builder setFetchTimeout(long fetchTimeout) {
            this.fetchTimeout = fetchTimeout;
            return this;
        }

        public RewardVideoAdParams build() {
            return new RewardVideoAdParams(this);
        }
    }
}
