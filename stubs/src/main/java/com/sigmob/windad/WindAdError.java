// Stand-in for the Sigmob ad SDK's error value (com.sigmob.windad.WindAdError).
package com.sigmob.windad;

/**
 * Code and message of a failed load or show.
 */
public final class WindAdError {

    private final int errorCode;
    private final String message;

    public WindAdError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
