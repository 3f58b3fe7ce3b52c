/*
 * Replacement for the appbox HTTP library's entry (com.appbox.retrofithttp.RetrofitHttpManager): real HTTP on okhttp.
 */
package com.appbox.retrofithttp;

import com.appbox.retrofithttp.request.GetRequest;
import com.appbox.retrofithttp.request.PostRequest;

public final class RetrofitHttpManager {

    private RetrofitHttpManager() {
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }
}
