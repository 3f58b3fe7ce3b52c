// Stand-in for the Kuaishou ad SDK's init settings com.kwad.sdk.api.SdkConfig.
package com.kwad.sdk.api;

/**
 * Settings given to KsAdSDK.init. The stand-in gathers no device data, so it keeps only the start
 * callback; the other settings are taken and not used.
 */
public class SdkConfig {

    final KsInitCallback startCallback;

    SdkConfig(KsInitCallback startCallback) {
        this.startCallback = startCallback;
    }

    public static class Builder {
        private KsInitCallback startCallback;

        public Builder appId(String appId) {
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public Builder showNotification(boolean show) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder customController(KsCustomController controller) {
            return this;
        }

        public Builder setStartCallback(KsInitCallback callback) {
            this.startCallback = callback;
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig(startCallback);
        }
    }
}
