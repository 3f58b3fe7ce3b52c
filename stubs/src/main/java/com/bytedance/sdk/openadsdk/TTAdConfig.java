// Stand-in for the CSJ/TT ad SDK's init settings com.bytedance.sdk.openadsdk.TTAdConfig.
package com.bytedance.sdk.openadsdk;

/**
 * Settings given to TTAdSdk.init. The stand-in gathers no device data and starts the same way
 * whatever they say, so it takes them and keeps none.
 */
public class TTAdConfig {

    TTAdConfig() {
    }

    public void setCustomController(TTCustomController customController) {
    }

    public static class Builder {

        public Builder appId(String appId) {
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public Builder titleBarTheme(int theme) {
            return this;
        }

        public Builder allowShowNotify(boolean allow) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder directDownloadNetworkType(int... networkTypes) {
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig();
        }
    }
}
