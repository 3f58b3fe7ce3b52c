/*
 * Replacement for the appbox HTTP library's callback (com.appbox.retrofithttp.callback.SimpleCallBack).
 */
package com.appbox.retrofithttp.callback;

import com.appbox.retrofithttp.exception.ApiException;

/**
 * Gets exactly one answer per request, on the main looper: the body text on a 2xx, else the failure.
 */
public abstract class SimpleCallBack {

    public abstract void onSuccess(Object body);

    public abstract void onError(ApiException e);
}
