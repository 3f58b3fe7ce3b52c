/*
 * Working replacement for Glide's RequestManager (com.bumptech.glide.RequestManager): starts a load of one URL.
 */
package com.bumptech.glide;

public final class RequestManager {
    RequestManager() {
    }

    public RequestBuilder load(String url) {
        return new RequestBuilder(url);
    }
}
