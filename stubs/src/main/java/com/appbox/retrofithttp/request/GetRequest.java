/*
 * Replacement for the appbox HTTP library's GET request (com.appbox.retrofithttp.request.GetRequest).
 */
package com.appbox.retrofithttp.request;

import okhttp3.Request;

public class GetRequest extends BaseRequest {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    Request build() {
        return new Request.Builder().url(url).get().build();
    }
}
