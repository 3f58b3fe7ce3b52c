// Stand-in for the Oppo (heytap) ad SDK's init parameters (com.heytap.msp.mobad.api.InitParams).
package com.heytap.msp.mobad.api;

/**
 * Debug flag and privacy model handed to {@link MobAdManager#init}, built with {@link Builder}.
 */
public final class InitParams {

    public final boolean debug;
    public final int advanceModel;

    private InitParams(Builder builder) {
        debug = builder.debug;
        advanceModel = builder.advanceModel;
    }

    public static final class Builder {

        private boolean debug;
        private int advanceModel;

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setAdvanceModel(int advanceModel) {
            this.advanceModel = advanceModel;
            return this;
        }

        public InitParams build() {
            return new InitParams(this);
        }
    }
}
