// Stand-in for Baidu's RequestParameters: only the requested width and height are used.
package com.baidu.mobads.sdk.api;

/**
 * The requested size (0 when not set) is the size an express ad reports when it renders; the
 * extras are accepted and unused.
 */
public class RequestParameters {

    final int width;
    final int height;

    private RequestParameters(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static final class Builder {

        private int width;
        private int height;

        public Builder addExtra(String key, String value) {
            return this;
        }

        public Builder addCustExt(String key, String value) {
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters(width, height);
        }
    }
}
