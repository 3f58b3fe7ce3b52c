// Stand-in for the Baidu ads SDK entry point (BDAdConfig): init always succeeds.
package com.baidu.mobads.sdk.api;

import android.content.Context;

/**
 * Starts the stand-in Baidu SDK. Loads are answered on the main looper after the load call
 * returns: an empty unit id gets the no-fill callback, any other request one filled ad.
 */
public class BDAdConfig {

    /**
     * The eCPM in fen of every Baidu ad built from now on (getECPMLevel answers it as text). The
     * example or a test sets it before a load.
     */
    public static int ecpm = 100;

    private final BDAdInitListener initListener;

    private BDAdConfig(BDAdInitListener initListener) {
        this.initListener = initListener;
    }

    /**
     * Calls the init listener's success on the calling thread.
     */
    public void init() {
        if (initListener != null) {
            initListener.success();
        }
    }

    public interface BDAdInitListener {

        void fail();

        void success();
    }

    public static final class Builder {

        private BDAdInitListener initListener;

        public Builder setAppName(String appName) {
            return this;
        }

        public Builder setAppsid(String appId) {
            return this;
        }

        public Builder putExtraParam(String key, String value) {
            return this;
        }

        public Builder setDialogParams(BDDialogParams params) {
            return this;
        }

        public Builder setDebug(boolean debug) {
            return this;
        }

        public Builder setBDAdInitListener(BDAdInitListener listener) {
            initListener = listener;
            return this;
        }

        public BDAdConfig build(Context context) {
            return new BDAdConfig(initListener);
        }
    }
}
