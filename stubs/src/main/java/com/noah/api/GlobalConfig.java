// Stand-in for the Noah ad SDK's global config (com.noah.api.GlobalConfig); the app builds it empty.
package com.noah.api;

/**
 * Global settings handed to {@link NoahSdk#init}; the app sets none.
 */
public final class GlobalConfig {

    private GlobalConfig() {
    }

    public static final class Builder {

        public GlobalConfig build() {
            return new GlobalConfig();
        }
    }
}
