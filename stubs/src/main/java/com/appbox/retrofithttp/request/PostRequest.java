/*
 * Replacement for the appbox HTTP library's POST request (com.appbox.retrofithttp.request.PostRequest).
 */
package com.appbox.retrofithttp.request;

import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest extends BaseRequest {

    private RequestBody requestBody;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest requestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
        return this;
    }

    @Override
    Request build() {
        return new Request.Builder().url(url).post(requestBody).build();
    }
}
