/*
 * Replacement for the appbox HTTP library's failure (com.appbox.retrofithttp.exception.ApiException).
 */
package com.appbox.retrofithttp.exception;

public class ApiException extends Exception {

    public ApiException(String message, Throwable cause) {
        super(message, cause);
    }
}
